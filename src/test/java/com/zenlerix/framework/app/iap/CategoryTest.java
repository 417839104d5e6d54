/*
 * Checks Category's free rules: an item marked "free" is free from the start, a name the category
 * never lists counts as free, buying a package frees every item of that package, and the whole
 * category is free only once every listed package is bought.
 */
package com.zenlerix.framework.app.iap;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of Category: free by position and by package, purchase, all free. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void purchaseFreesOnlyThePackagesItems() {
        // Items 1 and 3 share unlock_all, so one purchase must free both while item 2, of package
        // other, stays locked.
        Category c = new Category("bg", new String[] { "free", "unlock_all", "other", "unlock_all" });
        assertTrue(c.isFree(0));
        assertFalse(c.isFree(1));
        assertFalse(c.isFree("unlock_all"));
        assertTrue(c.isFree("nothing"));
        assertFalse(c.isAllFree());
        c.purchase("unlock_all");
        assertTrue(c.isFree(1));
        assertTrue(c.isFree(3));
        assertFalse(c.isFree(2));
        assertTrue(c.isFree("unlock_all"));
        assertFalse(c.isAllFree());
        c.purchase("other");
        assertTrue(c.isAllFree());
    }
}
