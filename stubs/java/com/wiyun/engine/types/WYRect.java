/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.types;

/** A rectangle given by its bottom-left corner and its size. */
public class WYRect {
    public WYPoint origin;
    public WYSize size;

    public WYRect(float x, float y, float w, float h) {
        origin = new WYPoint(x, y);
        size = new WYSize(w, h);
    }

    public static WYRect make(float x, float y, float w, float h) {
        return new WYRect(x, y, w, h);
    }

    /** True when the point lies inside, edges included. */
    public boolean containsPoint(float x, float y) {
        return x >= origin.x && x <= origin.x + size.width && y >= origin.y && y <= origin.y + size.height;
    }

    @Override
    public String toString() {
        return "[" + origin + " " + size + "]";
    }
}
