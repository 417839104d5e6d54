/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.types;

/** A point in the 960x640 game space (origin bottom-left). */
public class WYPoint {
    public float x;
    public float y;

    public WYPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static WYPoint make(float x, float y) {
        return new WYPoint(x, y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
