/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Turns the node by an angle (degrees, clockwise positive). */
public class RotateBy extends FiniteTimeAction {
    private final float delta;
    private float start;

    protected RotateBy(float duration, float delta) {
        super(duration);
        this.delta = delta;
    }

    public static RotateBy make(float duration, float delta) {
        return new RotateBy(duration, delta);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        start = target.getRotation();
    }

    @Override
    protected void update(float t) {
        target.setRotation(start + delta * t);
    }
}
