/*
 * Checks InAppBilling against the app's resource arrays under Robolectric. It covers the package
 * and category names read from those arrays and which categories a package unlocks. It also covers
 * where a category's free items end, and how updatePurchase unlocks categories, makes the package
 * unavailable and clears the ads flag. Each test launches its own Host first and finishes it
 * afterwards.
 */
package com.zenlerix.framework.app.iap;

import static org.junit.Assert.*;

import com.selratra.android_isalon.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of InAppBilling: packages and categories read from R.array, updatePurchase, the ads flag. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {

    private Host host;
    private InAppBilling billing;

    @Before
    public void setUp() throws Exception {
        // getInstance is called only after the launch, and tearDown finishes the Host after each
        // test.
        host = new Host(false).launch();
        billing = InAppBilling.getInstance();
    }

    @After
    public void tearDown() {
        host.finish();
    }

    @Test
    public void packagesAndCategoriesComeFromTheArrays() {
        assertArrayEquals(new String[] { "package_0_unlock_all" }, billing.getPackageNamesFromXML());
        assertArrayEquals(new String[] { "bg", "bracelet", "jewel", "nailshape", "nailpolish", "pattern", "ring", "suit",
                "hand" }, InAppBilling.getCategoryNamesFromXML());
        // package_0_unlock_all maps to every category name in the arrays' order, while a package
        // name not in the array maps to null rather than an empty array.
        assertArrayEquals(InAppBilling.getCategoryNamesFromXML(), billing.queryPackageList("package_0_unlock_all"));
        assertNull(billing.queryPackageList("package_1_none"));
        // Item 31 of nailpolish is free and item 32 is not, so that category's free items end at
        // index 31.
        assertTrue(InAppBilling.getCategory("nailpolish").isFree(31));
        assertFalse(InAppBilling.getCategory("nailpolish").isFree(32));
        assertNull(InAppBilling.getCategory("none"));
    }

    @Test
    public void updatePurchaseUnlocksThePackagesCategoriesAndEndsTheAds() {
        // A full name whose suffix matches no package changes nothing: bg stays locked, package 0
        // stays available and ads stay on; the real suffix then unlocks every category, retires
        // package 0 and ends the ads.
        billing.updatePurchase(InAppBilling.getFullPackageName("com.selratra.android_isalon", "unknown"));
        assertFalse(InAppBilling.getCategory("bg").isAllFree());
        assertTrue(billing.isPackageAvailable(0));
        assertTrue(InAppBilling.isShowADs());
        billing.updatePurchase(InAppBilling.getFullPackageName("com.selratra.android_isalon", "unlock_all"));
        for (String name : InAppBilling.getCategoryNamesFromXML())
            assertTrue(name, InAppBilling.getCategory(name).isAllFree());
        assertFalse(billing.isPackageAvailable(0));
        assertFalse(InAppBilling.isShowADs());
    }
}
