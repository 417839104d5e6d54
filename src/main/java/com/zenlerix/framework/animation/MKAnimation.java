/*
 * Engine Animation subclass whose static create methods build an instance from frame resource ids
 * or textures with a per-frame interval. They wrap it in an Animate action marked for
 * auto-release.
 */
package com.zenlerix.framework.animation;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;

/**
 * 
 * Animation子类
 * 
 */
public class MKAnimation extends Animation {

    public MKAnimation() {
    }

    /**
     * @param time
     *            设置每帧图片显示的时长
     * @param frames
     *            获取要用到的图片
     */
    private MKAnimation(int key, float time, int... frames) {
        // The frame-taking constructors are private, so callers reach them only through create.
        super(key, time, frames);
    }

    private MKAnimation(int key, float time, Texture2D... frames) {
        super(key, time, frames);
    }

    /**
     * 设置每组动画数组Key
     * 
     * @param key
     */

    public MKAnimation(int key) {
        super(key);
    }

    /**
     * 创建Animation
     * 
     * @param key
     *            Animation Key
     * @param interval
     *            每帧图片显示的时长
     * @param frames
     *            Animation帧图片
     * @return Animate Action
     */
    public static Action create(int key, float interval, int... frames) {
        // The new animation is handed straight to Animate.make, and the auto-released action is
        // the only reference returned.
        return (Animate) Animate.make(new MKAnimation(key,
                interval, frames)).autoRelease();
    }
    
    public static Action create(int key, float interval, Texture2D... frames) {
        return (Animate) Animate.make(new MKAnimation(key,
                interval, frames)).autoRelease();
    }
}
