/*
 * Drives the main hand-decoration screen: a hand sprite with five nail sprites, an optional
 * full-nail suit overlay, per-finger decoration sprites, and bracelet and ring sprites on a top
 * layer. A sliding icon menu, backed by an in-app billing category, lists items. onItemClick
 * routes a free item by the current category name to the background, hand, bracelet, ring, nail
 * shape, suit or single-finger view; a locked item starts a purchase. After showPrompt enables the
 * nails, tapping one switches to SingleFingerLayer for that finger, and completeOneStep copies its
 * result back to one finger or to all five. Nail-shape changes and full resets play a clipper or
 * sponge animation that walks across the FINGER_X/FINGER_Y positions with scene input disabled,
 * then swap textures in a final callback.
 */
package com.selratra.android_isalon.layer;

import android.view.MotionEvent;

import com.selratra.android_isalon.R;
import com.selratra.android_isalon.adapter.MIAPAdapter;
import com.selratra.android_isalon.sprite.DecorationSprite;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.Category;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.scene.SyntheticalScene;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OperateLayer extends BaseOperateLayer implements
        MKScrollView.MKOnViewItemClick, OnMKSpriteTouchListener, InAppBilling.InAppBillingListener {

    /**
     * The hand type index and ".png" are appended, so type 0 gives "images/hand/hand0.png".
     */
    public static final String DEFAULT_HAND_PATH = "images/hand/hand";
    public static final String HAND_NAIL = "handnail";
    public static final String SUIT_NAIL = "suit";
    /**
     * The nail type and a FINGER_SUFFIX entry are appended, so type 2 on finger 1 gives
     * "images/handnail/handnail2_b.png"; the suit path below follows the same pattern.
     */
    public static String HAND_NAIL_PATH = "images/handnail/handnail";
    public static String HAND_SUIT_PATH = "images/suit/suit";
    private SyntheticalScene syntheticalScene;
    /**
     * Nail shape index; 0 is the default shape that reset restores and isNeedShowNailChangeDialog
     * compares against.
     */
    private int currentNailType = 0;
    /**
     * Finger (0-4) being edited in the single-finger view, or -1 when none;
     * applySingleFinger(MKSprite) indexes arrays with it, so it must not be -1 there.
     */
    public int currentOperateFinger = -1;
    /**
     * Last clicked icon position; set to -1 on category change, reset and purchase success so that
     * the next click on any position counts as new.
     */
    public int currentClickPosition = 0;
    private int currentHandType = 0;

    // The suffix of finger images
    public final String[] FINGER_SUFFIX = { "_a", "_b", "_c", "_d", "_e" };

    /**
     * FINGER_X and FINGER_Y are parallel arrays indexed by finger tag 0-4, shared by nails, suits,
     * tap prompts, tool animations and decoration offsets.
     */
    public final float[] FINGER_X = { 377, 441, 496, 555, 661 };// The position
                                                                // x of num of
                                                                // fingers
    public final float[] FINGER_Y = { 479, 553, 571, 553, 343 };// The position
                                                                // y of num of
                                                                // fingers

    // The dynamic texture list
    public ArrayList<Texture2D> cache = new ArrayList<Texture2D>(20);
    /**
     * Nail sprites; their tags 0-4 are what onClickDownSprite switches on.
     */
    public MKSprite[] fingers = new MKSprite[5];
    public Layer fingers_layer = Layer.make();

    /**
     * Suit nails are placed like the nails but get no tag or touch listener, so they do not route
     * taps.
     */
    public MKSprite[] suit_fingers = new MKSprite[5];
    public Layer suit_fingers_layer = Layer.make();

    /**
     * One decoration per finger, null while undecorated; each is added to its layer with a z order
     * equal to its finger index.
     */
    public DecorationSprite[] decoration_fingers = new DecorationSprite[5];
    public Layer decoration_fingers_layer = Layer.make();

    /**
     * Must be set through setDecorationLayer before popIconMenu, hideIconMenu, a "bg" click or
     * reset, since those call into it.
     */
    public DecorationLayer decorationLayer; // parent container
    private Layer iconMenuLayer = Layer.make(); // the menu of category icons
    private MKListView iconList = null; // choice image

    public SingleFingerLayer singleFingerLayer;

    private BaseLayer topLayer = new BaseLayer() {
    }; // bracelet and ring layer

    /**
     * Category chosen outside this layer; a nail tap passes it to showFinger and popIconMenu.
     */
    private String cliclCategoryName;

    private MKSprite hand;
    private MKSprite ring;
    private MKSprite bracelet;
    private MKSprite sponge;
    private MKSprite clipper;

    public Layer promptLayer;

    /**
     * Finger index where the sponge (reset) or clipper (change) currently sits during its
     * animation.
     */
    private int currentResetIndex = -1;
    private int currentChangeIndex = -1;
    public MIAPAdapter adapter;

    private Category currentCategory;
    private String currentCategoryName;
    private String[] mCategoriesNames;

    /**
     * The order matters: the hand is added before the nails, the billing listener and category are
     * set up before the adapter, and initSingleFinger runs before anything that calls
     * setHandVisible.
     */
    public OperateLayer(SyntheticalScene syntheticalScene) {
        this.syntheticalScene = syntheticalScene;
        hand = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
                DEFAULT_HAND_PATH + currentHandType + ".png", null));
        hand.setAnchor(0.5f, 0.0f);
        hand.setPosition(520f, 0f);
        addChild(hand, 0);

        addChild(fingers_layer, 10);
        createFingers(currentNailType);

        iconMenuLayer.setContentSize(960, 110);
        iconMenuLayer.setRelativeAnchorPoint(true);
        iconMenuLayer.setAnchor(0f, 1f);
        iconMenuLayer.setPosition(0f, 0f);
        iconMenuLayer.setVisible(false);

        addChild(iconMenuLayer, 50);

        MKSprite kuang = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
                R.drawable.ui02_kuang, null));
        kuang.setAnchor(0.5f, 0.0f);
        kuang.setPosition(480f, 0f);
        iconMenuLayer.addChild(kuang, 0);

        // Registers this layer so that IAB_Succeeded can refresh the icon list after a purchase.
        InAppBilling.getInstance().setIABListener(this);
        
        mCategoriesNames = InAppBilling.getCategoryNamesFromXML();
        // The first category listed in the XML is the initial one, so the list must hold at least
        // one name.
        currentCategoryName = mCategoriesNames[0];
        currentCategory = InAppBilling.getCategory(currentCategoryName);
        
        // The adapter draws the category icons and uses the lock and select textures to mark
        // locked and chosen items.
        adapter = new MIAPAdapter(BaseApplication.type_icons.get(currentCategoryName), Texture2D.makePNG(R.drawable.ui02_lock), Texture2D.makePNG(R.drawable.ui02_select), currentCategory);

        iconList = new MKListView();
        iconList.setAnchor(0.5f, 0);
        iconList.setRelativeAnchorPoint(true);
        iconList.setPosition(480f, 0f);
        iconList.setSize(780, 80);
        iconList.setHorizontal(true);
        iconList.setLeftMargin(20f);
        iconList.setSpace(50f);
        iconList.setAdapter(adapter);
        iconList.setOnVewItemClick(this);
        iconMenuLayer.addChild(iconList, 10);

        addChild(topLayer, 20);

        initSingleFinger();

        addChild(decoration_fingers_layer, 13);
        initDecorationContainer();
        addChild(suit_fingers_layer, 15);
        // Whether this layer is visible is the only record that a suit is on; createSuitFingers,
        // removeSuit, reset and the dialog checks all read it.
        suit_fingers_layer.setVisible(false);
    }

    @Override
    public void initNecessaryInfo() {
        bgId = 0;
        btnId = 0;
    }

    public DecorationLayer getDecorationLayer() {
        return decorationLayer;
    }

    public void setDecorationLayer(DecorationLayer decorationLayer) {
        this.decorationLayer = decorationLayer;
    }

    /**
     * 
     * createFingers: 显示指甲
     */
    public void createFingers(int fingerType) {
        // The first call creates and positions the five sprites; later calls keep the sprites and
        // only swap their textures.
        Texture2D finger_tex;
        for (int i = 0; i < 5; i++) {
            finger_tex = mTextureManagerUtil
                    .createTextureFromPNG(HAND_NAIL_PATH + fingerType
                            + FINGER_SUFFIX[i] + ".png", null);
            if (fingers[i] == null) {
                fingers[i] = new MKSprite(finger_tex);
                fingers[i].setAnchor(0.5f, 0f);
                fingers[i].setPosition(FINGER_X[i], FINGER_Y[i]);
                fingers[i].setTag(i);
                fingers[i].setOnMKSpriteTouchListener(this);
                fingers_layer.addChild(fingers[i]);
            } else {
                // The old texture is handed to removeTexture before the new one is set, so
                // repeated shape changes do not pile up textures.
                mTextureManagerUtil.removeTexture(fingers[i].getTexture(), true);
                fingers[i].setTexture(finger_tex);
            }
        }
        // Nails stay untappable until showPrompt enables the layer.
        fingers_layer.setEnabled(false);
    }

    /**
     * Follows the same create-or-swap pattern as createFingers, then shows the suit layer in place
     * of the nails.
     */
    public void createSuitFingers(int fingerType) {
        Texture2D finger_tex;

        for (int i = 0; i < 5; i++) {
            finger_tex = mTextureManagerUtil
                    .createTextureFromPNG(HAND_SUIT_PATH + fingerType
                            + FINGER_SUFFIX[i] + ".png", null);

            if (suit_fingers[i] == null) {
                suit_fingers[i] = new MKSprite(finger_tex);
                suit_fingers[i].setAnchor(0.5f, 0f);
                suit_fingers[i].setPosition(FINGER_X[i], FINGER_Y[i]);

                suit_fingers_layer.addChild(suit_fingers[i]);
            } else {
                mTextureManagerUtil.removeTexture(suit_fingers[i].getTexture(), true);
                suit_fingers[i].setTexture(finger_tex);
            }
        }
        // The toggle runs only when the suit is not already showing, so switching between suits
        // just swaps textures.
        if (!suit_fingers_layer.isVisible()) {
            fingers_layer.setVisible(false);
            suit_fingers_layer.setVisible(true);
        }
    }

    /**
     * Restores the plain nails and releases the suit textures; the suit sprites stay in the array,
     * so the next createSuitFingers takes its texture-swap branch.
     */
    public void removeSuit() {
        if (suit_fingers_layer.isVisible()) {
            fingers_layer.setVisible(true);
            suit_fingers_layer.setVisible(false);

            for (int i = 0; i < 5; i++) {
                if (suit_fingers[i] != null) {
                    mTextureManagerUtil.removeTexture(suit_fingers[i]
                            .getTexture(), true);
                }
            }
        }
    }

    /**
     * Closes the icon menu, builds the five tap markers once (each 10 above its nail), and enables
     * the nail layer so taps reach onClickDownSprite.
     */
    public void showPrompt() {
        if (iconMenuLayer.isVisible()) {
            hideIconMenu();
        }

        if (promptLayer == null) {
            promptLayer = Layer.make();
            Sprite tap;
            for (int i = 0; i < 5; i++) {
                tap = Sprite.make(R.drawable.ui02_tap);
                tap.setAnchor(0.5f, 0.0f);
                tap.setPosition(FINGER_X[i], FINGER_Y[i] + 10);
                promptLayer.addChild(tap);
            }
            addChild(promptLayer, 30);
        }
        promptLayer.setVisible(true);
        fingers_layer.setEnabled(true);
    }

    public void dismissPrompt() {
        // The nail layer is disabled only when a prompt was actually showing.
        if (promptLayer != null && promptLayer.isVisible()) {
            promptLayer.setVisible(false);
            fingers_layer.setEnabled(false);
        }
    }

    // 设置sprite可见
    public void setHandVisible(boolean b) {
        // The full-hand view and the single-finger view are exclusive: true shows the hand, nails,
        // top layer and decorations and hides the single finger; false does the reverse.
        hand.setVisible(b);
        fingers_layer.setVisible(b);
        topLayer.setVisible(b);
        decoration_fingers_layer.setVisible(b);
        singleFingerLayer.setVisible(!b);
    }

    public void initSingleFinger() {
        // The layer gets this OperateLayer both through its constructor and through
        // setOperateLayer below.
        singleFingerLayer = new SingleFingerLayer(this);
        singleFingerLayer.setRelativeAnchorPoint(true);
        singleFingerLayer.setAnchor(0, 0);
        singleFingerLayer.setPosition(0, 0);

        addChild(singleFingerLayer, 20);

        singleFingerLayer.setOperateLayer(this);
        singleFingerLayer.setVisible(false);
    }

    public void initDecorationContainer() {
        for (int i = 0; i < 5; i++) {
        }
    }

    /**
     * 
     * popIconMenu: 选择饰品
     */
    public synchronized void popIconMenu(String categoryName) {
        // Changing category resets the click position and reloads the adapter; reopening the same
        // category keeps the current selection.
        if (!currentCategoryName.equals(categoryName)) {
            currentClickPosition = -1;
            currentCategoryName = categoryName;
            currentCategory = InAppBilling.getCategory(currentCategoryName);
            adapter.changeContent(BaseApplication.type_icons.get(currentCategoryName), currentCategory, currentCategoryName);
        }
        if (!iconMenuLayer.isVisible()) {
            iconMenuLayer.setVisible(true);
        }
        // The menu has height 110 and is anchored at its top-left, so at y 0 it sits just below
        // the screen and at y 110 it is fully shown, reached over 0.5 seconds.
        MoveTo up = (MoveTo) MoveTo.make(0.5f, iconMenuLayer.getPositionX(), 0,
                iconMenuLayer.getPositionX(), 110).autoRelease();
        // CallFunc finds the method by its name string, so renaming enableCall or hideMenu would
        // silently break these callbacks.
        CallFunc call = (CallFunc) CallFunc.make(this, "enableCall").autoRelease();
        Sequence sequence = (Sequence) Sequence.make(up, call).autoRelease();
        // Decoration buttons stay disabled while the menu moves and are re-enabled by enableCall
        // when the move ends.
        decorationLayer.setEnabled(false);
        iconMenuLayer.runAction(sequence);
    }

    public void enableCall() {
        decorationLayer.setEnabled(true);
    }

    /**
     * 
     * hideIconMenu: 隐藏饰品选择菜单
     */
    public synchronized void hideIconMenu() {
        // Reverses the slide from 110 to 0, then hides the menu and re-enables decoration input in
        // that order; button focus is cleared at once, not after the slide.
        if (iconMenuLayer.isVisible()) {
            MoveTo down = (MoveTo) MoveTo.make(0.5f, iconMenuLayer.getPositionX(), 110,
                    iconMenuLayer.getPositionX(), 0).autoRelease();
            CallFunc hideMenu = (CallFunc) CallFunc.make(this, "hideMenu").autoRelease();
            CallFunc call = (CallFunc) CallFunc.make(this, "enableCall").autoRelease();
            Sequence sequence = (Sequence) Sequence.make(down, hideMenu, call).autoRelease();
            decorationLayer.setEnabled(false);
            iconMenuLayer.runAction(sequence);
            decorationLayer.clearBtnFocuse();
        }
    }

    public void hideMenu() {
        iconMenuLayer.setVisible(false);
    }

    public void showMenu() {
        iconMenuLayer.setVisible(true);
    }

    /**
     * Hides the menu without animation and reports whether it had been visible, so the caller
     * knows whether to restore it with showMenu.
     */
    public boolean temporaryHideMenu() {
        if (iconMenuLayer.isVisible()) {
            iconMenuLayer.setVisible(false);
            return true;
        } else {
            return false;
        }
    }

    public void completeAllStep() {

    }

    /**
     * 
     * completeOneStep: 单次结束
     */
    public void completeOneStep(Object... param) {
        // The menu is closed first, even when no params are given.
        hideIconMenu();
        // param[0] selects the mode: APPLY_ONE applies to the current finger, APPLY_ALL to all fingers.
        // param[1] must then be the decoration MKSprite.
        if (param != null && param.length > 0) {
            // param[0] must not be null here, and param[1] must be an MKSprite for either mode.
            if (param[0].equals(SingleFingerLayer.APPLY_ONE)) {
                applySingleFinger((MKSprite) param[1]);
            } else if (param[0].equals(SingleFingerLayer.APPLY_ALL)) {
                applyAllFinger((MKSprite) param[1]);
            }
        }
    }

    /**
     * 
     * applySingleFinger: 单次应用到某个手指
     */
    public void applySingleFinger() {
        // With no finger selected, nothing is applied; the view only returns to the hand.
        if (currentOperateFinger != -1) {
            applySingleFinger(singleFingerLayer.decorationContainer[currentOperateFinger]);
        } else {
            if (singleFingerLayer.isVisible()) {
                setHandVisible(true);
            }
        }
    }

    /**
     * Any old decoration on the finger is removed from its layer, unregistered and has its texture
     * released before a new DecorationSprite is built from the given sprite, fitted by
     * operateFinger and added.
     */
    public void applySingleFinger(MKSprite decoration) {
        if (decoration_fingers[currentOperateFinger] != null) {
            decoration_fingers_layer.removeChild(
                    decoration_fingers[currentOperateFinger], true);
            DynamicSpriteFactory.getInstance().unRegisterDynamicSprite(
                    decoration_fingers[currentOperateFinger]);
            mTextureManagerUtil.removeTexture(
                    decoration_fingers[currentOperateFinger].getTexture(),
                    true);
            decoration_fingers[currentOperateFinger] = null;
        }
        decoration_fingers[currentOperateFinger] = new DecorationSprite(
                decoration);
        operateFinger(decoration_fingers[currentOperateFinger],
                currentOperateFinger);

        decoration_fingers_layer.addChild(
                decoration_fingers[currentOperateFinger], currentOperateFinger);

        // Cleared so that a later applySingleFinger() without a new tap takes its no-finger
        // branch.
        currentOperateFinger = -1;

        singleFingerLayer.clearDecorationContainer();
        if (singleFingerLayer.isVisible()) {
            setHandVisible(true);
        }
    }

    public void setSingeLyerButton(boolean b) {
        // Acts only while the single-finger view is showing.
        if (singleFingerLayer.isVisible()) {
            singleFingerLayer.buttonLayer.setVisible(b);
        }
    }

    /**
     * 
     * applyAllFinger:应用到全部手指
     */
    public void applyAllFinger(MKSprite decoration) {
        // Each finger gets its own DecorationSprite built from the same source, after the same
        // removal and release as in applySingleFinger.
        for (int i = 0; i < 5; i++) {
            if (decoration_fingers[i] != null) {
                decoration_fingers_layer.removeChild(decoration_fingers[i],
                        true);
                DynamicSpriteFactory.getInstance().unRegisterDynamicSprite(
                        decoration_fingers[i]);
                mTextureManagerUtil.removeTexture(
                        decoration_fingers[i].getTexture(), true);
                decoration_fingers[i] = null;
            }
            decoration_fingers[i] = new DecorationSprite(decoration);

            operateFinger(decoration_fingers[i], i);
            decoration_fingers_layer.addChild(decoration_fingers[i], i);
        }

        currentOperateFinger = -1;

        singleFingerLayer.clearDecorationContainer();
        if (singleFingerLayer.isVisible()) {
            setHandVisible(true);
        }
    }

    /**
     * 
     * operateFinger: 适配每个手指 each finger has specific rotate and scale
     */
    public void operateFinger(DecorationSprite sprite, int which) {
        // Decorations are fitted per finger: finger 4 at (661, 343) is scaled 0.28 x 0.27, rotated
        // 37.1 and placed at (649, 333), while fingers 1 and 3 share the last branch, so finger 1
        // lands at (451, 544).
        if (which == 0) {
            sprite.setScale(0.23f, 0.24f);
            sprite.setRotation(-4.8f);
            sprite.setPosition(FINGER_X[which] + 10, FINGER_Y[which] - 8);
        } else if (which == 4) {
            sprite.setScale(0.28f, 0.27f);
            sprite.setRotation(37.1f);
            sprite.setPosition(FINGER_X[which] - 12, FINGER_Y[which] - 10);
        } else if (which == 2) {
            sprite.setScale(0.28f, 0.28f);
            sprite.setPosition(FINGER_X[which] + 10, FINGER_Y[which] - 9);
        } else {
            sprite.setScale(0.28f, 0.26f);
            sprite.setPosition(FINGER_X[which] + 10, FINGER_Y[which] - 9);
        }

    }

    /**
     * 对于饰品列表的点击事件，包括手元，指甲，首饰
     */
    public void onItemClick(int position, Button convertView) {
        // A repeat click on the selected position skips this branch; only the jewel category acts
        // on repeats.
        if (currentClickPosition != position) {
            if (currentCategory.isFree(position)) {
                adapter.showClickBg(position);
                cleanStringCahe();
                // Builds the item path, e.g. "images/ring/ring3"; the branches that load a texture
                // append ".png", and "bg" uses only the position.
                stringCache.append("images/").append(currentCategoryName)
                        .append(File.separator).append(currentCategoryName)
                        .append(position);

                if ("bg".equals(currentCategoryName)) { // 换背景
                    decorationLayer.changeBackground(position);
                } else if ("hand".equals(currentCategoryName)) {
                    stringCache.append(".png");
                    Texture2D tex = mTextureManagerUtil
                            .createTextureFromPNG(stringCache.toString(), cache);
                    // Mirrors the hand swap in reset: the old texture is dropped from cache and
                    // released with false, and the new one was created with cache.
                    cache.remove(hand.getTexture());
                    mTextureManagerUtil.removeTexture(hand.getTexture(), false);
                    hand.setTexture(tex);
                    currentHandType = position;
                    singleFingerLayer.setHandType(position);
                } else if ("bracelet".equals(currentCategoryName)) {
                    stringCache.append(".png");
                    Texture2D tex = mTextureManagerUtil
                            .createTextureFromPNG(stringCache.toString(), null);
                    // The bracelet is created on first use at (493, 170) on the top layer; reset
                    // removes it and sets the field to null so it is created again.
                    if (bracelet == null) {
                        bracelet = new MKSprite(tex);
                        bracelet.setPosition(493, 170);
                        bracelet.autoRelease();
                        topLayer.addChild(bracelet);
                    } else {
                        mTextureManagerUtil.removeTexture(
                                bracelet.getTexture(), false);
                        bracelet.setTexture(tex);
                    }
                } else if ("ring".equals(currentCategoryName)) {
                    stringCache.append(".png");
                    Texture2D tex = mTextureManagerUtil
                            .createTextureFromPNG(stringCache.toString(), null);
                    if (ring == null) {
                        ring = new MKSprite(tex);
                        ring.setPosition(496, 414);
                        ring.autoRelease();
                        topLayer.addChild(ring);
                    } else {
                        mTextureManagerUtil.removeTexture(ring.getTexture(),
                                false);
                        ring.setTexture(tex);
                    }
                } else if ("nailshape".equals(currentCategoryName)) {
                    // The animation runs only for a different shape; currentNailType changes at
                    // once, while the nail textures change only when changeEnd runs.
                    if (currentNailType != position) {
                        changeNailAnimation(position);
                        currentNailType = position;
                        singleFingerLayer.setNailType(position);
                    }
                } else if ("suit".equals(currentCategoryName)) {
                    createSuitFingers(position);
                } else {
                    // Every other category is forwarded only while the single-finger view is
                    // showing.
                    if (singleFingerLayer.isVisible()) {
                        singleFingerLayer.itemClick(position,
                                currentCategoryName, currentCategory);
                    }
                }
            } else {
                // A locked item starts a purchase only when a network is available; otherwise an
                // informational dialog is shown.
                if (Utils.checkNetwork(context)) {
                    purchase();
                } else {
                    Dialog d = MKDialogFactory.getInstance().createDialog(null,
                            context.getString(R.string.str_networkclose));
                    d.addButton(btnOk, labelOk, null);
                    d.show(true);
                }
            }
        } else {
            // Jewels are forwarded even on a repeat click, so the same jewel icon can be applied
            // again.
            if ("jewel".equals(currentCategoryName)) {
                if (singleFingerLayer.isVisible()) {
                    singleFingerLayer.itemClick(position, currentCategoryName,
                            currentCategory);
                }
            }
        }
        // Recorded for locked clicks too, so a second tap on the same locked item does nothing
        // until the position changes or IAB_Succeeded sets it to -1.
        currentClickPosition = position;
    }

    public void purchase() {
        // The product id is built from the app package name and "unlock_all"; the Flurry event is
        // logged only when DEBUG_INFO is false.
        String packageName = InAppBilling.getFullPackageName(context
                .getPackageName(), "unlock_all");
        InAppBilling.getInstance().purchase(packageName);
        if (!BaseApplication.DEBUG_INFO) {
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("IAP - 2 - Purchase Started",
                    "unlock_all");
            FlurryAgent.logEvent("IAP - 2 - Purchase Started", params);
        }
    }

    public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent evt) {
        switch (tag) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            // The layer is disabled while the view switches: the prompt is removed, the finger is
            // recorded, the single-finger view is opened for the clicked category and the menu
            // slides up.
            setEnabled(false);
            dismissPrompt();
            currentOperateFinger = tag;
            singleFingerLayer.showFinger(cliclCategoryName, tag);
            setHandVisible(false);
            popIconMenu(cliclCategoryName);
            setEnabled(true);
            break;
        default:
            break;
        }
    }

    public void onMoveSprite(MKSprite sprite, int tag, int point_num,
            MotionEvent evt) {
    }

    public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent evt) {
    }

    /**
     * All decoration children are removed from the layer first; then each finger's single-finger
     * data is cleared and its decoration unregistered and released.
     */
    public void clearDecoration() {
        DynamicSpriteFactory dsf = DynamicSpriteFactory.getInstance();
        decoration_fingers_layer.removeAllChildren(true);
        for (int i = 0; i < 5; i++) {
            clearSingleFinger(i);

            if (decoration_fingers[i] != null) {
                dsf.unRegisterDynamicSprite(decoration_fingers[i]);
                mTextureManagerUtil.removeTexture(decoration_fingers[i]
                        .getTexture(), true);
                decoration_fingers[i] = null;
            }
        }
        currentOperateFinger = -1;
    }

    public void clearSingleFinger(int position) {
        // Clears the given finger's container, jewels and daubs; resetPattern runs on every call,
        // so clearDecoration triggers it five times.
        singleFingerLayer.decorationContainer[position].removeAllChildren(true);
        singleFingerLayer.jewelsBean[position].clear();
        singleFingerLayer.daubBeans[position].clear();
        singleFingerLayer.resetPattern();
    }

    /**
     * Scene input is off until changeEnd; the clipper is created once at z 40 and starts at finger
     * 0, offset by (42, 5).
     */
    public void changeNailAnimation(int index) {
        syntheticalScene.setLayersEnabled(false);
        currentChangeIndex = 0;
        if (clipper == null) {
            clipper = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
                    R.drawable.nailclipper1, null));
            clipper.setAnchor(0.5f, 0.0f);
            clipper.autoRelease();
            addChild(clipper, 40);
        }
        clipper.setVisible(true);
        clipper.setPosition(FINGER_X[currentChangeIndex] + 42,
                FINGER_Y[currentChangeIndex] + 5);
        Animate clipAnimate = (Animate) Animate.make((Animation) new Animation(0, 0.2f, new int[] {
                R.drawable.nailclipper0, R.drawable.nailclipper1 }).autoRelease())
                .autoRelease();
        Animate clipAnimate2 = (Animate) Animate.make((Animation) new Animation(0, 0.2f, new int[] {
                R.drawable.nailclipper2, R.drawable.nailclipper3 }).autoRelease())
                .autoRelease();
        CallFunc changePositionCall = (CallFunc) CallFunc.make(this, "changePosition")
                .autoRelease();
        CallFunc changeEnd = (CallFunc) CallFunc.make(new TargetSelector(this,
                "changeEnd(int)", new Object[] { index })).autoRelease();

        // The first clip animation plays four times, with changePosition after each moving the
        // clipper from finger 0 to finger 4; the second animation then plays at finger 4, and
        // changeEnd receives the index through the TargetSelector.
        clipper.runActionSeq(clipAnimate, changePositionCall, clipAnimate,
                changePositionCall, clipAnimate, changePositionCall,
                clipAnimate, changePositionCall, clipAnimate2, changeEnd);
    }

    public void changePosition() {
        // Called exactly four times per sequence, so the index goes 1, 2, 3, 4 and stays inside
        // the finger arrays.
        currentChangeIndex += 1;
        clipper.setPosition(FINGER_X[currentChangeIndex] + 42,
                FINGER_Y[currentChangeIndex] + 5);
    }

    /**
     * Hides the clipper, loads the new nail shape, and gives input back to the scene.
     */
    public void changeEnd(int index) {
        clipper.setVisible(false);
        createFingers(index);
        syntheticalScene.setLayersEnabled(true);
    }

    public void resetAnimation() {
        syntheticalScene.setLayersEnabled(false);
        // The sponge starts at finger 4; the four resetCall steps move it down to finger 0, and
        // the fifth shake ends in reset.
        currentResetIndex = 4;
        if (sponge == null) {
            sponge = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
                    R.drawable.ui02_sponge_s, null));
            sponge.setAnchor(0.5f, 0.0f);
            sponge.autoRelease();
            addChild(sponge, 40);
        }
        sponge.setVisible(true);
        sponge.setPosition(FINGER_X[currentResetIndex],
                FINGER_Y[currentResetIndex]);

        Shake resetShake = (Shake) Shake.make(0.5f, 10f).autoRelease();
        CallFunc resetCall = (CallFunc) CallFunc.make(this, "resetCall").autoRelease();
        CallFunc resetAll = (CallFunc) CallFunc.make(this, "reset").autoRelease();

        sponge.runActionSeq(resetShake, resetCall, resetShake, resetCall,
                resetShake, resetCall, resetShake, resetCall, resetShake,
                resetAll);
    }

    public void resetCall() {
        currentResetIndex--;
        sponge.setPosition(FINGER_X[currentResetIndex],
                FINGER_Y[currentResetIndex]);
    }

    /**
     * Puts everything back to defaults: tools hidden, prompt and focus cleared, bracelet and ring
     * removed and set to null, decorations cleared, suit hidden, nail and hand type set to 0,
     * background 0 and click position -1, then scene input re-enabled.
     */
    public void reset() {
        sponge.setVisible(false);
        dismissPrompt();
        decorationLayer.clearBtnFocuse();
        topLayer.removeAllChildren(true);
        bracelet = null;
        ring = null;
        clearDecoration();
        
        if (suit_fingers_layer.isVisible()) {
            fingers_layer.setVisible(true);
            suit_fingers_layer.setVisible(false);
        }
        if (currentNailType != 0) {
            currentNailType = 0;
            createFingers(currentNailType);
            singleFingerLayer.setNailType(0);
        }
        if (currentHandType != 0) {
            currentHandType = 0;
            Texture2D tex = mTextureManagerUtil.createTextureFromPNG(
                    DEFAULT_HAND_PATH + currentHandType + ".png", cache);
            cache.remove(hand.getTexture());
            mTextureManagerUtil.removeTexture(hand.getTexture(), false);
            hand.setTexture(tex);
            singleFingerLayer.setHandType(0);
        }
        decorationLayer.changeBackground(0);
        currentClickPosition = -1;

        syntheticalScene.setLayersEnabled(true);
    }

    public boolean isChangedFinger() {
        return singleFingerLayer.isChangedFinger();
    }

    public boolean isNeedShowNailChangeDialog() {
        // True when the nails differ from default by shape, by a worn suit, or by single-finger
        // edits.
        return currentNailType != 0 || suit_fingers_layer.isVisible()
                || isChangedFinger();
    }

    public boolean isNeedShowNailArtChangeDialog() {
        return suit_fingers_layer.isVisible();
    }

    public void resetSingleFinger() {
        this.singleFingerLayer.resetAnimation();
    }

    public String getCliclCategoryName() {
        return cliclCategoryName;
    }

    public void setCliclCategoryName(String cliclCategoryName) {
        this.cliclCategoryName = cliclCategoryName;
    }

    /**
     * Reloads the current category so that its lock marks reflect the purchase, and clears the
     * click position so the same item can be chosen at once.
     */
    public void IAB_Succeeded() {
        adapter.changeContent(BaseApplication.type_icons.get(currentCategoryName), currentCategory, currentCategoryName);
        currentClickPosition = -1;
    }

    public void IAB_Failed(int error) {
    }
}
