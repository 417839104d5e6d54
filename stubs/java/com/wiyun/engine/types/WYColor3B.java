/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.types;

/** An RGB colour, each channel 0-255. */
public class WYColor3B {
    public int r;
    public int g;
    public int b;

    public WYColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
