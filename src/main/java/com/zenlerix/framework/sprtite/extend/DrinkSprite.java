/*
 * Sprite that animates drinking by erasing the rendered image one step at a time. initDynamicTex
 * copies the source into the render texture and makes an eraser sprite, dst, from render_tex.
 * startDrink then runs drinkCall repeatedly through a forever action. Each step moves dst up by
 * drinkSpeed, draws it into the render texture, and moves this sprite down by the same amount.
 * Once progress passes drinkHeight, the listener is told, actions stop and isDrinkOff is set.
 */
package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYRect;

import javax.microedition.khronos.opengles.GL10;

public class DrinkSprite extends DynamicSprite {

    /**
     * 喝水速度
     */
    private float drinkSpeed = 1.0f;

    private boolean isDrinkOff = false;
    /**
     * 被渲染图的高度
     */
    private float drinkHeight = 800;
    /**
     * 当前喝水的进度
     */
    private float currentDrinkProgress = 0;

    private OnDrinkOffListener drinkOffListener = null;

    protected DrinkSprite(Texture2D src_tex) {
        super(src_tex);
        setEnabled(false);
    }

    public DrinkSprite(Texture2D src_tex, WYRect rect) {
        super(src_tex, rect);
        setEnabled(false);
    }

    /**
     * 载入渲染对象
     */
    @Override
    public Texture2D initDynamicTex() {
        super.initDynamicTex();
        renderTexture.beginRender();
        src.visit();
        renderTexture.endRender();
        dst = Sprite.make(render_tex);
        // Source factor GL_ZERO with destination factor GL_ONE_MINUS_SRC_ALPHA scales existing
        // pixels by one minus dst's alpha, so dst clears the target wherever it is opaque.
        dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO,
                GL10.GL_ONE_MINUS_SRC_ALPHA));
        return renderTexture.createTexture();
    }

    public Texture2D initDynamicTex(Sprite sprite) {
        setSrc(sprite);
        renderTexture.beginRender();
        this.src.visit();
        renderTexture.endRender();
        dst = Sprite.make(render_tex);
        dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO,
                GL10.GL_ONE_MINUS_SRC_ALPHA));
        return renderTexture.createTexture();
    }

    public void setCupPosition(float x, float y) {
        dst.setPosition(x, y);
    }

    public void drinkCall() {
        // The test is strictly greater: with drinkHeight 800 and speed 1, progress reaches 801
        // after 801 drink steps, and the finishing branch runs on the call after that.
        if(currentDrinkProgress > drinkHeight){
            if(drinkOffListener != null){
                drinkOffListener.drinkOff();
            }
            stopAllActions();
            isDrinkOff = true;
        }else{
            drink();
        }
    }

    public void drink() {
        //计算渲染区域
        dst.setPosition(dst.getPositionX(), dst.getPositionY() + drinkSpeed);
        renderTexture.beginRender();
        dst.visit();
        renderTexture.endRender();
        setPosition(getPositionX(), getPositionY() - drinkSpeed);
        currentDrinkProgress += drinkSpeed;
    }

    public void startDrink(){
        // drinkCall is looked up by its name. The action repeats until drinkCall finishes or
        // endDrink stops all actions.
        CallFunc startDrinkCall = (CallFunc) CallFunc.make(this, "drinkCall").autoRelease();
        runActionForever(startDrinkCall);
    }

    /**
     * 结束喝
     */
    public void endDrink() {
        // Saves the render texture through saveDynamicTex before stopping the repeating drink
        // step.
        saveDynamicTex();
        stopAllActions();
    }

    public float getDrinkSpeed() {
        return drinkSpeed;
    }

    public void setDrinkSpeed(float drinkSpeed) {
        this.drinkSpeed = drinkSpeed;
    }

    public boolean isDrinkOff() {
        return isDrinkOff;
    }

    public void setDrinkOff(boolean drinkOff) {
        isDrinkOff = drinkOff;
    }

    public float getDrinkHeight() {
        return drinkHeight;
    }

    public void setDrinkHeight(float drinkHeight) {
        this.drinkHeight = drinkHeight;
    }

    public float getCurrentDrinkProgress() {
        return currentDrinkProgress;
    }

    public void setCurrentDrinkProgress(float currentDrinkProgress) {
        this.currentDrinkProgress = currentDrinkProgress;
    }

    public interface OnDrinkOffListener {
        /**
         * 杯水喝完之后
         */
        void drinkOff();
    }

    public OnDrinkOffListener getDrinkOffListener() {
        return drinkOffListener;
    }

    public void setDrinkOffListener(OnDrinkOffListener drinkOffListener) {
        this.drinkOffListener = drinkOffListener;
    }
}
