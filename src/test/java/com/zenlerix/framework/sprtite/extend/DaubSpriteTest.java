package com.zenlerix.framework.sprtite.extend;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selratra.android_isalon.GameBase;
import com.wiyun.engine.types.WYPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DaubSprite: the points its stroke records for a finger on the nail in the polish view (nail
 * coordinates, less the brush offset; flipped within the nail for a patterned polish, whose sprite
 * is not flipped), the first move telling the listener, and a fresh stroke after the finger lifts.
 */
@RunWith(RobolectricTestRunner.class)
public class DaubSpriteTest extends GameBase {
    private long down;

    /** One touch event at a point of the game's space; the Host has taps and whole drags only. */
    private void touch(int action, float x, float y) {
        View v = ((ViewGroup) h.activity.findViewById(android.R.id.content)).getChildAt(0);
        if (action == MotionEvent.ACTION_DOWN)
            down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x * v.getWidth() / 960,
                (640 - y) * v.getHeight() / 640, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String points(DaubSprite d) {
        StringBuilder b = new StringBuilder();
        for (WYPoint p : d.motionStreak.getPoints())
            b.append(String.format("%.0f,%.0f ", p.x, p.y));
        return b.toString().trim();
    }

    private DaubSprite stroke(int i) {
        DaubSprite d = single().daubBeans[1].getSprites().get(i);
        touch(MotionEvent.ACTION_DOWN, 470, 400);
        touch(MotionEvent.ACTION_MOVE, 480, 420);
        return d;
    }

    @Test
    public void strokeRecordsNailPointsLessTheBrushOffset() throws Exception {
        play();
        finger(POLISH, 1);
        item(3);
        DaubSprite plain = stroke(0);
        assertEquals("59,46 69,66", points(plain));
        assertTrue(shows("ui02_delete"));
        touch(MotionEvent.ACTION_UP, 480, 420);
        assertEquals("", points(plain));
        for (int i = 0; i < 5; i++)
            h.drag(800, 20, 100, 20);
        press(new float[] { 715, 20 });
        assertEquals("58,154 68,134", points(stroke(1)));
    }
}
