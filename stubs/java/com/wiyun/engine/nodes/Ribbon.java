/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

/** The trail a MotionStreak draws. */
public class Ribbon extends Node {
    public static Ribbon from(int pointer) {
        return (Ribbon) fromPointer(pointer);
    }

    /** Nothing is drawn anyway. */
    public void setNoDraw(boolean noDraw) {
    }
}
