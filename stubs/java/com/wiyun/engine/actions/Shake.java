/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.Random;

/** Jiggles the node's position within a range, and puts it back at the end. */
public class Shake extends FiniteTimeAction {
    private static final Random RANDOM = new Random();
    private final float range;
    private float x, y;

    protected Shake(float duration, float range) {
        super(duration);
        this.range = range;
    }

    public static Shake make(float duration, float range) {
        return new Shake(duration, range);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        x = target.getPositionX();
        y = target.getPositionY();
    }

    @Override
    protected void update(float t) {
        if (t >= 1)
            target.setPosition(x, y);
        else
            target.setPosition(x + (RANDOM.nextFloat() * 2 - 1) * range, y + (RANDOM.nextFloat() * 2 - 1) * range);
    }
}
