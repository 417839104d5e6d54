/*
 * Lets the user edit one enlarged finger. A finger sprite and a nail-shape sprite sit at the
 * center, and each of the five fingers has a decoration container holding its jewels, its masked
 * pattern and its polish strokes. showFinger must run first, because it sets currentFinger, which
 * the editing methods use to index every per-finger array. itemClick adds decorations to that
 * finger's container, and startDaub records each polish stroke as it starts so cancelDaub can undo
 * it. applyToSingle, or applyToAll (which first copies the current finger's jewels, strokes and
 * pattern to the other four), passes the container to OperateEnded and then back() clears the
 * editing state; resetAnimation shakes a sponge and then wipes the current finger in reset.
 */
package com.selratra.android_isalon.layer;

import com.android.porting.common.billing_amazon.CatalogEntry;
import com.android.porting.common.billing_amazon.Managed;
import com.android.porting.common.billing_amazon.Purchase;
import com.selratra.android_isalon.NailApplication;
import com.selratra.android_isalon.R;
import com.selratra.android_isalon.sprite.DynamicBean;
import com.selratra.android_isalon.sprite.JewelsBean;
import com.selratra.android_isalon.sprite.SpriteBean;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.Category;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.sprtite.extend.DaubSprite;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.ShadeSprite;
import com.zenlerix.framework.util.RGBUtils;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each DaubSprite that itemClick creates gets this layer as its start listener, so starting to
 * paint on it calls startDaub.
 */
public class SingleFingerLayer extends StepLayer implements DaubSprite.StartDaubListener{

    /**
     * Number appended to FINGER_PATH to pick the finger image. old_handType holds the value
     * refresh compares against, so the texture is reloaded only when the type changed.
     */
    private int handType = 0;//初始是样板0
    private int old_handType = 0;

    /**
     * Picks the nail-shape image; it also picks the mask texture that itemClick uses for patterns
     * and polish, so a change affects what gets built next.
     */
    private int nailType = 0;
    private int old_nailType = 0;
    /**
     * Completed with handType and ".png"; type 2, for example, gives images/finger/finger2.png.
     */
    public static final String FINGER_PATH = "images/finger/finger";
    private MKSprite finger;
    public static final String NAIL_SHAPE_PATH = "images/nailshape/nailshape";
    private MKSprite nail;
    private OperateLayer operateLayer;

    //饰品的rect
    private WYRect rect;

    /**
     * Created on the first resetAnimation and reused after that.
     */
    private MKSprite sponge;
    /**
     * 5 containers for jewels/ dynamic sprites/ patterns
     */
    public final MKSprite[] decorationContainer = new MKSprite[5];
    /**
     * Tag given to every jewel sprite that itemClick creates.
     */
    public static final int TAG_JEWEL = 256;
    /**
     * Tag of a container's pattern sprite; itemClick looks up the old pattern by this tag to
     * remove it before it adds a new one.
     */
    public static final int PATTERN = 16;
    /**
     * Indexed by finger; null means that finger has no pattern, and applyToAll uses this to choose
     * between copying and clearing patterns.
     */
    public ShadeSprite[] patterns = new ShadeSprite[5];//5个指甲的花纹
    /**
     * Source and mask textures of each finger's pattern, kept so applyToAll can build the same
     * ShadeSprite on the other fingers.
     */
    public Texture2D[] pattern_src_texs = new Texture2D[5];
    public Texture2D[] pattern_mask_texs = new Texture2D[5];
    /**
     * Per-finger record of jewel sprites and their SpriteBeans; showFinger loads the tool layer
     * from the current finger's entry.
     */
    public JewelsBean[] jewelsBean = new JewelsBean[5];

    /**
     * Jewel editing controls. Created hidden, and showToolLayer hides and locks them for every
     * category except jewel.
     */
    private ToolLayer toolLayer = new ToolLayer();

    //向上层apply按钮
    private Button btn_apply_all;
    private Button btn_apply_single;
    /**
     * Shown only while a polish stroke can be undone, that is, while currentDaubIndex is at least
     * 0.
     */
    private Button btn_cancel;
    //apply列表类型
    public static final int APPLY_ONE = 1;
    /**
     * One of these two codes goes to OperateEnded to say whether the finished container applies to
     * the current finger alone or to all five.
     */
    public static final int APPLY_ALL = 2;

    /**
     * Strokes started since the last back() or reset(), in the order they started.
     * currentDaubIndex points at the newest one, so cancelDaub undoes the newest stroke first.
     */
    private ArrayList<DaubSprite> daubSprites = new ArrayList<DaubSprite>();
    //當前染色點的索引
    private int currentDaubIndex = -1;
    /**
     * Per-finger record of polish sprites with their flip flags and heights; applyToAll reads it
     * to rebuild the strokes on other fingers.
     */
    public DynamicBean[] daubBeans = new DynamicBean[5];

    //每次显示finger时，会被赋值相应的fingerIndex
    public int currentFinger = -1;
    //此层放置三个按钮
    public Layer buttonLayer = Layer.make();
    /**
     * Textures loaded with this list are collected here; setFinger takes the old finger texture
     * out of it before freeing that texture.
     */
    private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();

    /**
     * Loads finger and nail type 0, builds the three buttons and the hidden tool layer on
     * buttonLayer, then creates the five containers without adding them to the layer.
     */
    public SingleFingerLayer(BaseOperateLayer mOperateParent) {
        super(mOperateParent);
        // stringCache is a shared builder, so it is cleared before each path is built; without
        // this, the new path would be appended to the old one.
        cleanStringCahe();
        //加载手指
        stringCache.append(FINGER_PATH).append(handType).append(".png");
        finger = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
                stringCache.toString(), cache));
        finger.setAnchor(.5f, 0f);
        finger.setPosition(480, 0);
        addChild(finger, 0);

        cleanStringCahe();
        stringCache.append(NAIL_SHAPE_PATH).append(nailType).append(".png");
        nail = new MKSprite(mTextureManagerUtil.createTextureFromPNG(
                stringCache.toString(), cache));
        // Both sprites are anchored at bottom center. The nail's base at y=354 is the baseline
        // that every pattern, jewel and polish position below is offset from.
        nail.setAnchor(.5f, 0.0f);
        nail.setPosition(485, 354);
        addChild(nail, 1);

        // Buttons call their handlers by method name, so renaming applyToAll, applyToSingle or
        // cancelDaub breaks them without a compile error.
        btn_apply_all = Button.make(R.drawable.ui02_apply_to_all,
                R.drawable.ui02_apply_to_all_1, this, "applyToAll");
        btn_apply_all.setPosition(700, 340);
        buttonLayer.addChild(btn_apply_all, 10);

        btn_apply_single = Button.make(R.drawable.ui02_hand,
                R.drawable.ui02_hand_1, this, "applyToSingle");
        btn_apply_single.setPosition(700, 250);
        buttonLayer.addChild(btn_apply_single, 10);

        btn_cancel = Button.make(R.drawable.ui02_delete,
                R.drawable.ui02_delete_1, this, "cancelDaub");
        btn_cancel.setPosition(700, 160);
        buttonLayer.addChild(btn_cancel, 10);
        btn_cancel.setVisible(false);

        toolLayer.setAnchor(.5f, 1.0f);
        toolLayer.setPosition(480, 620);
        toolLayer.setVisible(false);

        addChild(buttonLayer, 10);
        buttonLayer.addChild(toolLayer, 50);
        //修改原尺寸
        ShadeSprite.setDstAnchor(0.0f, 1.0f);
        ShadeSprite.setDstPosition(1, 204);

        initDecorationContainer();
    }

    public OperateLayer getOperateLayer() {
        return operateLayer;
    }

    public void setOperateLayer(OperateLayer operateLayer) {
        this.operateLayer = operateLayer;
    }

    public void initDecorationContainer()
    {
        // Each container is a transparent 380x640 sprite at (520, 320), tagged with its finger
        // index, with fresh empty jewel and daub records. The 360x620 rect is handed to every
        // jewel that itemClick creates.
        for (int i = 0; i < 5; i++) {
            decorationContainer[i] = new MKSprite(mTextureManagerUtil.createTextureFromPNG(R.drawable.transparent, cache));
            decorationContainer[i].setContentSize(380, 640);
            decorationContainer[i].setPosition(520, 320);
            decorationContainer[i].setTag(i);
            jewelsBean[i] = new JewelsBean();
            daubBeans[i] = new DynamicBean();
        }
        rect = WYRect.make(0, 0, 360, 620);
    }

    /**
     * 判断是否对图案有过操作
     */
    public boolean isChangedFinger() {
        // True as soon as any of the five containers has a child, so a decoration on any finger
        // counts, not just on the current one.
        boolean isChanged = false;
        for (MKSprite container : decorationContainer) {
            if (container.getChildren() != null && container.getChildren().size() > 0) {
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

    public void showFinger(String categoryName, int finger) {
        // Attaches this finger's container at z 5, above the finger (0) and the nail (1), refills
        // the tool layer with its jewels and swaps the finger or nail textures if their types
        // changed.
        currentFinger = finger;
        addChild(decorationContainer[finger], 5);
        toolLayer.refesh(jewelsBean[finger].getSprites(), jewelsBean[finger].getSpriteBeans());
        showToolLayer(categoryName);
        refresh();
    }

    /**
     * 根据当前类别显示工具层和取消按钮
     * @param category
     */
    public void showToolLayer(String category)
    {
        // For jewels, the newest jewel becomes the one being edited; three jewels, for example,
        // select index 2. Other categories deselect, hide and lock the tool layer.
        if ("jewel".equals(category)) {
            int jewelCount = jewelsBean[currentFinger].getSprites().size();
            if (jewelCount > 0) {
                toolLayer.setCurrentOperateIndex(jewelCount-1);
                toolLayer.showCurrentSprite();
            }
            toolLayer.restoreAllLockState();
        }else {
            toolLayer.setCurrentOperateIndex(-1);
            toolLayer.setVisible(false);
            toolLayer.lockAll(true);
        }
        // The cancel button is hidden first and shown again only for nail polish with a stroke to
        // undo. The current daub sprite accepts painting only while polish is the category.
        btn_cancel.setVisible(false);
        if ("nailpolish".equals(category)) {
            if(currentDaubIndex>=0)
                btn_cancel.setVisible(true);
            if(currentDaub!=null)
                currentDaub.setEnabled(true);
        } else {
            if(currentDaub!=null)
                currentDaub.setEnabled(false);
        }
    }

    /**
     * 对所有手指操作，如果存在旧的fingerIndex，需要删除
     */
    public void applyToAll(){
        // For each other finger, the container is emptied and filled with a copy of the current
        // finger's jewels and with new DaubSprites built from its strokes. Then the pattern is
        // copied to the other fingers or, if the current finger has none, removed from every
        // finger.
        int size;
        //运用未来指甲的修饰点
        for (int i = 0; i < 5; i++) {
            if (i == currentFinger) {
                continue;
            }
            // Emptying first means the target finger's old decorations are replaced, not merged.
            decorationContainer[i].removeAllChildren(true);
            jewelsBean[i] = null;
            // The target's jewel record becomes a copy of the current finger's, and each sprite in
            // it goes into the target container at z 25, the same layer itemClick uses for jewels.
            jewelsBean[i] = jewelsBean[currentFinger].copy();
            ArrayList<MKRectLimitSprite> sprites = jewelsBean[i].getSprites();
            ArrayList<SpriteBean> beans = jewelsBean[i].getSpriteBeans();
            size = sprites.size();
            for (int j = 0; j < size; j++) {
                decorationContainer[i].addChild(sprites.get(j), 25);
                beans.get(j).reviseSpriteStatus();
            }
            // size comes from the current finger's record. Each stroke is rebuilt sharing the
            // source's textures, size, anchor and flip flag, at x=156 and y = recorded height +
            // 354; a solid-colour stroke recorded with height 0 lands at (156, 354).
            size = daubBeans[currentFinger].getSize();
            daubBeans[i].copy(daubBeans[currentFinger]);
            for (int j = 0; j < size; j++) {
                DaubSprite daubSprite = new DaubSprite(daubBeans[currentFinger].getSprites().get(j).getTexture());
                daubSprite.setRender_tex(daubBeans[currentFinger].getSprites().get(j).getRender_tex());
                daubSprite.setRenderTexture(daubBeans[currentFinger].getSprites().get(j).getRenderTexture());
                daubSprite.setDynamic_width(daubBeans[currentFinger].getSprites().get(j).getDynamic_width());
                daubSprite.setDynamic_height(daubBeans[currentFinger].getSprites().get(j).getDynamic_height());
                daubSprite.setFlipY(daubBeans[currentFinger].getFlipY().get(j));
                DynamicSpriteFactory.getInstance().registerDynamicSprite(daubSprite);
                daubSprite.setAnchor(daubBeans[currentFinger].getSprites().get(j).getAnchorX(), daubBeans[currentFinger].getSprites().get(j).getAnchorY());
                daubSprite.setPosition(156, daubBeans[currentFinger].getHeights().get(j).floatValue() + 354);
                decorationContainer[i].addChild(daubSprite,15);
            }
        }
        //运用未来指甲的花纹
        if (patterns[currentFinger] != null) {
            int height = (int) pattern_mask_texs[currentFinger].getHeight();
            for (int i = 0; i < 5; i++) {
                if (i != currentFinger) {
                    if (patterns[i] != null) {
                        // The target's old pattern is taken out of its container and deleted from
                        // the factory before the new one is made.
                        decorationContainer[i].removeChild(patterns[i], true);
                        DynamicSpriteFactory.getInstance().deleteDynamicSprite(patterns[i]);
                    }
                    // Only references are assigned, so every finger's pattern uses the same two
                    // textures as the current finger.
                    pattern_src_texs[i] = pattern_src_texs[currentFinger];
                    pattern_mask_texs[i] = pattern_mask_texs[currentFinger];
                    patterns[i] = (ShadeSprite) DynamicSpriteFactory.getInstance()
                            .createDynamicSprite(
                                    pattern_src_texs[currentFinger],
                                    pattern_mask_texs[currentFinger],
                                    DynamicSpriteFactory.DYNAMIC_SHADE);
                    patterns[i].setAnchor(.5f, 1);
                    // With anchor (0.5, 1), the pattern's top sits at the mask height above the
                    // nail base; a 120 px mask gives y=474.
                    patterns[i].setPosition(158, height + 354);
                    patterns[i].setTag(PATTERN);
                    decorationContainer[i].addChild(patterns[i], 20);
                }
            }
        } else {
            // The current finger has no pattern, so the patterns on all fingers are removed and
            // their slots set to null.
            for (int i = 0; i < 5; i++) {
                if (patterns[i] != null) {
                    decorationContainer[i].removeChild(patterns[i], true);
                    DynamicSpriteFactory.getInstance().unRegisterDynamicSprite(
                            patterns[i]);
                    patterns[i] = null;
                }
            }
        }
        // The current finger's container is what gets reported. back() then clears the jewel
        // selection and the stroke undo list.
        OperateEnded(APPLY_ALL, decorationContainer[currentFinger]);
        //操作完重置保存的对象fingerIndex
        back();
    }

    /**
     * 操作单个手指
     */
    public void applyToSingle(){
        // Only the current container is reported; the other fingers' containers and records stay
        // as they are.
        OperateEnded(APPLY_ONE, decorationContainer[currentFinger]);
        //操作完重置保存的对象fingerIndex
        back();
    }

    /**
     * 设置饰品不可编辑，清空点染记录
     */
    public void back()
    {
        // Deselects and hides the tool layer and clears the undo list, but keeps currentFinger,
        // the containers and the per-finger records.
        toolLayer.setCurrentOperateIndex(-1);
        toolLayer.setVisible(false);
        currentDaubIndex = -1;
        daubSprites.clear();
    }

    /**
     * 重置动画
     */
    public void resetAnimation()
    {
        // The sponge is built once at the nail base at z 60, above the containers. The Shake runs
        // first, and only after it does CallFunc call reset by name, so the finger is wiped after
        // the animation.
        if(sponge == null){
            sponge = new MKSprite(mTextureManagerUtil.createTextureFromPNG(R.drawable.ui02_sponge_l, null));
            sponge.setAnchor(.5f, 0);
            sponge.setPosition(485, 354);
            addChild(sponge, 60);
        }
        sponge.setVisible(true);
        Shake resetShake = (Shake) Shake.make(0.5f, 30).autoRelease();
        CallFunc resetCall = (CallFunc) CallFunc.make(this, "reset").autoRelease();
        sponge.runActionSeq(resetShake, resetCall);
    }

    @Override
    public void reset() {
        // Uses sponge, so it depends on resetAnimation having created it. It clears only the
        // current finger: its container, jewel and daub records, pattern slot, undo list and
        // cancel button.
        sponge.setVisible(false);
        decorationContainer[currentFinger].removeAllChildren(true);
        toolLayer.setCurrentOperateIndex(-1);
        toolLayer.setVisible(false);

        daubSprites.clear();
        currentDaubIndex = -1;
        btn_cancel.setVisible(false);
        jewelsBean[currentFinger].clear();
        daubBeans[currentFinger].clear();
        if (patterns[currentFinger] != null) {
            DynamicSpriteFactory.getInstance().unRegisterDynamicSprite(
                    patterns[currentFinger]);
            patterns[currentFinger] = null;
        }
    }

    public void resetPattern() {
        // Unregisters each finger's pattern that exists and nulls its slot; empty slots are
        // skipped.
        for (int i = 0; i < 5; i++) {
            if (patterns[i] != null) {
                DynamicSpriteFactory.getInstance().unRegisterDynamicSprite(
                        patterns[i]);
                patterns[i] = null;
            }
        }
    }
    /**
     * 取消点染
     */
    public void cancelDaub(){
        // Does nothing when no stroke is recorded. Otherwise the newest stroke leaves the undo
        // list, the daub record, the container and the factory, and the index steps down so
        // repeated presses undo older strokes; at -1 the button hides.
        if (currentDaubIndex >= 0) {
            DaubSprite ds = daubSprites.remove(currentDaubIndex);
            // The stroke's record goes too, so "all" no longer copies it.
            daubBeans[currentFinger].remove(ds);
            decorationContainer[currentFinger].removeChild(ds, true);
            DynamicSpriteFactory.getInstance().deleteDynamicSprite(ds);
            currentDaubIndex--;
            // operateLayer must already be set through setOperateLayer, because the item highlight
            // is cleared here.
            operateLayer.adapter.hideClickBg();
            operateLayer.currentClickPosition = -1;
            if (currentDaubIndex < 0) {
                btn_cancel.setVisible(false);
            }
        }
    }

    /**
     * 释放 decorationContainer
     */
    public void clearDecorationContainer() {
        // Detaches the shown container but keeps its children and records, so showFinger can
        // attach it again with its decorations in place.
        this.removeChild(decorationContainer[currentFinger], true);
        currentFinger = -1;
    }

    @Override
    public void End() {
    }

    public void refresh() {
        // Each texture is reloaded only when its type differs from the remembered old value.
        if (old_handType != handType) {
            setFinger();
        }
        if (old_nailType != nailType) {
            setNail();
        }
    }

    public void setFinger() {
        cleanStringCahe();
        stringCache.append(FINGER_PATH).append(handType).append(".png");
        // The old finger texture is taken out of cache and freed before the new one is loaded into
        // that same list.
        cache.remove(finger.getTexture());
        mTextureManagerUtil.removeTexture(finger.getTexture(), true);
        finger.setTexture(mTextureManagerUtil.createTextureFromPNG(
                stringCache.toString(), cache));
        old_handType = handType;
    }

    public void setNail() {
        cleanStringCahe();
        stringCache.append(NAIL_SHAPE_PATH).append(nailType).append(".png");
        nail.setTexture(mTextureManagerUtil.createTextureFromPNG(
                stringCache.toString(), cache));
        old_nailType = nailType;
    }

    public int getHandType() {
        return handType;
    }

    /**
     * Remembers the previous type so the next refresh sees the change. The texture itself is not
     * swapped until refresh or setFinger runs, and setting the same value twice leaves nothing to
     * reload.
     */
    public void setHandType(int handType) {
        this.old_handType = this.handType;
        this.handType = handType;
    }

    public int getNailType() {
        return nailType;
    }

    public void setNailType(int nailType) {
        this.old_nailType = this.nailType;
        this.nailType = nailType;
    }

    /**
     * Newest DaubSprite made by itemClick. Each earlier one is disabled when the next is made, and
     * showToolLayer enables this one only under nail polish.
     */
    private DaubSprite currentDaub = null;

    @SuppressWarnings("unchecked")
    public void itemClick(int position, String category,Category currentCategory) {
        // The path is images/<category>/<category><position>.png; pattern 3, for example, loads
        // images/pattern/pattern3.png.
        cleanStringCahe();
        stringCache.append("images/").append(category).append(File.separator)
                .append(category).append(position).append(".png");

        // The pattern image is masked by the current nail shape. Any existing pattern is removed
        // by its PATTERN tag and unregistered, then the new one goes in at z 20, between polish
        // (15) and jewels (25).
        if ("pattern".equals(category)) {
            pattern_src_texs[currentFinger] = mTextureManagerUtil
                    .createTextureFromPNG(stringCache.toString(), null);
            cleanStringCahe();
            stringCache.append("images/").append("nailshape")
                    .append(File.separator).append("nailshape")
                    .append(nailType).append(".png");
            pattern_mask_texs[currentFinger] = mTextureManagerUtil
                    .createTextureFromPNG(stringCache.toString(), null);
            int height = (int) pattern_mask_texs[currentFinger].getHeight();
            if (patterns[currentFinger] != null) {
                decorationContainer[currentFinger].removeChild(
                        decorationContainer[currentFinger].getChild(PATTERN),
                        true);
                DynamicSpriteFactory.getInstance().unRegisterDynamicSprite(
                        patterns[currentFinger]);
            }
            patterns[currentFinger] = (ShadeSprite) DynamicSpriteFactory
                    .getInstance().createDynamicSprite(
                            pattern_src_texs[currentFinger],
                            pattern_mask_texs[currentFinger],
                            DynamicSpriteFactory.DYNAMIC_SHADE);
            patterns[currentFinger].setAnchor(.5f, 1);
            patterns[currentFinger].setPosition(158, height + 354);
            patterns[currentFinger].setTag(PATTERN);
            decorationContainer[currentFinger].addChild(patterns[currentFinger],
                    20);

        } else if ("jewel".equals(category)) {
            // A free jewel is placed at the nail base and registered with toolLayer for editing. A
            // locked one starts the purchase when the network is available, and otherwise shows a
            // network dialog.
            if(currentCategory.isFree(position))
            {

                MKRectLimitSprite jewel = new MKRectLimitSprite(
                        mTextureManagerUtil.createTextureFromPNG(
                                stringCache.toString(), null), rect, false);
                jewel.autoRelease(true);
                jewel.setTag(TAG_JEWEL);
                jewel.setPosition(156, 354);
                jewel.setBringToFront(false);
                decorationContainer[currentFinger].addChild(jewel, 25);
                toolLayer.register(jewel);
            }
            else
            {
                if(Utils.checkNetwork(context))
                    purchase();
                else
                {
                    Dialog d =  MKDialogFactory.getInstance().createDialog(null,
                            context.getString(R.string.str_networkclose));
                    d.addButton(btnOk, labelOk, null);
                    d.show(true);
                }
            }
        } else if ("nailpolish".equals(category)) {
            // Each click adds a new stroke sprite at z 15 instead of replacing the last one, so
            // polishes stack.
            Texture2D src, src_nail, src_daub, mask;
            ShadeSprite nailpolish;
            if (currentDaub != null) {
                currentDaub.setEnabled(false);
            }
            DaubSprite daubSprite;
            //纯色
            if(position < 30){
                cleanStringCahe();
                stringCache.append(NAIL_SHAPE_PATH).append(nailType).append(".png");
                src_nail = mTextureManagerUtil.createTextureFromPNG(stringCache.toString(), cache);
                src_daub = RGBUtils.applyRGB(src_nail,NailApplication.RGB.get(position));
                daubSprite = (DaubSprite) DynamicSpriteFactory.getInstance()
                        .createDynamicSprite(src_daub,
                                Texture2D.makePNG(R.drawable.streak),
                                DynamicSpriteFactory.DYNAMIC_DAUB);
                daubSprite.setAnchor(.5f, 0);
                daubSprite.setPosition(156, 354);
                daubBeans[currentFinger].setDynamicSprite(daubSprite, true, 0);
            } else {
                src = mTextureManagerUtil.createTextureFromPNG(
                        stringCache.toString(), null);
                //得到原本的texture
                cleanStringCahe();
                stringCache.append(NAIL_SHAPE_PATH)
                        .append(nailType).append(".png");
                mask = mTextureManagerUtil.createTextureFromPNG(
                        stringCache.toString(), null);
                //用来获取指甲的高度，设置指甲油的位置
                int height = (int) mask.getHeight();

                nailpolish = (ShadeSprite) DynamicSpriteFactory.getInstance()
                        .createDynamicSprite(src, mask,
                                DynamicSpriteFactory.DYNAMIC_SHADE);

                src_daub = nailpolish.getTexture();
                daubSprite = ((DaubSprite) DynamicSpriteFactory.getInstance()
                        .createDynamicSprite(src_daub,
                                Texture2D.makePNG(R.drawable.streak),
                                DynamicSpriteFactory.DYNAMIC_DAUB));
                daubSprite.setSpriteToEat(null);
                daubSprite.setAnchor(.5f, 1);
                daubSprite.setPosition(157, height + 354);
                // The height stored here is what applyToAll adds to 354 when it rebuilds this
                // stroke on another finger.
                daubBeans[currentFinger].setDynamicSprite(daubSprite, false, height);
            }
            daubSprite.setOffsetX(330);
            decorationContainer[currentFinger].addChild(daubSprite, 15);
            // With this layer as listener, startDaub puts the sprite on the undo list when
            // painting on it starts.
            daubSprite.setStartDaubListener(this);
            currentDaub = daubSprite;
        }
    }


    /**
     * 进行付费
     */
    public void purchase() {
        // Logs the Flurry event only when not in debug mode, then requests the managed unlock_all
        // item, whose id is built from the app's package name.
        if (!BaseApplication.DEBUG_INFO) {
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("IAP - 1 - Popup Shown", "unlock_all");
            FlurryAgent.logEvent("IAP - 1 - Popup Shown", params);
        }
        String packageName = InAppBilling.getFullPackageName(
                context.getPackageName(), "unlock_all");
        CatalogEntry catalog = new CatalogEntry("", packageName,
                Managed.MANAGED);
        // 获取当前Purchase
        Purchase p = Purchase.getInstance(context, BaseApplication.DEBUG_INFO);
        p.singlePurchase(catalog);

    }

    @Override
    public void startDaub(DaubSprite daubSprite) {
        // The sprite is appended to the undo list and its position there becomes currentDaubIndex,
        // and the cancel button is shown if it is hidden.
        daubSprites.add(daubSprite);
        currentDaubIndex = daubSprites.indexOf(daubSprite);
        if(!btn_cancel.isVisible())
            btn_cancel.setVisible(true);
    }
}
