/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs actions together; done when the longest is. */
public class Spawn extends FiniteTimeAction {
    private final FiniteTimeAction[] actions;
    private float elapsed;

    protected Spawn(FiniteTimeAction[] actions) {
        super(longest(actions));
        this.actions = actions;
    }

    private static float longest(FiniteTimeAction[] actions) {
        float d = 0;
        for (FiniteTimeAction a : actions)
            d = Math.max(d, a.duration);
        return d;
    }

    public static Spawn make(FiniteTimeAction first, FiniteTimeAction... others) {
        return new Spawn(join(first, others));
    }

    @Override
    public void start(Node target) {
        super.start(target);
        elapsed = 0;
        for (FiniteTimeAction a : actions)
            a.start(target);
    }

    @Override
    public float advance(float dt) {
        elapsed += dt;
        for (FiniteTimeAction a : actions)
            if (!a.isDone())
                a.advance(dt);
        return isDone() ? Math.max(0, elapsed - duration) : 0;
    }

    @Override
    public boolean isDone() {
        for (FiniteTimeAction a : actions)
            if (!a.isDone())
                return false;
        return true;
    }

    @Override
    protected void update(float t) {
    }
}
