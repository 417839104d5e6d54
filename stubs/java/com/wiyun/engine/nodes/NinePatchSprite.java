/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** A sprite meant to be stretched with setContentSize; the rect is its stretchable middle. */
public class NinePatchSprite extends Sprite {

    protected NinePatchSprite(Texture2D tex) {
        super(tex);
    }

    public static NinePatchSprite make(Texture2D tex, WYRect patchRect) {
        return new NinePatchSprite(tex);
    }
}
