/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.BaseWYObject;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * A node of the scene tree. Children are kept in draw order: by z-order, then by the order they
 * were added; a child draws above its parent and above earlier siblings. Positions are in the
 * parent's space, whose origin is the parent's bottom-left corner. Nothing is drawn.
 */
public class Node extends BaseWYObject {
    private Node parent;
    private final ArrayList<Node> children = new ArrayList<>();
    private int zOrder;
    private int tag = -1;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean touchEnabled;
    private int touchPriority;
    private boolean running;
    private boolean relativeAnchor = true;
    private float x, y, width, height, rotation;
    private float anchorX = 0.5f, anchorY = 0.5f;
    private float scaleX = 1, scaleY = 1;
    private INodeVirtualMethods virtualMethods;
    private final ArrayList<Action> actions = new ArrayList<>();
    private final ArrayList<TargetSelector> onces = new ArrayList<>();

    public Node() {
    }

    // ----- tree -----

    /** Adds with the child's own z-order and tag. */
    public void addChild(Node child) {
        addChild(child, child.zOrder, child.tag);
    }

    public void addChild(Node child, int z) {
        addChild(child, z, child.tag);
    }

    /** A child that has a parent is first detached from it. */
    public void addChild(Node child, int z, int tag) {
        if (child.parent != null)
            child.parent.removeChild(child, false);
        child.tag = tag;
        child.zOrder = z;
        insert(child);
        child.parent = this;
        if (running) {
            child.enter();
            child.enterFinished();
        }
    }

    private void insert(Node child) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > child.zOrder)
            i--;
        children.add(i, child);
    }

    /** cleanup also stops the actions and schedules of the child and its subtree. */
    public void removeChild(Node child, boolean cleanup) {
        if (child == null || child.parent != this)
            return;
        children.remove(child);
        if (running)
            child.exit();
        child.parent = null;
        if (cleanup)
            child.cleanup();
    }

    public void removeAllChildren(boolean cleanup) {
        for (Node c : new ArrayList<>(children))
            removeChild(c, cleanup);
    }

    /** The first child with this tag, or null. */
    public Node getChild(int tag) {
        for (Node c : children)
            if (c.tag == tag)
                return c;
        return null;
    }

    /** A copy of the children, in draw order. */
    public ArrayList<Node> getChildren() {
        return new ArrayList<>(children);
    }

    public Node getParent() {
        return parent;
    }

    public void setZOrder(int z) {
        zOrder = z;
        if (parent != null) {
            parent.children.remove(this);
            parent.insert(this);
        }
    }

    public int getZOrder() {
        return zOrder;
    }

    /** Puts the child above all its siblings. */
    public void bringToFront(Node child) {
        int z = child.zOrder;
        for (Node c : children)
            z = Math.max(z, c.zOrder);
        child.setZOrder(z);
    }

    // ----- running scene -----

    public void setJavaVirtualMethods(INodeVirtualMethods methods) {
        virtualMethods = methods;
    }

    boolean isRunning() {
        return running;
    }

    void enter() {
        if (running)
            return;
        running = true;
        if (virtualMethods != null)
            virtualMethods.jOnEnter();
        for (Node c : new ArrayList<>(children))
            c.enter();
    }

    void enterFinished() {
        if (virtualMethods != null)
            virtualMethods.jOnEnterTransitionDidFinish();
        for (Node c : new ArrayList<>(children))
            c.enterFinished();
    }

    void exit() {
        if (!running)
            return;
        running = false;
        if (virtualMethods != null)
            virtualMethods.jOnExit();
        for (Node c : new ArrayList<>(children))
            c.exit();
    }

    private void cleanup() {
        actions.clear();
        onces.clear();
        for (Node c : children)
            c.cleanup();
    }

    /**
     * Adds this node and its subtree in draw order; for touch candidates (forTouch) a
     * ScrollableLayer leaves out its scrollable children.
     */
    void collect(ArrayList<Node> out, boolean forTouch) {
        out.add(this);
        for (Node c : children)
            c.collect(out, forTouch);
    }

    /** Draws nothing. */
    public void visit() {
    }

    // ----- actions and schedules -----

    public void runAction(Action action) {
        actions.add(action);
        action.start(this);
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** Runs the selector on the next frame (a float first parameter gets the frame's delta). */
    public void scheduleOnce(TargetSelector selector) {
        onces.add(selector);
    }

    /** One frame: due schedules, then the actions. */
    void tick(float dt) {
        if (!onces.isEmpty()) {
            ArrayList<TargetSelector> due = new ArrayList<>(onces);
            onces.clear();
            for (TargetSelector s : due)
                s.invoke(dt);
        }
        for (Action a : new ArrayList<>(actions)) {
            if (!running || !actions.contains(a))
                continue;
            a.step(dt);
            if (a.isDone())
                actions.remove(a);
        }
    }

    // ----- touches -----

    public boolean wyTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean wyTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean wyTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean wyTouchesCancelled(MotionEvent event) {
        return false;
    }

    /** Layers and scenes take touches anywhere; other nodes only inside their bounds. */
    boolean isFullScreen() {
        return false;
    }

    /** Whether a touch at this point (base coordinates) may reach this node. */
    boolean canTouch(WYPoint p) {
        for (Node n = this; n != null; n = n.parent)
            if (!n.visible || !n.enabled)
                return false;
        return isFullScreen() || containsWorld(p.x, p.y);
    }

    /** Whether the touch of this event lies inside the node on the screen. */
    boolean hit(MotionEvent event) {
        WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
        return containsWorld(p.x, p.y);
    }

    boolean containsWorld(float wx, float wy) {
        float[] m = worldTransform();
        float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0)
            return false;
        float dx = wx - m[4], dy = wy - m[5];
        float lx = (m[3] * dx - m[2] * dy) / det;
        float ly = (m[0] * dy - m[1] * dx) / det;
        return lx >= 0 && lx <= width && ly >= 0 && ly <= height;
    }

    // ----- geometry -----

    /** Affine map {a, b, c, d, tx, ty} from this node's space to its parent's. */
    private float[] toParent() {
        double rad = Math.toRadians(-rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
        float px = anchorX * width, py = anchorY * height;
        float tx = x - (a * px + c * py), ty = y - (b * px + d * py);
        if (!relativeAnchor) {
            tx += px;
            ty += py;
        }
        return new float[] { a, b, c, d, tx, ty };
    }

    private float[] worldTransform() {
        float[] m = toParent();
        for (Node n = parent; n != null; n = n.parent) {
            float[] p = n.toParent();
            m = new float[] { p[0] * m[0] + p[2] * m[1], p[1] * m[0] + p[3] * m[1],
                    p[0] * m[2] + p[2] * m[3], p[1] * m[2] + p[3] * m[3],
                    p[0] * m[4] + p[2] * m[5] + p[4], p[1] * m[4] + p[3] * m[5] + p[5] };
        }
        return m;
    }

    private WYRect bounds(float[] m) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float lx = (i & 1) == 0 ? 0 : width, ly = i < 2 ? 0 : height;
            float wx = m[0] * lx + m[2] * ly + m[4], wy = m[1] * lx + m[3] * ly + m[5];
            minX = Math.min(minX, wx);
            maxX = Math.max(maxX, wx);
            minY = Math.min(minY, wy);
            maxY = Math.max(maxY, wy);
        }
        return WYRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    /** The content rect in the parent's space, after anchor, scale and rotation. */
    public WYRect getBoundingBox() {
        return bounds(toParent());
    }

    /** The content rect in the window (base coordinates), axis-aligned. */
    public WYRect getBoundingBoxOnScreen() {
        return bounds(worldTransform());
    }

    // ----- plain properties -----

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** Higher priorities get touches first. */
    public void setTouchPriority(int priority) {
        touchPriority = priority;
    }

    public int getTouchPriority() {
        return touchPriority;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(WYPoint p) {
        setPosition(p.x, p.y);
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    /** When false (the default for layers and scenes) the anchor does not move the node. */
    public void setRelativeAnchorPoint(boolean relative) {
        relativeAnchor = relative;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Degrees, clockwise positive. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    public void setContentSize(float w, float h) {
        width = w;
        height = h;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
