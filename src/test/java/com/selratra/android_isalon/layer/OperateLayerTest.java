/*
 * Drives the operate screen by taps and checks the results on the single-finger layer, the hand's
 * decorations and the shared sprite factory. Each test starts with play(), mixes category presses,
 * finger openings and item choices, then reads state through single() and operate(). The cases
 * cover repeated item taps, the cleaner reset, placing nail art by ONE or ALL, a category press
 * while a finger is open, input during the clipper, and the dialogs that swap sleeves and nail
 * art.
 */
package com.selratra.android_isalon.layer;

import static org.junit.Assert.*;

import com.selratra.android_isalon.GameBase;
import com.selratra.android_isalon.R;
import com.selratra.android_isalon.sprite.DecorationSprite;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OperateLayer: item clicks (a second tap, a category switch, a reset), "this finger" and "all"
 * placing the nail on the hand, input locked while the clipper works, and sleeves versus nail art.
 */
@RunWith(RobolectricTestRunner.class)
public class OperateLayerTest extends GameBase {

    @Test
    public void secondTapIsIgnoredUnlessTheCategoryChangedOrJewels() throws Exception {
        play();
        finger(POLISH, 1);
        item(0);
        item(0);
        // Two taps on the same polish give one daub, but after PATTERN and back the same item
        // counts as new, so the total reaches 2.
        assertEquals(1, single().daubBeans[1].getSize());
        press(PATTERN);
        item(0);
        assertNotNull(single().patterns[1]);
        press(POLISH);
        item(0);
        assertEquals(2, single().daubBeans[1].getSize());
        press(JEWEL);
        item(0);
        // Jewels are the exception: each tap adds one, so two taps give two sprites.
        item(0);
        assertEquals(2, single().jewelsBean[1].getSprites().size());
    }

    @Test
    public void resetLetsTheSameItemBeChosenAgain() throws Exception {
        play();
        press(BRACELET);
        item(0);
        press(CLEANER);
        yes();
        // The two-second wait lets the cleaner finish before the bracelet's absence is checked.
        h.waitSeconds(2);
        assertFalse(shows("images/bracelet/bracelet0.png"));
        press(BRACELET);
        item(0);
        assertTrue(shows("images/bracelet/bracelet0.png"));
    }

    @Test
    public void thisFingerAndAllPlaceTheNailOnEachFingerOfTheHand() throws Exception {
        play();
        finger(PATTERN, 0);
        item(0);
        press(ONE);
        DecorationSprite first = operate().decoration_fingers[0];
        // Finger 0 expects the nail at (387, 471), turned -4.8 degrees and scaled 0.23 by 0.24,
        // while finger 1 stays empty.
        assertEquals(387, first.getPositionX(), 0.01);
        assertEquals(471, first.getPositionY(), 0.01);
        assertEquals(-4.8f, first.getRotation(), 0.01);
        assertEquals(0.23f, first.getScaleX(), 0.001);
        assertEquals(0.24f, first.getScaleY(), 0.001);
        assertNull(operate().decoration_fingers[1]);
        finger(PATTERN, 0);
        item(1);
        press(ONE);
        // Placing a new nail on the same finger must detach the old sprite and drop it from the
        // factory's list.
        assertNull(first.getParent());
        assertFalse(DynamicSpriteFactory.getInstance().sprites.contains(first));
        finger(PATTERN, 4);
        item(0);
        press(ALL);
        DecorationSprite last = operate().decoration_fingers[4];
        assertEquals(649, last.getPositionX(), 0.01);
        assertEquals(333, last.getPositionY(), 0.01);
        assertEquals(37.1f, last.getRotation(), 0.01);
        assertEquals(0.27f, last.getScaleY(), 0.001);
        assertEquals(5, all(DecorationSprite.class).size());
        // ALL from finger 4 yields five decorations, each built from finger 4's container.
        for (DecorationSprite d : operate().decoration_fingers)
            assertSame(single().decorationContainer[4], d.src);
    }

    @Test
    public void anotherCategoryButtonAppliesTheOpenFinger() throws Exception {
        play();
        finger(PATTERN, 3);
        item(0);
        press(BRACELET);
        assertFalse(single().isVisible());
        assertNotNull(operate().decoration_fingers[3]);
        assertTrue(shows("images/iconlists/icon_bracelet/icon_bracelet0.png"));
    }

    @Test
    public void tapsWaitForTheClipper() throws Exception {
        play();
        press(NAIL);
        // The tap at (230, 20) after NAIL is expected to set the clipper working; a category press
        // right after must show no bracelet bar, while one after 1.5 seconds does.
        h.tap(230, 20);
        press(BRACELET);
        assertFalse(shows("ui02_bracelet_1"));
        h.waitSeconds(1.5f);
        press(BRACELET);
        assertTrue(shows("ui02_bracelet_1"));
    }

    @Test
    public void sleevesAndNailArtReplaceEachOtherAfterAYes() throws Exception {
        play();
        press(SLEEVE);
        yes();
        item(0);
        press(PATTERN);
        assertTrue(dialog().contains(s(R.string.apply_nail_art)));
        // Declining keeps the sleeve and shows no tap markers; a later yes removes the sleeve and
        // shows five.
        no();
        assertTrue(shows("images/suit/suit0_a.png"));
        assertEquals(0, count("ui02_tap"));
        press(PATTERN);
        yes();
        assertFalse(shows("images/suit/suit0_a.png"));
        assertEquals(5, count("ui02_tap"));
        press(FINGER[2]);
        item(0);
        press(SLEEVE);
        assertTrue(dialog().contains(s(R.string.apply_nail_stickers)));
        yes();
        // Accepting the sticker dialog clears finger 2's placed nail and its changed flag.
        assertNull(operate().decoration_fingers[2]);
        assertFalse(single().isChangedFinger());
        assertTrue(shows("images/iconlists/icon_suit/icon_suit0.png"));
    }
}
