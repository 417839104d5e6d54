package com.selratra.android_isalon;

import com.selratra.android_isalon.layer.OperateLayer;
import com.selratra.android_isalon.layer.SingleFingerLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.scene.SyntheticalScene;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as a user does (Play, then the washing scene runs out) and names the places of
 * the decoration screen that README gives.
 */
public abstract class GameBase {
    public static final float[] BRACELET = { 45, 450 }, SLEEVE = { 45, 270 }, PATTERN = { 45, 140 },
            NAIL = { 155, 490 }, HAND = { 165, 330 }, BG = { 215, 180 }, POLISH = { 915, 455 },
            RING = { 915, 305 }, JEWEL = { 915, 160 }, CLEANER = { 700, 485 }, BACK = { 45, 600 },
            MUSIC = { 125, 600 }, SAVE = { 840, 600 }, RATE = { 920, 600 },
            ALL = { 700, 340 }, ONE = { 700, 250 }, DELETE = { 700, 160 };
    /** The middle of each nail of the hand (OperateLayer.FINGER_X/Y, nails 60 high). */
    public static final float[][] FINGER = { { 377, 509 }, { 441, 583 }, { 496, 601 }, { 555, 583 }, { 661, 373 } };

    public Host h;

    @After
    public void finish() {
        if (h != null)
            h.finish();
    }

    /** Launches the app, taps Play and lets the washing scene run out. */
    public void play() throws Exception {
        h = new Host(false).launch();
        h.tap(540, 255);
        h.waitSeconds(10);
    }

    /** Taps, then lets a second of game time pass (menus slide for 0.5 s). */
    public void press(float[] p) {
        h.tap(p[0], p[1]);
        h.waitSeconds(1);
    }

    /** Taps item i of the icon menu, among the first seven on view. */
    public void item(int i) {
        press(new float[] { 110 + 120 * i, 20 });
    }

    /** Opens the single-finger view of finger f for a pattern, polish or jewel button. */
    public void finger(float[] category, int f) {
        press(category);
        press(FINGER[f]);
    }

    public void yes() {
        h.tap(h.dialogButton(s(R.string.alert_dialog_yes)));
        h.waitSeconds(1);
    }

    public void no() {
        h.tap(h.dialogButton(s(R.string.alert_dialog_no)));
        h.waitSeconds(1);
    }

    public String s(int id) {
        return h.activity.getString(id);
    }

    /** The texts of the dialog on view, joined by " | ", or "" when none shows. */
    public String dialog() {
        for (Node n : h.visibleNodes())
            if (n instanceof Dialog)
                return String.join(" | ", Host.texts(n));
        return "";
    }

    public boolean shows(String texture) {
        return h.shown(texture) != null;
    }

    /** How many visible sprites show that texture. */
    public int count(String texture) {
        int n = 0;
        for (Sprite sp : all(Sprite.class))
            if (sp.getTexture() != null && texture.equals(sp.getTexture().getName()))
                n++;
        return n;
    }

    /** The visible nodes of that class. */
    public <T> List<T> all(Class<T> c) {
        List<T> out = new ArrayList<>();
        for (Node n : h.visibleNodes())
            if (c.isInstance(n))
                out.add(c.cast(n));
        return out;
    }

    public OperateLayer operate() {
        for (BaseLayer l : ((SyntheticalScene) Director.getInstance().getRunningScene()).layers)
            if (l instanceof OperateLayer)
                return (OperateLayer) l;
        return null;
    }

    public SingleFingerLayer single() {
        return operate().singleFingerLayer;
    }
}
