/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs actions one after the other; time left over by one goes to the next. */
public class Sequence extends FiniteTimeAction {
    private final FiniteTimeAction[] actions;
    private int index;
    private boolean current;

    protected Sequence(FiniteTimeAction[] actions) {
        super(sum(actions));
        this.actions = actions;
    }

    private static float sum(FiniteTimeAction[] actions) {
        float d = 0;
        for (FiniteTimeAction a : actions)
            d += a.duration;
        return d;
    }

    public static Sequence make(FiniteTimeAction first, FiniteTimeAction... others) {
        return new Sequence(join(first, others));
    }

    @Override
    public void start(Node target) {
        super.start(target);
        index = 0;
        current = false;
    }

    @Override
    public float advance(float dt) {
        float left = dt;
        while (index < actions.length) {
            FiniteTimeAction a = actions[index];
            if (!current) {
                a.start(target);
                current = true;
            }
            left = a.advance(left);
            if (!a.isDone())
                return 0;
            index++;
            current = false;
        }
        return left;
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }

    @Override
    protected void update(float t) {
    }
}
