/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.List;

/** A stroke through the points added to it, drawn by its Ribbon. */
public class MotionStreak extends Node {
    private final Ribbon ribbon = new Ribbon();
    private final ArrayList<WYPoint> points = new ArrayList<>();

    protected MotionStreak() {
    }

    public static MotionStreak make(float fade, Texture2D tex, WYColor4B color, int style) {
        return new MotionStreak();
    }

    public void addPoint(float x, float y) {
        points.add(WYPoint.make(x, y));
    }

    /** Clears the points. */
    public void reset() {
        points.clear();
    }

    public List<WYPoint> getPoints() {
        return new ArrayList<>(points);
    }

    /** The handle of its Ribbon (see Ribbon.from). */
    public int getRibbon() {
        return ribbon.getPointer();
    }
}
