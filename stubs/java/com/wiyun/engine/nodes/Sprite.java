/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYRect;

/** Shows a texture; its size is the texture's (or the given rect's). */
public class Sprite extends Node {
    private Texture2D texture;
    private boolean autoFit;
    private boolean flipY;

    public Sprite(Texture2D tex) {
        texture = tex;
        if (tex != null)
            setContentSize(tex.getWidth(), tex.getHeight());
    }

    public Sprite(Texture2D tex, WYRect rect) {
        texture = tex;
        setContentSize(rect.size.width, rect.size.height);
    }

    public static Sprite make(Texture2D tex) {
        return new Sprite(tex);
    }

    public static Sprite make(int resId) {
        return new Sprite(Texture2D.makePNG(resId));
    }

    public static Sprite from(int pointer) {
        return (Sprite) fromPointer(pointer);
    }

    /** Takes the new texture's size, unless setAutoFit(true) keeps the current size. */
    public void setTexture(Texture2D tex) {
        texture = tex;
        if (!autoFit && tex != null)
            setContentSize(tex.getWidth(), tex.getHeight());
    }

    public Texture2D getTexture() {
        return texture;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public boolean isFlipY() {
        return flipY;
    }

    /** Nothing is drawn, so the blending is not kept. */
    public void setBlendFunc(WYBlendFunc blendFunc) {
    }
}
