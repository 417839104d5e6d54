/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.actions;

/** Moves the node from one position to another. */
public class MoveTo extends FiniteTimeAction {
    private final float x1, y1, x2, y2;

    protected MoveTo(float duration, float x1, float y1, float x2, float y2) {
        super(duration);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
        return new MoveTo(duration, startX, startY, endX, endY);
    }

    @Override
    protected void update(float t) {
        target.setPosition(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
    }

    /** Back from the end to the start. */
    public MoveTo reverse() {
        return new MoveTo(duration, x2, y2, x1, y1);
    }
}
