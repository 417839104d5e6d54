/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs the scene stack. While a scene runs (not paused, not ended) a frame is posted on the main
 * looper every 1000/maxFrameRate ms; each frame advances the running scene's actions and
 * schedules by the time since the last one. Touches and the back key come from WYGLSurfaceView.
 */
public class Director {

    /** Director and surface events. */
    public interface IDirectorLifecycleListener {
        void onDirectorEnded();

        void onDirectorPaused();

        void onDirectorResumed();

        void onDirectorScreenCaptured(String path);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    private static Director instance;

    private Context context;
    private int baseWidth, baseHeight, viewWidth, viewHeight;
    private int maxFrameRate = 60;
    private boolean paused, ended, framePosted;
    private long lastFrame;
    private final ArrayList<Scene> scenes = new ArrayList<>();
    private final ArrayList<IDirectorLifecycleListener> listeners = new ArrayList<>();
    private final ArrayList<String> screenshots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private Node touchTarget;

    public static synchronized Director getInstance() {
        if (instance == null)
            instance = new Director();
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setScaleMode(int mode) {
    }

    public void setBaseSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
    }

    /** The base size (the view size while none is set). */
    public WYSize getWindowSize() {
        return baseWidth > 0 ? new WYSize(baseWidth, baseHeight) : new WYSize(viewWidth, viewHeight);
    }

    public void setDisplayFPS(boolean display) {
    }

    public void setMaxFrameRate(int fps) {
        maxFrameRate = fps;
    }

    public void addLifecycleListener(IDirectorLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeLifecycleListener(IDirectorLifecycleListener listener) {
        listeners.remove(listener);
    }

    private ArrayList<IDirectorLifecycleListener> listeners() {
        return new ArrayList<>(listeners);
    }

    // ----- scenes -----

    public void runWithScene(Scene scene) {
        pushScene(scene);
    }

    /** The running scene leaves, the new one enters. */
    public void pushScene(Scene scene) {
        Scene old = getRunningScene();
        if (old != null)
            old.exit();
        scenes.add(scene);
        scene.enter();
        scene.enterFinished();
        startFrames();
    }

    /** The running scene leaves and the one below enters again; with none left the Director ends. */
    public void popScene() {
        Scene old = getRunningScene();
        if (old == null)
            return;
        scenes.remove(scenes.size() - 1);
        old.exit();
        Scene top = getRunningScene();
        if (top == null) {
            end();
            return;
        }
        top.enter();
        top.enterFinished();
        startFrames();
    }

    public Scene getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    public void pause() {
        if (paused)
            return;
        paused = true;
        handler.removeCallbacks(frame);
        framePosted = false;
        for (IDirectorLifecycleListener l : listeners())
            l.onDirectorPaused();
    }

    public void resume() {
        if (!paused)
            return;
        paused = false;
        startFrames();
        for (IDirectorLifecycleListener l : listeners())
            l.onDirectorResumed();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops, lets the running scene leave, tells the listeners, and drops this Director. */
    public void end() {
        ended = true;
        handler.removeCallbacks(frame);
        Scene s = getRunningScene();
        scenes.clear();
        if (s != null)
            s.exit();
        for (IDirectorLifecycleListener l : listeners())
            l.onDirectorEnded();
        synchronized (Director.class) {
            if (instance == this)
                instance = null;
        }
    }

    // ----- frames -----

    private void startFrames() {
        if (framePosted || paused || ended || getRunningScene() == null)
            return;
        framePosted = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, 1000 / maxFrameRate);
    }

    private void frame() {
        framePosted = false;
        Scene scene = getRunningScene();
        if (paused || ended || scene == null)
            return;
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        ArrayList<Node> nodes = new ArrayList<>();
        scene.collect(nodes, false);
        for (Node n : nodes)
            if (n.isRunning())
                n.tick(dt);
        ArrayList<String> shots = new ArrayList<>(screenshots);
        screenshots.clear();
        for (String path : shots)
            writeScreenshot(path);
        startFrames();
    }

    /** On the next frame, writes a picture of the window to path and tells the listeners. */
    public void makeScreenshot(String path) {
        screenshots.add(path);
    }

    public void makeScreenshot(String path, Node node) {
        makeScreenshot(path);
    }

    /** Nothing is drawn, so the picture is one plain colour of the window's size. */
    private void writeScreenshot(String path) {
        WYSize s = getWindowSize();
        Bitmap bmp = Bitmap.createBitmap((int) s.width, (int) s.height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(path.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException("screenshot " + path, e);
        }
        for (IDirectorLifecycleListener l : listeners())
            l.onDirectorScreenCaptured(path);
    }

    // ----- the view (called by WYGLSurfaceView) -----

    public void attachView(View view) {
        context = view.getContext();
    }

    public void surfaceChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        for (IDirectorLifecycleListener l : listeners())
            l.onSurfaceCreated();
        for (IDirectorLifecycleListener l : listeners())
            l.onSurfaceChanged(width, height);
    }

    /** From view pixels (origin top-left) to base coordinates (origin bottom-left). */
    public WYPoint convertToGL(float x, float y) {
        WYSize s = getWindowSize();
        float sx = viewWidth > 0 ? s.width / viewWidth : 1, sy = viewHeight > 0 ? s.height / viewHeight : 1;
        return WYPoint.make(x * sx, s.height - y * sy);
    }

    /** The back key closes the top-most showing dialog, or else goes to the running scene. */
    public void backPressed() {
        Scene s = getRunningScene();
        if (s == null)
            return;
        ArrayList<Node> nodes = new ArrayList<>();
        s.collect(nodes, false);
        for (int i = nodes.size() - 1; i >= 0; i--)
            if (nodes.get(i) instanceof Dialog && ((Dialog) nodes.get(i)).isShowing()) {
                ((Dialog) nodes.get(i)).dismiss(true);
                return;
            }
        s.onBackButton();
    }

    /**
     * DOWN offers the touch to the touch-enabled nodes that can take it (inside the top-most
     * showing dialog, if any), highest priority first, then top-most first, until one claims it;
     * that node gets the rest of the gesture.
     */
    public void dispatchTouch(MotionEvent event) {
        Node target = touchTarget;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = null;
                Scene scene = getRunningScene();
                if (scene != null)
                    touchTarget = findTouchTarget(scene, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (target != null)
                    target.wyTouchesMoved(event);
                break;
            case MotionEvent.ACTION_UP:
                touchTarget = null;
                if (target != null)
                    target.wyTouchesEnded(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchTarget = null;
                if (target != null)
                    target.wyTouchesCancelled(event);
                break;
        }
    }

    private Node findTouchTarget(Scene scene, MotionEvent event) {
        ArrayList<Node> nodes = new ArrayList<>();
        scene.collect(nodes, true);
        Node root = null;
        for (Node n : nodes)
            if (n instanceof Dialog && ((Dialog) n).isShowing())
                root = n;
        if (root != null) {
            nodes.clear();
            root.collect(nodes, true);
        }
        WYPoint p = convertToGL(event.getX(), event.getY());
        ArrayList<Node> candidates = new ArrayList<>();
        for (Node n : nodes)
            if (n.isTouchEnabled() && n.canTouch(p))
                candidates.add(n);
        Collections.reverse(candidates);
        candidates.sort((a, b) -> Integer.compare(b.getTouchPriority(), a.getTouchPriority()));
        for (Node n : candidates)
            if (n.wyTouchesBegan(event))
                return n;
        return null;
    }
}
