/*
 * Base scene. The constructor takes the context from the Director and builds yes/no labels and two
 * buttons from the dialog factory's button id, which subclasses place in dialogs. The back key
 * goes first to the current layer, then to an optional listener, and the scene is popped only when
 * both decline. Pause and resume are passed on to the current layer.
 */
package com.zenlerix.framework.scene;

import android.content.Context;

import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;

public class BaseScene extends Scene{

    /**
     * Callback that receives the back key after the current layer declines it; returning true
     * keeps the scene on screen.
     */
    public interface OnSceneBackListener{
        boolean onSceneBack();
    }

    protected Context context;
    protected Label labelOk;
    protected Label labelCancel;
    protected Button btnOk;
    protected Button btnCancel;
    protected BaseLayer currentLayer;
    protected OnSceneBackListener onSceneBackListener = null;

    public BaseScene(){
        currentLayer = null;
        context = Director.getInstance().getContext();
        labelOk = Label.make(context.getString(R.string.alert_dialog_yes), 30);
        labelCancel = Label.make(context.getString(R.string.alert_dialog_no), 30);
        btnOk = Button.make(MKDialogFactory.getInstance().btnId, 0, null, null);
        btnCancel = Button.make(MKDialogFactory.getInstance().btnId, 0, null, null);
    }

    @Override
    protected boolean onBackButton() {
        // The listener is asked only if there is no layer or the layer's onBack returned false,
        // popScene runs only if both decline, and true is returned in every case.
        if((currentLayer == null || !currentLayer.onBack())
            && (onSceneBackListener == null || !onSceneBackListener.onSceneBack())){
            BaseActivity.popScene();
        }
        return true;
    }

    public OnSceneBackListener getOnSceneBackListener() {
        return onSceneBackListener;
    }

    public void setOnSceneBackListener(OnSceneBackListener onSceneBackListener) {
        this.onSceneBackListener = onSceneBackListener;
    }

    public BaseLayer getCurrentLayer() {
        return currentLayer;
    }

    /**
     * Calls through to currentLayer, so a layer must be set before the scene is resumed or paused.
     */
    public void onResume(boolean immediate){
        getCurrentLayer().resume(immediate);
    }

    public void onPause(){
        getCurrentLayer().pause();
    }

}
