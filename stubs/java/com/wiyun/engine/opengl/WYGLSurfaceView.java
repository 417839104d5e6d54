/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * The game's view. It draws nothing; it gives the Director its context, its size, the touches
 * and the back key.
 */
public class WYGLSurfaceView extends View {

    public WYGLSurfaceView(Context context, boolean translucent) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        Director.getInstance().attachView(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Director.getInstance().surfaceChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Director.getInstance().dispatchTouch(event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Director.getInstance().backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
