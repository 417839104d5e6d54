/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs an action a number of times. */
public class Repeat extends FiniteTimeAction {
    private final FiniteTimeAction action;
    private final int times;
    private int count;
    private boolean current;

    protected Repeat(FiniteTimeAction action, int times) {
        super(action.duration * times);
        this.action = action;
        this.times = times;
    }

    public static Repeat make(FiniteTimeAction action, int times) {
        return new Repeat(action, times);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        count = 0;
        current = false;
    }

    @Override
    public float advance(float dt) {
        float left = dt;
        while (count < times) {
            if (!current) {
                action.start(target);
                current = true;
            }
            left = action.advance(left);
            if (!action.isDone())
                return 0;
            count++;
            current = false;
        }
        return left;
    }

    @Override
    public boolean isDone() {
        return count >= times;
    }

    @Override
    protected void update(float t) {
    }
}
