/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

/**
 * A button with up to four images (normal, selected = pressed, disabled, focused; an id of 0 or a
 * null sprite means none). Its size is the normal image's. A touch that begins inside claims the
 * gesture; ending inside calls the selector.
 */
public class Button extends Node {
    private final Sprite normal, selected, disabled, focused;
    private TargetSelector selector;
    private boolean pressed;
    private boolean isFocused;

    protected Button(Sprite normal, Sprite selected, Sprite disabled, Sprite focused, TargetSelector selector) {
        this.normal = normal;
        this.selected = selected;
        this.disabled = disabled;
        this.focused = focused;
        this.selector = selector;
        setTouchEnabled(true);
        if (normal != null)
            setContentSize(normal.getWidth(), normal.getHeight());
    }

    public static Button make(int normal, int selected, Object target, String method) {
        return make(normal, selected, 0, 0, target, method);
    }

    public static Button make(int normal, int selected, int disabled, int focused, Object target, String method) {
        return make(normal, selected, disabled, focused, selector(target, method));
    }

    public static Button make(int normal, int selected, int disabled, int focused, TargetSelector selector) {
        return new Button(sprite(normal), sprite(selected), sprite(disabled), sprite(focused), selector);
    }

    public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused, Object target,
            String method) {
        return new Button(normal, selected, disabled, focused, selector(target, method));
    }

    public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused,
            TargetSelector selector) {
        return new Button(normal, selected, disabled, focused, selector);
    }

    public static Button from(int pointer) {
        return (Button) fromPointer(pointer);
    }

    private static Sprite sprite(int resId) {
        return resId == 0 ? null : Sprite.make(resId);
    }

    private static TargetSelector selector(Object target, String method) {
        return target == null || method == null ? null : new TargetSelector(target, method, null);
    }

    /** Replaces what a click does (null: nothing). */
    public void setSelector(TargetSelector selector) {
        this.selector = selector;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public boolean isFocused() {
        return isFocused;
    }

    /** The texture shown now: disabled, else focused, else pressed image (when it has one), else normal. */
    public Texture2D getTexture() {
        Sprite s = normal;
        if (!isEnabled() && disabled != null)
            s = disabled;
        else if (isFocused && focused != null)
            s = focused;
        else if (pressed && selected != null)
            s = selected;
        return s == null ? null : s.getTexture();
    }

    void click() {
        if (selector != null)
            selector.invoke();
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        pressed = isEnabled() && hit(event);
        return pressed;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        pressed = hit(event);
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        pressed = false;
        if (hit(event))
            click();
        return true;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        pressed = false;
        return true;
    }
}
