/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

/** Turns the node from one angle to another (degrees, clockwise positive). */
public class RotateTo extends FiniteTimeAction {
    private final float from, to;

    protected RotateTo(float duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public static RotateTo make(float duration, float from, float to) {
        return new RotateTo(duration, from, to);
    }

    @Override
    protected void update(float t) {
        target.setRotation(from + (to - from) * t);
    }
}
