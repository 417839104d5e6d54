/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

/** Changes a ProgressTimer's percentage. */
public class ProgressTo extends FiniteTimeAction {
    private final float from, to;

    protected ProgressTo(float duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public static ProgressTo make(float duration, float from, float to) {
        return new ProgressTo(duration, from, to);
    }

    @Override
    protected void update(float t) {
        ((ProgressTimer) target).setPercentage(from + (to - from) * t);
    }
}
