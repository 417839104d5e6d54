/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

/** Shows part of a sprite, from 0 to 100 percent. */
public class ProgressTimer extends Node {
    private float percentage;

    protected ProgressTimer(Sprite sprite) {
        setContentSize(sprite.getWidth(), sprite.getHeight());
    }

    public static ProgressTimer make(Sprite sprite) {
        return new ProgressTimer(sprite);
    }

    /** The shape of the reveal; not kept, nothing is drawn. */
    public void setStyle(int style) {
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getPercentage() {
        return percentage;
    }
}
