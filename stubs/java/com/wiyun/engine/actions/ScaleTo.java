/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

/** Scales the node (both axes) from one scale to another. */
public class ScaleTo extends FiniteTimeAction {
    private final float from, to;

    protected ScaleTo(float duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public static ScaleTo make(float duration, float from, float to) {
        return new ScaleTo(duration, from, to);
    }

    @Override
    protected void update(float t) {
        target.setScale(from + (to - from) * t);
    }

    /** From the end scale back to the start scale. */
    public ScaleTo reverse() {
        return new ScaleTo(duration, to, from);
    }
}
