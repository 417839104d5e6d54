/*
 * Base for sprites whose image is redrawn at run time into a render texture. Subclasses create the
 * source sprite in initDynamicTex and draw in startRender. Touch begin and move turn the finger
 * into a GL point, shift it by the anchor times the dynamic size, and pass it to startRender.
 * Touch end saves the buffer. renderTexture, render_tex and the dynamic sizes come only from
 * setters.
 */
package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.RenderTexture;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class DynamicSprite extends MKSprite implements DynamicSpriteInterface {

    /**
     * 原始整图
     */
    public Sprite src;
    /**
     * 渲染图
     */
    public Sprite dst;

    protected RenderTexture renderTexture;

    /**
     * 原始整图
     */
    protected Texture2D src_tex;
    /**
     * 渲染图
     */
    protected Texture2D render_tex;

    /**
     * 动态生成的图片的宽度
     */
    protected int dynamic_width;

    /**
     * 动态生成的图片的高度
     */
    protected int dynamic_height;

    protected float anchorX;

    protected float anchorY;

    /**
     * Unlike the single-argument constructor, this one leaves src_tex unset and does not enable
     * touch; set src_tex before initDynamicTex, or use an overload that takes a sprite.
     */
    protected DynamicSprite(Texture2D src_tex, WYRect rect) {
        super(src_tex, rect);
        isDynamicSprite = true;
    }

    protected DynamicSprite(Texture2D src_tex) {
        super(src_tex);
        isDynamicSprite = true;
        this.src_tex = src_tex;
        setTouchEnabled(true);
        // The anchor is cached because touch handling offsets points by it, and setAnchor keeps
        // this cache in step.
        anchorX = getAnchorX();
        anchorY = getAnchorY();
    }

    /**
     * 保存动态的纹理
     */
    @Override
    public void saveDynamicTex() {
        renderTexture.saveBuffer(0, 0);
    }

    /**
     * 从动态纹理还原
     */
    @Override
    public void restoreDynamicTex() {
        // restore is looked up by its name and runs later through scheduleOnce, not inside this
        // call.
        scheduleOnce(new TargetSelector(this, "restore", null));
    }

    public void restore() {
        Texture2D cleanTex = renderTexture.copyTexture(dynamic_width, dynamic_height);
        // The old texture is removed from the texture manager before the copy replaces it, and
        // esi, if set, is given the new texture too.
        TextureManager.getInstance().removeTexture(getTexture(), true);
        setTexture(cleanTex);
        if(esi != null){
            esi.setTex_eat(getTexture());
        }
    }

    /**
     * 载入渲染对象
     */
    @Override
    public Texture2D initDynamicTex() {
        src = Sprite.make(src_tex);
        // The lower-left corner sits at the render texture's origin.
        src.setAnchor(0, 0);
        src.setPosition(0,0);
        return null;
    }

    @Override
    public void startRender(float x, float y) {
    }

    public RenderTexture getRenderTexture() {
        return renderTexture;
    }

    public void setRenderTexture(RenderTexture renderTexture) {
        this.renderTexture = renderTexture;
    }

    public int getDynamic_width() {
        return dynamic_width;
    }

    public void setDynamic_width(int dynamic_width) {
        this.dynamic_width = dynamic_width;
    }

    public int getDynamic_height() {
        return dynamic_height;
    }

    public void setDynamic_height(int dynamic_height) {
        this.dynamic_height = dynamic_height;
    }

    public Texture2D getSrc_tex() {
        return src_tex;
    }

    public void setSrc_tex(Texture2D src_tex) {
        this.src_tex = src_tex;
    }

    public Texture2D getRender_tex() {
        return render_tex;
    }

    public void setRender_tex(Texture2D render_tex) {
        this.render_tex = render_tex;
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        super.setAnchor(anchorX, anchorY);
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        WYPoint pos = Director.getInstance().convertToGL(event.getX(), event.getY());
        // Example: with anchor 0.5 and dynamic_width 200, a touch at GL x 300 becomes 400, before
        // subclasses such as DaubSprite subtract the sprite position.
        float x = pos.x + anchorX * dynamic_width; //计算出渲染点的坐标
        float y = pos.y + anchorY * dynamic_height;
        startRender(x, y);
        return true;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        WYPoint pos = Director.getInstance().convertToGL(event.getX(), event.getY());
        float x = pos.x + anchorX * dynamic_width; //计算出渲染点的坐标
        float y = pos.y + anchorY * dynamic_height;
        startRender(x, y);
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        saveDynamicTex();
        // Returns false after saving, so the event is left unclaimed.
        return false;
    }

    public Sprite getSrc() {
        return src;
    }

    public void setSrc(Sprite src) {
        this.src = src;
    }
}
