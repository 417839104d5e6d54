/*
 * Plays a hand-washing intro as a chain of actions and callbacks: the hand dips and rises, then
 * dropwater drops a fading droplet. washingEnd replaces the droplet with a towel sweep. cleanEnd
 * then swaps this layer in the scene for linked decoration, operate and final layers. Every
 * texture is created into cache, which onRemoved recycles, while pause and resume handle the home
 * music.
 */
package com.selratra.android_isalon.layer;

import com.selratra.android_isalon.NailActivity;
import com.selratra.android_isalon.R;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.scene.SyntheticalScene;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class PrepareLayer extends BaseLayer {

	private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();
	private MKSprite water;
	private MKSprite hand;
	private SyntheticalScene syntheticalScene;

	public PrepareLayer(SyntheticalScene scene) {
		this.syntheticalScene = scene;
		MKSprite bg = new MKSprite(
				mTextureManagerUtil.createTextureFromJPG(R.drawable.washing_bg, cache));
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		addChild(bg, 0);
		hand = new MKSprite(mTextureManagerUtil.createTextureFromPNG(R.drawable.hand, cache));
		hand.setPosition(400, 620);
		addChild(hand, 5);
		// washHand reads the hand's current position, so it must run after setPosition: the hand
		// goes from y 620 down to 400 and back.
		washHand();
		water = new MKSprite(mTextureManagerUtil.createTextureFromPNG(R.drawable.water_1, cache));
		water.setPosition(500, 230);
		addChild(water, 10);
		waterWave();
	}

	public void waterWave() {
		// A 1.5 s scale step and its reverse, repeated so the water keeps pulsing.
		ScaleTo stretch = (ScaleTo) ScaleTo.make(1.5f, 1, 1.1f).autoRelease();
		ScaleTo stretch_reverse = (ScaleTo) stretch.reverse().autoRelease();
		Sequence seq = (Sequence) Sequence.make(stretch, stretch_reverse).autoRelease();
		water.runActionForever(seq);
	}

	public void washHand() {
		MoveTo wash_down = (MoveTo) MoveTo.make(2.5f, hand.getPositionX(), hand.getPositionY(),
				hand.getPositionX(), hand.getPositionY() - 220).autoRelease();
		MoveTo reverse = (MoveTo) wash_down.reverse().autoRelease();
		DelayTime delay = (DelayTime) DelayTime.make(0.5f).autoRelease();
		// Callback names are looked up by string, so renaming dropwater, washingEnd or cleanEnd
		// breaks the chain.
		CallFunc dropwater = (CallFunc) CallFunc.make(this, "dropwater").autoRelease();
		hand.runActionSeq(wash_down, delay, reverse, dropwater);
	}

	/**
	 * Receives the droplet's ProgressTimer from dropwater's callback and removes it. It then sends
	 * the towel from (410, 540) to (610, 590) and back, 1.5 s each way, before cleanEnd.
	 */
	public void washingEnd(Object drop) {
		ProgressTimer pro_timer = (ProgressTimer) drop;
		removeChild(pro_timer, true);
		final MKSprite towel = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
				R.drawable.towel, cache));
		towel.setPosition(410, 540);
		addChild(towel, 11);
		MoveTo right = (MoveTo) MoveTo.make(1.5f, towel.getPositionX(), towel.getPositionY(),
				towel.getPositionX() + 200, towel.getPositionY() + 50).autoRelease();
		MoveTo left = (MoveTo) right.reverse().autoRelease();
		CallFunc cleanend = (CallFunc) CallFunc.make(new TargetSelector(this, "cleanEnd(Object)",
				new Object[] { towel })).autoRelease();
		towel.runActionSeq(right, left, cleanend);
	}

	public void dropwater() {
		MKSprite drop = new MKSprite(mTextureManagerUtil.createTextureFromPNG(R.drawable.droplet,
				cache));
		drop.autoRelease();
		ProgressTimer pro_timer = ProgressTimer.make(drop);
		pro_timer.autoRelease();
		pro_timer.setStyle(5);
		pro_timer.setPosition(450, 350);
		addChild(pro_timer, 12);
		MoveTo drop_down = (MoveTo) MoveTo.make(1f, pro_timer.getPositionX(),
				pro_timer.getPositionY(), pro_timer.getPositionX(), pro_timer.getPositionY() - 300)
				.autoRelease();
		ProgressTo pro = (ProgressTo) ProgressTo.make(0.5f, 100, 0f).autoRelease();
		// The Spawn runs the 1 s fall from y 350 to 50 together with the 0.5 s progress change
		// from 100 to 0. washingEnd follows once the Spawn ends.
		Spawn span = (Spawn) Spawn.make(drop_down, pro).autoRelease();
		CallFunc washingEnd = (CallFunc) CallFunc.make(
				new TargetSelector(this, "washingEnd(Object)", new Object[] { pro_timer }))
				.autoRelease();
		Sequence seq = (Sequence) Sequence.make(span, washingEnd).autoRelease();
		pro_timer.runAction(seq);
	}

	public void cleanEnd(Object towel) {
		MKSprite sprite = (MKSprite) towel;
		removeChild(sprite, true);
		DecorationLayer decorationLayer = new DecorationLayer();
		FinalLayer finalLayer = new FinalLayer();
		OperateLayer operateLayer = new OperateLayer(syntheticalScene);
		// The decoration and operate layers hold each other, and the final layer holds the operate
		// layer, before all three join the scene with final as main.
		decorationLayer.setOperateLayer(operateLayer);
		operateLayer.setDecorationLayer(decorationLayer);
		finalLayer.setOperateLayer(operateLayer);
		syntheticalScene.removeLayer(this, true);
		syntheticalScene.addLayer(decorationLayer, operateLayer, finalLayer);
		syntheticalScene.setMainLayer(finalLayer);
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		// Releases every texture this layer made, since each was created into cache.
		mTextureManagerUtil.recycle(cache, true);
	}

	@Override
	public void pause() {
		super.pause();
		NailActivity.pauseBackGroundMusic(NailActivity.MUSIC_HOME);
	}

	@Override
	public void resume(boolean lost) {
		super.resume(lost);
		if (AppSettings.getInstance().getSoundEnabled()) {
			// A stopped home track is played again; otherwise, including a null music_home, it is
			// resumed.
			if(NailActivity.music_home != null&&NailActivity.music_home.isStopped())
			{
				NailActivity.playBackGroundMusic(NailActivity.MUSIC_HOME);
			}else
			{
				NailActivity.resumeBackGroundMusic(NailActivity.MUSIC_HOME);
			}
		}
	}

}
