/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

/** A layer filled with a colour; nothing is drawn, so the colour is not kept. */
public class ColorLayer extends Layer {

    public ColorLayer() {
    }

    public ColorLayer(WYColor4B color) {
    }
}
