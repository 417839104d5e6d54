/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.types;

/** An OpenGL blend pair (source and destination factors); kept, never applied. */
public class WYBlendFunc {
    public int src;
    public int dst;

    public WYBlendFunc(int src, int dst) {
        this.src = src;
        this.dst = dst;
    }
}
