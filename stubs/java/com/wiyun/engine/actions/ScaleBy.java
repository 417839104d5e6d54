/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Multiplies the node's scale by a factor. */
public class ScaleBy extends FiniteTimeAction {
    private final float factor;
    private float startX, startY;

    protected ScaleBy(float duration, float factor) {
        super(duration);
        this.factor = factor;
    }

    public static ScaleBy make(float duration, float factor) {
        return new ScaleBy(duration, factor);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        startX = target.getScaleX();
        startY = target.getScaleY();
    }

    @Override
    protected void update(float t) {
        float f = 1 + (factor - 1) * t;
        target.setScale(startX * f, startY * f);
    }
}
