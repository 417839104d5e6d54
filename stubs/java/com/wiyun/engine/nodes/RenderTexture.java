/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import android.graphics.Bitmap;

import com.wiyun.engine.opengl.Texture2D;

/** An off-screen target. Nothing is drawn into it, so its textures are transparent. */
public class RenderTexture extends Node {
    private final int w, h;

    protected RenderTexture(int w, int h) {
        this.w = w;
        this.h = h;
        setContentSize(w, h);
    }

    public static RenderTexture make(int w, int h) {
        return new RenderTexture(w, h);
    }

    public void beginRender() {
    }

    public void endRender() {
    }

    public Texture2D createTexture() {
        return copyTexture(w, h);
    }

    /** A new transparent texture of that size. */
    public Texture2D copyTexture(int width, int height) {
        return new Texture2D(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
                "render texture " + width + "x" + height);
    }

    public void saveBuffer(float x, float y) {
    }
}
