/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BaseWYObject;

import java.util.ArrayList;
import java.util.List;

/** Frames shown one after the other, each for the interval (seconds); played by Animate. */
public class Animation extends BaseWYObject {
    private final ArrayList<Texture2D> frames = new ArrayList<>();
    private float interval;

    public Animation() {
    }

    public Animation(int key) {
    }

    public Animation(int key, float interval, int... resIds) {
        this.interval = interval;
        for (int id : resIds)
            frames.add(Texture2D.makePNG(id));
    }

    public Animation(int key, float interval, Texture2D... frames) {
        this.interval = interval;
        for (Texture2D t : frames)
            this.frames.add(t);
    }

    public List<Texture2D> getFrames() {
        return frames;
    }

    public float getInterval() {
        return interval;
    }
}
