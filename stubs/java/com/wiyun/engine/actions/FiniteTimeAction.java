/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** An action with a duration (seconds); update(t) gets the progress from 0 to 1. */
public abstract class FiniteTimeAction extends Action {
    protected final float duration;
    private float elapsed;

    protected FiniteTimeAction(float duration) {
        this.duration = duration;
    }

    @Override
    public void start(Node target) {
        super.start(target);
        elapsed = 0;
    }

    /** Advances by dt and returns the part of dt left over once the action is done (else 0). */
    public float advance(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        return isDone() ? elapsed - duration : 0;
    }

    @Override
    public void step(float dt) {
        advance(dt);
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    protected abstract void update(float t);

    /** first followed by others, for the make(first, others...) forms. */
    static FiniteTimeAction[] join(FiniteTimeAction first, FiniteTimeAction[] others) {
        FiniteTimeAction[] all = new FiniteTimeAction[others.length + 1];
        all[0] = first;
        System.arraycopy(others, 0, all, 1, others.length);
        return all;
    }
}
