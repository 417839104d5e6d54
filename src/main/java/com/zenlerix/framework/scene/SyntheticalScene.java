/*
 * Scene that shows several layers at once and keeps them in a list alongside the scene graph.
 * Layers are added with z-orders, taken either from their argument position or given explicitly.
 * Adding a layer that is already listed calls its onReAdd instead of listing it twice. Pause,
 * resume and enabling reach every listed layer. Screen capture results go to the main layer chosen
 * by setMainLayer, through the Director listener that both constructors register.
 */
package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;

public class SyntheticalScene extends BaseScene implements Director.IDirectorLifecycleListener {

    public ArrayList<BaseLayer> layers = new ArrayList<>();

    public SyntheticalScene(BaseLayer... ls) {
        if (ls != null) {
            for (int i = 0, s = ls.length; i < s; i++) {
                // Each layer's z-order is its index in the argument list.
                addChild(ls[i], i);
                layers.add(ls[i]);
            }
        }
        Director.getInstance().addLifecycleListener(this);
    }

    public SyntheticalScene() {
        Director.getInstance().addLifecycleListener(this);
    }

    public void addLayer(BaseLayer... ls) {
        if (ls != null) {
            for (int i = 0, s = ls.length; i < s; i++) {
                // Z-orders restart at 0 on each call, so layers added in separate calls can share
                // a z-order.
                addChild(ls[i], i);
                if (!layers.contains(ls[i])) {
                    layers.add(ls[i]);
                } else {
                    ls[i].onReAdd();
                }
            }
        }
    }

    public void addLayer(BaseLayer l, int zOrder) {
        addChild(l, zOrder);
        if (!layers.contains(l)) {
            layers.add(l);
        } else {
            l.onReAdd();
        }
    }

    /**
     * isReleaseResource:是否释放资源
     */
    public void removeLayer(BaseLayer l, boolean isReleaseResource) {
        // A layer removed without releasing stays in the list, so a later addLayer treats it as
        // listed and calls onReAdd. Only a releasing removal drops it from the list and calls
        // onRemoved.
        removeChild(l, isReleaseResource);
        if (currentLayer == l) {
            currentLayer = null;
        }

        if (isReleaseResource && layers.contains(l)) {
            layers.remove(l);
            l.onRemoved();
        }
    }

    public void setMainLayer(BaseLayer l) {
        if (l != null && layers.contains(l)) {
            currentLayer = l;
        }
    }

    public void setMainLayer(int index) {
        // An index outside the list leaves the main layer unchanged.
        if (index >= 0 && index < layers.size()) {
            currentLayer = layers.get(index);
        }
    }

    public void setLayersEnabled(boolean enabled) {
        if (layers != null) {
            for (int i = 0, s = layers.size(); i < s; i++) {
                layers.get(i).setEnabled(enabled);
            }
        }
    }

    @Override
    public void onResume(boolean immediate) {
        // Every listed layer is resumed, including any that was removed from the scene without
        // releasing.
        if (layers != null) {
            for (int i = 0, s = layers.size(); i < s; i++) {
                layers.get(i).resume(immediate);
            }
        }
    }

    @Override
    public void onPause() {
        if (layers != null) {
            for (int i = 0, s = layers.size(); i < s; i++) {
                layers.get(i).pause();
            }
        }
    }

    @Override
    public void onDirectorPaused() {

    }

    @Override
    public void onDirectorResumed() {

    }

    @Override
    public void onDirectorEnded() {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onSurfaceChanged(int w, int h) {

    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public void onDirectorScreenCaptured(String filepath) {
        // The screenshot result goes to the main layer chosen with setMainLayer, if there is one.
        if (currentLayer != null)
            currentLayer.completeScreenShot(filepath);
    }

}
