/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.types;

/** An RGBA colour, each channel 0-255. */
public class WYColor4B {
    public int r;
    public int g;
    public int b;
    public int a;

    public WYColor4B(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
