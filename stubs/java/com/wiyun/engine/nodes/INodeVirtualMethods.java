/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

/** Java callbacks of a node, set with Node.setJavaVirtualMethods. */
public interface INodeVirtualMethods {
    void jDraw();

    /** The node has entered the running scene. */
    void jOnEnter();

    void jOnEnterTransitionDidFinish();

    /** The node has left the running scene. */
    void jOnExit();
}
