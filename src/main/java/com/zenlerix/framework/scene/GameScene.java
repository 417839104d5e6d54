/*
 * Scene that keeps a stack of layers in a list and shows the top one. addLayer pushes a new layer
 * and either removes the old one or only hides it. preLayer pops the top layer and shows the one
 * below it again. currentLayerIndex tracks the current layer's place in the list. The scene
 * registers itself with the Director so that screen capture results reach the current layer.
 */
package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;

public class GameScene extends BaseScene implements Director.IDirectorLifecycleListener {

    public ArrayList<BaseLayer> layers = new ArrayList<>();
    public int currentLayerIndex;

    /**
     * The list starts empty, so the starting layer always ends up at index 0.
     */
    public GameScene(BaseLayer l) {
        currentLayer = l;
        //添加新页面

        if (!layers.contains(l)) {
            layers.add(l);
        }
        currentLayerIndex = layers.indexOf(l);
        addChild(currentLayer);
        Director.getInstance().addLifecycleListener(this);
    }

    @Override
    protected boolean onBackButton() {
        return super.onBackButton();
    }


    /**
     *   isOldLayerRemoved：是否删除旧页面，true，删除旧页面，false，不删除旧页面，只不显示
     * @param  layer
     * @param  isOldLayerRemoved
     */
    public void addLayer(BaseLayer layer, boolean isOldLayerRemoved){

        if (currentLayer != null) {
            // A removed layer leaves both the scene graph and the list, so preLayer can never
            // return to it.
            if(isOldLayerRemoved){//删除老的页面
                removeChild(currentLayer, false);
                currentLayer.onRemoved();
                layers.remove(currentLayer);
            }else{//不删除移除老的页面，不显示老的页面，不触发老的页面的事件
                // A kept layer stays in the list and in the scene graph, only hidden, so preLayer
                // can make it visible again later.
                currentLayer.setVisible(false);
            }
        }

        currentLayer = layer;
        //添加新页面
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
        currentLayerIndex = layers.indexOf(layer);
        addChild(currentLayer);
        currentLayer.resume(false);
    }

    /**
     * 移除当前页，并重新显示上一页
     */
    public void preLayer() {
        // Example: with layers [A, B] and index 1, B is removed and told onRemoved, the index
        // becomes 0, and A is made visible and notified through onReAdd.
        BaseLayer removedLayer = layers.remove(currentLayerIndex);
        removeChild(removedLayer, true);
        removedLayer.onRemoved();
        currentLayerIndex--;
        if (currentLayerIndex >= 0) {
            currentLayer = layers.get(currentLayerIndex);
            if (currentLayer != null) {
                currentLayer.setVisible(true);
                currentLayer.onReAdd();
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
        currentLayer.completeScreenShot(filepath);
    }
}
