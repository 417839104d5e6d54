/*
 * Sprite that paints touch strokes into a render texture. Each touch point, shifted by the sprite
 * position and the brush offset, is added to a motion streak built on render_tex. The streak is
 * drawn into the render texture, and the source sprite is then drawn over it with an alpha-masking
 * blend. The streak's points are cleared when a touch ends. The listener is told only once, on the
 * first move.
 */
package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.Ribbon;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;

import javax.microedition.khronos.opengles.GL10;

public class DaubSprite extends DynamicSprite{
    private float offsetX = 0;  //刷子的偏移量
    private float offsetY = 0;
    private boolean isStart = false;    //判断是否触发了事件
    /** 遮罩物，擦的时候把渲染后的变得透明。 */
    public Ribbon mRibbon ;
    public MotionStreak motionStreak;
    private StartDaubListener startDaubListener = null;

    public DaubSprite(Texture2D src_tex) {
        super(src_tex);
    }

    public DaubSprite(Texture2D src_tex, WYRect rect) {
        super(src_tex,rect);
    }

    @Override
    public Texture2D initDynamicTex(){
        super.initDynamicTex();
        // With source factor GL_DST_ALPHA and destination factor GL_ZERO, the source replaces the
        // target's colour, scaled by the alpha already drawn there, so it shows only where the
        // streak has painted.
        src.setBlendFunc(new WYBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ZERO));
        motionStreak = MotionStreak.make(0, render_tex, new WYColor4B(255, 255, 255, 255), 0);
        mRibbon = Ribbon.from(motionStreak.getRibbon());
        // The ribbon is kept hidden during the normal scene draw; startRender shows it only while
        // drawing into the render texture.
        mRibbon.setNoDraw(true);
        addChild(motionStreak);
        return renderTexture.createTexture();
    }

    /**
     * Same setup as initDynamicTex(), but it uses a sprite supplied by the caller, which keeps its
     * own anchor and position.
     */
    public Texture2D initDynamicTex(Sprite sprite) {
        setSrc(sprite);
        src.setBlendFunc(new WYBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ZERO));
        motionStreak = MotionStreak.make(0, render_tex, new WYColor4B(255, 255, 255, 255), 0);
        mRibbon = Ribbon.from(motionStreak.getRibbon());
        mRibbon.setNoDraw(true);
        addChild(motionStreak);
        return renderTexture.createTexture();
    }

    @Override
    public void startRender(float x, float y) {
        // Example: a touch x of 300 with the sprite at x 100 and offsetX 20 gives a streak point
        // at 180. With isWillToEat set, y is flipped against dynamic_height, so 100 in a texture
        // 400 high becomes 300.
        x = x - getPositionX() - offsetX; //计算出渲染点的坐标
        y = y - getPositionY() - offsetY;
        if(isWillToEat){
            y = dynamic_height - y;
        }

        motionStreak.addPoint(x, y);
        renderTexture.beginRender();
        mRibbon.setNoDraw(false);
        motionStreak.visit();
        src.visit();
        mRibbon.setNoDraw(true);
        renderTexture.endRender();
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        super.wyTouchesMoved(event);
        if(!isStart){
            isStart = true;
            if(startDaubListener != null){
                startDaubListener.startDaub(DaubSprite.this);
            }
        }
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        motionStreak.reset();
        return super.wyTouchesEnded(event);
    }

    public StartDaubListener getStartDaubListener() {
        return startDaubListener;
    }

    public void setStartDaubListener(StartDaubListener startDaubListener) {
        this.startDaubListener = startDaubListener;
    }

    public interface StartDaubListener{
        void startDaub(DaubSprite sprite);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
