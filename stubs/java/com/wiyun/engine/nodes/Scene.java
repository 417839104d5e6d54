/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

/** The root of a tree the Director runs. */
public class Scene extends Layer {

    /** The back key; true when handled. */
    protected boolean onBackButton() {
        return false;
    }
}
