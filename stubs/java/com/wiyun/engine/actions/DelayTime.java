/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

/** Waits. */
public class DelayTime extends FiniteTimeAction {

    protected DelayTime(float duration) {
        super(duration);
    }

    public static DelayTime make(float duration) {
        return new DelayTime(duration);
    }

    @Override
    protected void update(float t) {
    }
}
