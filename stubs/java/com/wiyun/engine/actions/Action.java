/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.BaseWYObject;

/** Something a node does over game time; Node.runAction starts it, each frame steps it. */
public abstract class Action extends BaseWYObject {
    protected Node target;

    /** (Re)starts the action on the node. */
    public void start(Node target) {
        this.target = target;
    }

    /** Advances by dt seconds. */
    public abstract void step(float dt);

    public abstract boolean isDone();
}
