/*
 * Runs a sequence of step layers inside one screen over an optional JPG background, with one
 * shared next button. A subclass sets the ids and button position in initNecessaryInfo, then
 * starts the sequence with doFirstStep. Each step reports its end through setNextStep,
 * replaceNextStep or setNextToDeoration, and the first and last of these reveal the button.
 * btnClick then either swaps in the next step or finishes: it ends the current step and shows a
 * decoration layer or calls completeAllStep. Pause and resume are forwarded to whichever step is
 * current.
 */
package com.zenlerix.framework.layers;

import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.scene.GameScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public abstract class BaseOperateLayer extends BaseLayer {

	protected GameScene gameScene;

	/**
	 * Steps registered so far, in order; setNextStep and doFirstStep append without duplicates,
	 * and replaceNextStep overwrites the last entry.
	 */
	protected ArrayList<StepLayer> steps = new ArrayList<StepLayer>();
	protected int currentStepIndex;
	protected StepLayer currentStep = null;
	/**
	 * Step that btnClick switches to; null means the current step is the last one, so a click ends
	 * the sequence instead.
	 */
	protected StepLayer nextStep = null;

	protected Button btn_next;

	protected Sprite operate_bg;
	protected int bgId;
	protected int btnId;
	protected float btnX;
	protected float btnY;

	protected BaseDecorationLayer mDecorationLayer = null;

	public BaseOperateLayer() {
		super();
		init();
	}

	public BaseOperateLayer(WYColor4B color) {
		super(color);
		init();
	}

	public void init() {
		// Runs from both constructors before any subclass field initializers, so bgId, btnId, btnX
		// and btnY must be assigned inside this hook; a zero id skips the matching node.
		initNecessaryInfo();

		if (!isPurityColorBg && bgId != 0) {
			Texture2D tex = Texture2D.makeJPG(bgId);
			operate_bg = Sprite.make(tex);
			operate_bg.setAnchor(0, 0);
			operate_bg.setPosition(0, 0);
			// Z order -1 keeps the background behind the steps at 0 and the button at 1.
			this.addChild(operate_bg, -1);
		}

		if (btnId != 0) {
			btn_next = Button.make(btnId, 0, this, "btnClick");
			btn_next.setPosition(btnX, btnY);
			// Hidden until a step reports that it has finished.
			btn_next.setVisible(false);
			this.addChild(btn_next, 1);
		}
	}

	/**
	 * Called after each step is completed; empty by default.
	 * @param param
	 */
	public void completeOneStep(Object... param) {

	}

	/**
	 * Called when all steps are completed.
	 */
	public abstract void completeAllStep();

	/**
	 * Sets up the layer's information:
	 * background picture configuration
	 * and next button configuration
	 */
	public abstract void initNecessaryInfo();

	/**
	 * Passing null marks the current step as the final one: the button still appears, and clicking
	 * it ends the step and calls completeAllStep.
	 */
	public void setNextStep(StepLayer nextStep) {
		btn_next.setVisible(true);
		this.nextStep = nextStep;
		if (nextStep != null && !steps.contains(nextStep))
			this.steps.add(nextStep);

		// Hands the overridable nextBtnShow hook to the scheduler instead of calling it inline.
		this.scheduleOnce(new TargetSelector(this, "nextBtnShow", null));
	}

	/**
	 * Replaces the next step
	 *
	 * @param nextStep
	 */
	public void replaceNextStep(StepLayer nextStep) {
		// Unlike setNextStep, this leaves the button's visibility as it is. With steps [A, B],
		// replacing with C gives [A, C]; a step already in the list is only stored as next.
		this.nextStep = nextStep;
		if (nextStep != null && !steps.contains(nextStep)) {
			if (steps.size() > 0)
				this.steps.remove(steps.size() - 1);
			this.steps.add(nextStep);
		}

		this.scheduleOnce(new TargetSelector(this, "nextBtnShow", null));
	}

	/**
	 * After the operation, go on to the given decoration layer
	 *
	 * @param mDecorationLayer
	 */
	public void setNextToDeoration(BaseDecorationLayer mDecorationLayer) {
		btn_next.setVisible(true);
		nextStep = null;
		this.mDecorationLayer = mDecorationLayer;
		this.scheduleOnce(new TargetSelector(this, "nextBtnShow", null));
	}

	public void btnClick() {
		if (nextStep != null) {
			doNextStep();
		} else {
			// The step stays a child of this layer here; only doNextStep removes the outgoing
			// step.
			currentStep.End();
			if (mDecorationLayer != null) {
				// Requires gameScene to have been set through setGameScene first.
				this.gameScene.addLayer(mDecorationLayer, true);
				mDecorationLayer.setGameScene(gameScene);
			} else {
				completeAllStep();
			}
		}
	}

	public void nextBtnShow() {

	}

	protected void doFirstStep(StepLayer firststep) {
		btn_next.setVisible(false);

		if (firststep != null && !steps.contains(firststep)) {
			this.steps.add(firststep);
			currentStepIndex = 0;
		}

		// Show the current layer
		this.addChild(firststep, 0);

		// Update the current layer
		currentStep = firststep;

		// Run the current layer
		currentStep.resume(false);
	}

	protected void doNextStep() {
		btn_next.setVisible(false);
		// Advance the index to the step that now becomes current
		currentStepIndex++;

		// Remove the previous step
		if (currentStep != null) {
			// The outgoing step is detached before its End runs.
			this.removeChild(currentStep, true);
			currentStep.End();
		}

		// Update the current layer
		currentStep = nextStep;

		// Show the current layer
		this.addChild(currentStep, 0);

		// Run the current layer
		currentStep.resume(false);
	}

	public GameScene getGameScene() {
		return gameScene;
	}

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	@Override
	public void btnOkClick_new(Object d) {
		super.btnOkClick_new(d);
		// Closes the whole scene after the base class has handled the OK click.
		BaseActivity.popScene();
	};

	@Override
	public void resume(boolean is) {
		super.resume(is);
		if (currentStep != null) {
			currentStep.resume(is);
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (currentStep != null) {
			currentStep.pause();
		}
	}

	public ArrayList<StepLayer> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<StepLayer> steps) {
		this.steps = steps;
	}

	public int getCurrentStepIndex() {
		return currentStepIndex;
	}

	public void setCurrentStepIndex(int currentStepIndex) {
		this.currentStepIndex = currentStepIndex;
	}

	public StepLayer getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(StepLayer currentStep) {
		this.currentStep = currentStep;
	}

	public Button getBtn_next() {
		return btn_next;
	}

	public void setBtn_next(Button btn_next) {
		this.btn_next = btn_next;
	}

	public Sprite getOperate_bg() {
		return operate_bg;
	}

	public void setOperate_bg(Sprite operate_bg) {
		this.operate_bg = operate_bg;
	}

	public void changeBackground(Texture2D tex) {
		// Releases the old texture before swapping in the new one; operate_bg exists only when
		// init found a background id.
		mTextureManagerUtil.removeTexture(operate_bg.getTexture(), true);
		operate_bg.setTexture(tex);
	}

	public BaseDecorationLayer getmDecorationLayer() {
		return mDecorationLayer;
	}

	public void setmDecorationLayer(BaseDecorationLayer mDecorationLayer) {
		this.mDecorationLayer = mDecorationLayer;
	}

	public StepLayer getNextStep() {
		return nextStep;
	}

}
