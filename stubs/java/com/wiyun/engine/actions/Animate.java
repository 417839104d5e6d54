/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

/** Steps a sprite's texture through an animation's frames, one per interval. */
public class Animate extends FiniteTimeAction {
    private final Animation animation;

    protected Animate(Animation animation) {
        super(animation.getFrames().size() * animation.getInterval());
        this.animation = animation;
    }

    public static Animate make(Animation animation) {
        return new Animate(animation);
    }

    @Override
    protected void update(float t) {
        int n = animation.getFrames().size();
        if (n > 0)
            ((Sprite) target).setTexture(animation.getFrames().get(Math.min(n - 1, (int) (t * n))));
    }
}
