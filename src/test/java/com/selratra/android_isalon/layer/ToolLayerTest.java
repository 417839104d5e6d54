/*
 * Tests the tool bar shown for a jewel on an open finger, pressing its buttons at fixed screen
 * points and reading the jewel sprites from jewelsBean through jewel(). selected() reads which
 * jewel the bar currently displays. The cases cover locking, turning and sizing with ALL copying
 * the result, and deleting with the selection moving to the jewel left.
 */
package com.selratra.android_isalon.layer;

import static org.junit.Assert.*;

import com.selratra.android_isalon.GameBase;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ToolLayer on the jewels of a finger: lock, rotate, enlarge, shrink and delete, selection by a
 * touch, and "all" carrying the turns and sizes to the copies.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolLayerTest extends GameBase {
    /**
     * Screen points of the bar's buttons, 50 apart except the 110 gap between enlarge and shrink.
     */
    private static final float[] LOCK = { 325, 580 }, LEFT = { 375, 580 }, BIGGER = { 425, 580 },
            SMALLER = { 535, 580 }, RIGHT = { 585, 580 }, BIN = { 635, 580 };

    private MKRectLimitSprite jewel(int finger, int i) {
        return single().jewelsBean[finger].getSprites().get(i);
    }

    /** The texture of the jewel the bar shows (its 55x55 portrait). */
    private String selected() {
        // The first child 55 pixels wide is taken as the portrait; null means no child matched.
        for (Node n : h.shown("ui02_option").getChildren())
            if (n.getWidth() == 55)
                return ((Sprite) n).getTexture().getName();
        return null;
    }

    @Test
    public void lockHoldsTheJewelAndDisablesTheOtherButtons() throws Exception {
        play();
        finger(JEWEL, 2);
        item(0);
        press(LOCK);
        assertTrue(shows("ui02_lock_1"));
        for (String b : new String[] { "reset1", "add", "reduce", "reset2", "dustbin" })
            assertFalse(b, h.shown("ui02_" + b).isEnabled());
        press(RIGHT);
        h.drag(486, 354, 526, 394);
        // While locked, a right turn and a 40-pixel drag leave rotation 0 and x 156.
        assertEquals(0, jewel(2, 0).getRotation(), 0.01);
        assertEquals(156, jewel(2, 0).getPositionX(), 0.01);
        press(LOCK);
        assertTrue(h.shown("ui02_dustbin").isEnabled());
        h.drag(486, 354, 526, 394);
        // Unlocked, the same drag moves the jewel by 40 to x 196.
        assertEquals(196, jewel(2, 0).getPositionX(), 0.01);
        assertEquals(394, jewel(2, 0).getPositionY(), 0.01);
    }

    @Test
    public void turnsAndSizesChangeTheJewelAndGoToTheCopies() throws Exception {
        play();
        finger(JEWEL, 2);
        item(0);
        press(RIGHT);
        press(RIGHT);
        press(LEFT);
        press(BIGGER);
        // Two right turns and one left net one step, expected as 10 degrees; one enlarge gives
        // scale 1.1.
        assertEquals(10, jewel(2, 0).getRotation(), 0.01);
        assertEquals(1.1f, jewel(2, 0).getScaleX(), 0.001);
        press(ALL);
        for (int i = 0; i < 5; i++) {
            assertEquals(10, jewel(i, 0).getRotation(), 0.01);
            assertEquals(1.1f, jewel(i, 0).getScaleY(), 0.001);
        }
        finger(JEWEL, 0);
        press(SMALLER);
        press(SMALLER);
        // Each shrink multiplies by 0.9, so two take 1.1 to 1.1 × 0.81, about 0.891.
        assertEquals(1.1f * 0.81f, jewel(0, 0).getScaleX(), 0.001);
    }

    @Test
    public void deleteSelectsTheLastJewelLeftOrHidesTheBar() throws Exception {
        play();
        finger(JEWEL, 2);
        item(0);
        item(1);
        assertEquals("images/jewel/jewel1.png", selected());
        // Dragging the newest jewel 60 to the right lets the tap at (486, 354) reach jewel 0.
        h.drag(486, 354, 546, 354);
        press(new float[] { 486, 354 });
        assertEquals("images/jewel/jewel0.png", selected());
        press(BIN);
        assertEquals("images/jewel/jewel1.png", selected());
        // After the delete, the surviving jewel is both the first in the list and the child found
        // under TAG_JEWEL.
        assertSame(jewel(2, 0), single().decorationContainer[2].getChild(SingleFingerLayer.TAG_JEWEL));
        press(BIN);
        assertFalse(shows("ui02_option"));
        assertTrue(single().decorationContainer[2].getChildren().isEmpty());
    }
}
