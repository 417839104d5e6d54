/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

/**
 * A full-window node: window-sized, anchor (0,0) that moves it only after
 * setRelativeAnchorPoint(true), and it takes touches anywhere.
 */
public class Layer extends Node {

    public Layer() {
        WYSize s = Director.getInstance().getWindowSize();
        setContentSize(s.width, s.height);
        setAnchor(0, 0);
        setRelativeAnchorPoint(false);
    }

    public static Layer make() {
        return new Layer();
    }

    @Override
    boolean isFullScreen() {
        return true;
    }
}
