/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs an action again and again (an instant one once per frame). */
public class RepeatForever extends Action {
    private final FiniteTimeAction action;
    private boolean current;

    protected RepeatForever(FiniteTimeAction action) {
        this.action = action;
    }

    public static RepeatForever make(FiniteTimeAction action) {
        return new RepeatForever(action);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        current = false;
    }

    @Override
    public void step(float dt) {
        float left = dt;
        while (true) {
            if (!current) {
                action.start(target);
                current = true;
            }
            float before = left;
            left = action.advance(left);
            if (!action.isDone())
                return;
            current = false;
            if (left <= 0 || left >= before)
                return;
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
