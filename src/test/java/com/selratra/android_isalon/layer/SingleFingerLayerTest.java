/*
 * Checks how the single-finger layer builds polish and records strokes, using taps and drags and
 * reading daubBeans, decorationContainer and the shared sprite factory through single(). paint()
 * lays one stroke by a drag across the open nail. The cases cover plain versus patterned polish,
 * which strokes DELETE can take back and when its button shows, ONE closing the record, and ALL
 * copying one finger's children to every finger.
 */
package com.selratra.android_isalon.layer;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.selratra.android_isalon.GameBase;
import com.selratra.android_isalon.NailApplication;
import com.wiyun.engine.nodes.Node;
import com.zenlerix.framework.sprtite.extend.DaubSprite;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteInterface;
import com.zenlerix.framework.sprtite.extend.ShadeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SingleFingerLayer: the two kinds of polish, strokes recorded and cancelled newest first, the
 * cancel button following the category, and "all" copying a finger's decorations.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleFingerLayerTest extends GameBase {

    private void paint() {
        h.drag(470, 400, 500, 500);
    }

    @Test
    public void plainPolishTakesItsRgbColourAndPatternedPolishItsImage() throws Exception {
        play();
        finger(POLISH, 1);
        item(3);
        for (int i = 0; i < 5; i++)
            h.drag(800, 20, 100, 20);
        press(new float[] { 715, 20 });
        List<DaubSprite> daubs = single().daubBeans[1].getSprites();
        DaubSprite plain = daubs.get(0), patterned = daubs.get(1);
        float[] rgb = NailApplication.RGB.get(3);
        // A sampled pixel of the plain daub's texture must equal item 3's RGB entry, each
        // component cast to int.
        assertEquals(Color.rgb((int) rgb[0], (int) rgb[1], (int) rgb[2]), plain.getSrc_tex().getBitmap().getPixel(75, 100));
        // Plain daubs sit at y 354 and patterned ones 200 higher at 554; only the patterned one
        // stays enabled.
        assertEquals(354, plain.getPositionY(), 0.01);
        assertEquals(554, patterned.getPositionY(), 0.01);
        boolean found = false;
        for (DynamicSpriteInterface d : DynamicSpriteFactory.getInstance().sprites)
            found |= d instanceof ShadeSprite
                    && "images/nailpolish/nailpolish31.png".equals(((ShadeSprite) d).getSrc_tex().getName());
        assertTrue(found);
        assertFalse(plain.isEnabled());
        assertTrue(patterned.isEnabled());
    }

    @Test
    public void strokesAreRecordedOncePerColourAndCancelledNewestFirst() throws Exception {
        play();
        finger(POLISH, 1);
        item(3);
        paint();
        paint();
        item(4);
        paint();
        // Two strokes in colour 3 and one in colour 4 leave one child after a single DELETE, so
        // the colour 4 stroke goes first and colour 3 counts once.
        press(DELETE);
        assertEquals(1, single().decorationContainer[1].getChildren().size());
        assertTrue(shows("ui02_delete"));
        assertEquals(0, count("ui02_select"));
        // Choosing colour 4 again adds a daub, giving two children.
        item(4);
        assertEquals(2, single().decorationContainer[1].getChildren().size());
        press(PATTERN);
        assertFalse(shows("ui02_delete"));
        press(POLISH);
        assertTrue(shows("ui02_delete"));
        press(DELETE);
        assertFalse(shows("ui02_delete"));
        // Once the button is hidden, DELETE leaves the remaining child untouched.
        press(DELETE);
        assertEquals(1, single().decorationContainer[1].getChildren().size());
    }

    @Test
    public void thisFingerEndsTheStrokesThatCanBeCancelled() throws Exception {
        play();
        finger(POLISH, 1);
        item(3);
        paint();
        press(ONE);
        finger(POLISH, 1);
        // After ONE, reopening the finger shows no cancel button and DELETE removes nothing.
        assertFalse(shows("ui02_delete"));
        press(DELETE);
        assertEquals(1, single().decorationContainer[1].getChildren().size());
    }

    @Test
    public void allCopiesPatternStrokesAndJewelsToTheOtherFingers() throws Exception {
        play();
        finger(PATTERN, 1);
        item(0);
        press(POLISH);
        item(3);
        paint();
        press(JEWEL);
        item(0);
        press(ALL);
        for (int i = 0; i < 5; i++) {
            List<String> kinds = new ArrayList<>();
            for (Node n : single().decorationContainer[i].getChildren()) {
                kinds.add(n.getClass().getSimpleName());
                // On every finger, copies included, shade sprites lie at y 554 and all other
                // children at 354.
                assertEquals(n instanceof ShadeSprite ? 554 : 354, n.getPositionY(), 0.01);
            }
            // Sorting the class names makes the check independent of child order.
            Collections.sort(kinds);
            assertEquals(Arrays.asList("DaubSprite", "MKRectLimitSprite", "ShadeSprite"), kinds);
        }
    }

    @Test
    public void allCopiesOnlyTheStrokesTheFingerStillHas() throws Exception {
        play();
        finger(POLISH, 1);
        item(3);
        paint();
        press(DELETE);
        press(ALL);
        for (int i = 0; i < 5; i++)
            assertEquals(0, single().daubBeans[i].getSize());
        finger(POLISH, 0);
        item(3);
        paint();
        press(ALL);
        finger(POLISH, 1);
        press(CLEANER);
        yes();
        h.waitSeconds(2);
        // ALL after the cleaner on finger 1 copies its empty state, clearing the stroke finger 0
        // had spread to every finger.
        press(ALL);
        for (int i = 0; i < 5; i++) {
            assertEquals(0, single().daubBeans[i].getSize());
            assertEquals(0, single().decorationContainer[i].getChildren().size());
        }
    }
}
