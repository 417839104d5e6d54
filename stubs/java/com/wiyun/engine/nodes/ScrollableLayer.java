/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

/**
 * A layer whose scrollable children live in an inner container, moved by the offset (and on x
 * by the left margin); the offset stays within the children's range as they change. It takes touches inside its own bounds: a drag scrolls along its axis, a
 * tap (less than about 10 units of movement) clicks the top-most enabled visible Button under it.
 */
public class ScrollableLayer extends ColorLayer {

    /**
     * Of these calls, this layer makes only onScrollOffsetChanged, after a drag moves the offset.
     * A release does not fling here, so the fling and child-visibility calls never come, though
     * the engine's layer flings on release and reports them.
     */
    public interface IScrollableLayerCallback {
        void onEndFling(int layerPointer);

        void onScrollOffsetChanged(int layerPointer);

        void onScrollableChildNotVisible(int layerPointer, int childPointer);

        void onStartFling(int layerPointer);
    }

    private final Node container = new Node();
    private float offsetX, offsetY, leftMargin;
    private boolean vertical, horizontal;
    private IScrollableLayerCallback callback;
    private float lastX, lastY, moved;

    public ScrollableLayer() {
        init();
    }

    /**
     * The handle is ignored and a new empty layer is built, whereas the engine's constructor of
     * this form wraps the existing native layer behind the handle.
     */
    public ScrollableLayer(int pointer) {
        init();
    }

    public ScrollableLayer(WYColor4B color) {
        super(color);
        init();
    }

    private void init() {
        setTouchEnabled(true);
        addChild(container);
    }

    public void addScrollableChild(Node child, int z, int tag) {
        container.addChild(child, z, tag);
        clamp();
    }

    public void removeScrollableChild(Node child, boolean cleanup) {
        container.removeChild(child, cleanup);
        clamp();
    }

    public void setCallback(IScrollableLayerCallback callback) {
        this.callback = callback;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setLeftMargin(float margin) {
        leftMargin = margin;
        place();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float x) {
        offsetX = x;
        place();
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float y) {
        offsetY = y;
        place();
    }

    private void place() {
        container.setPosition(leftMargin + offsetX, offsetY);
    }

    /** The size of the box around the scrollable children. */
    public WYSize getScrollExtent() {
        return extent().size;
    }

    private WYRect extent() {
        ArrayList<Node> list = container.getChildren();
        if (list.isEmpty())
            return WYRect.make(0, 0, 0, 0);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Node c : list) {
            WYRect b = c.getBoundingBox();
            minX = Math.min(minX, b.origin.x);
            minY = Math.min(minY, b.origin.y);
            maxX = Math.max(maxX, b.origin.x + b.size.width);
            maxY = Math.max(maxY, b.origin.y + b.size.height);
        }
        return WYRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    /** Keeps the offset within the content's range, so the content never moves past its ends. */
    private void clamp() {
        WYRect r = extent();
        offsetX = Math.max(Math.min(0, getWidth() - (r.origin.x + r.size.width + leftMargin)),
                Math.min(Math.max(0, -(r.origin.x + leftMargin)), offsetX));
        offsetY = Math.max(Math.min(0, getHeight() - (r.origin.y + r.size.height)),
                Math.min(Math.max(0, -r.origin.y), offsetY));
        place();
    }

    private void scrollBy(float dx, float dy) {
        float ox = offsetX, oy = offsetY;
        offsetX += dx;
        offsetY += dy;
        clamp();
        if ((ox != offsetX || oy != offsetY) && callback != null)
            callback.onScrollOffsetChanged(getPointer());
    }

    @Override
    boolean isFullScreen() {
        return false;
    }

    @Override
    void collect(ArrayList<Node> out, boolean forTouch) {
        out.add(this);
        for (Node c : getChildren())
            if (!forTouch || c != container)
                c.collect(out, forTouch);
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
        lastX = p.x;
        lastY = p.y;
        moved = 0;
        return true;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
        float dx = p.x - lastX, dy = p.y - lastY;
        lastX = p.x;
        lastY = p.y;
        moved += Math.abs(dx) + Math.abs(dy);
        scrollBy(horizontal ? dx : 0, vertical ? dy : 0);
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        wyTouchesMoved(event);
        if (moved < 10) {
            ArrayList<Node> list = container.getChildren();
            for (int i = list.size() - 1; i >= 0; i--) {
                Node c = list.get(i);
                if (c instanceof Button && c.isVisible() && c.isEnabled() && c.hit(event)) {
                    ((Button) c).click();
                    break;
                }
            }
        }
        return true;
    }
}
