/*
 * Checks the item list through the game's own taps: which entry carries the lock sprite in each
 * category, when polish bottles are drawn, and how the selection background moves between items
 * and is cleared on a category switch. highlighted() finds the selection sprite and reports the
 * texture of the button that holds it.
 */
package com.selratra.android_isalon.adapter;

import static org.junit.Assert.*;

import com.selratra.android_isalon.GameBase;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MIAPAdapter: locks on the paid items only, polish bottles, and the highlight of the chosen item. */
@RunWith(RobolectricTestRunner.class)
public class MIAPAdapterTest extends GameBase {

    /** The icon of the item that shows the highlight, or null. */
    private String highlighted() {
        // The selection sprite sits inside the item's button, so the parent's texture names the
        // highlighted item.
        Node bg = h.shown("ui02_select");
        return bg == null ? null : ((Button) bg.getParent()).getTexture().getName();
    }

    @Test
    public void locksMarkThePaidItemsAndBottlesThePolishes() throws Exception {
        play();
        press(BG);
        assertEquals(1, count("ui02_lock"));
        // The tag on the lock's parent button tells which entry is locked: 2 for backgrounds, and
        // 32 once the polish list is shown.
        assertEquals(2, h.shown("ui02_lock").getParent().getTag());
        assertEquals(0, count("nailpolish"));
        finger(POLISH, 0);
        assertEquals(33, count("nailpolish"));
        assertEquals(1, count("ui02_lock"));
        assertEquals(32, h.shown("ui02_lock").getParent().getTag());
        press(RING);
        assertEquals(0, count("nailpolish"));
    }

    @Test
    public void highlightFollowsTheChosenFreeItem() throws Exception {
        play();
        press(BRACELET);
        assertNull(highlighted());
        item(1);
        assertEquals("images/iconlists/icon_bracelet/icon_bracelet1.png", highlighted());
        item(0);
        assertEquals("images/iconlists/icon_bracelet/icon_bracelet0.png", highlighted());
        assertEquals(1, count("ui02_select"));
        h.net(true);
        // With the network on, choosing item 2 must leave the highlight on the previously chosen
        // icon.
        item(2);
        assertEquals("images/iconlists/icon_bracelet/icon_bracelet0.png", highlighted());
        press(RING);
        assertNull(highlighted());
    }
}
