/*
 * Base for one step inside an operate layer. It keeps the owning layer and forwards its completion
 * signals to it. A step ends by calling OperateEnd with the following step, or with null when it
 * is the last one. It can instead call OperateEndToDecoration to move on to a decoration layer, or
 * replaceNextLayer to swap the queued step. Sprite touch callbacks are left empty for subclasses
 * to override.
 */
package com.zenlerix.framework.layers;

import android.view.MotionEvent;

import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.types.WYColor4B;

/**
 * Base class for the layer of a single step within an operation layer
 */
public abstract class StepLayer extends BaseLayer implements OnMKSpriteTouchListener {

	protected BaseOperateLayer mOperateParent;
	
	
	public StepLayer(BaseOperateLayer mOperateParent) {
		super();
		this.mOperateParent = mOperateParent;
	}

	public StepLayer(BaseOperateLayer mOperateParent,WYColor4B color) {
		super(color);
		this.mOperateParent = mOperateParent;
	}
	
	public void OperateEnd(StepLayer nextStep){
		mOperateParent.setNextStep(nextStep);
	}
	
	/**
	 * Reports progress within the step to the parent's completeOneStep hook without advancing to
	 * another step.
	 */
	public void OperateEnded(Object... param){
		mOperateParent.completeOneStep(param);
	}
	
	public void replaceNextLayer(StepLayer nextStep){
		mOperateParent.replaceNextStep(nextStep);
	}
	
	public void OperateEndToDecoration(BaseDecorationLayer mDecorationLayer){
		mOperateParent.setNextToDeoration(mDecorationLayer);
	}
	
	/**
	 * Called when this step is left
	 */
	public abstract void End();

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		
	}

	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int recordCount,
			MotionEvent event) {
		
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		
	}
}
