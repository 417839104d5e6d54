/*
 * Base for color layers. Each instance takes the Director context, the shared texture manager,
 * audio and its own OK/Cancel label and button pair. A static stringCache, shared by all layers,
 * is used to build paths and is emptied by cleanStringCahe before each use. jOnExit routes the
 * engine's exit to destory, the hook that subclasses override to free resources, and getDialog
 * builds confirmation dialogs whose OK calls back into this layer.
 */
package com.zenlerix.framework.layers;

import android.app.Activity;
import android.content.Context;

import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.SoundChangeListener;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Home，BaseGamPlay的基类.
 */
public abstract class BaseLayer extends ColorLayer implements INodeVirtualMethods,
        SoundChangeListener {

    protected TextureManagerUtil mTextureManagerUtil;
    protected Context context;

    public static final int TYPE_NEWONE = 1;
    public static final int TYPE_RESET = 2;

    /**
     * Replaced by initBase each time any layer is built, so all layers share the newest builder;
     * copy its text with toString before the next clear.
     */
    protected static StringBuilder stringCache;
    // 是否为有颜色的背景
    protected boolean isPurityColorBg = false;

    // 对话框的确认/取消按钮及文字
    protected Label labelOk;
    protected Label labelCancel;
    /**
     * One button pair per layer, reused by every dialog it builds.
     */
    protected Button btnOk;
    protected Button btnCancel;

    protected Audio mAudio;

    protected BaseLayer() {
        super();

        context = Director.getInstance().getContext();

        initBase();

        setJavaVirtualMethods(this);
        mAudio = AndroidAudio.getInstance((Activity) Director.getInstance().getContext());
    }

    protected BaseLayer(WYColor4B color) {
        super(color);

        isPurityColorBg = true;

        context = Director.getInstance().getContext();

        initBase();

        setJavaVirtualMethods(this);
        mAudio = AndroidAudio.getInstance((Activity) Director.getInstance().getContext());
    }

    public void initBase() {
        mTextureManagerUtil = TextureManagerUtil.getInstance();
        stringCache = new StringBuilder();

        labelOk = Label.make(context.getString(R.string.alert_dialog_yes), 40);
        labelCancel = Label.make(context.getString(R.string.alert_dialog_no), 40);

        btnOk = Button.make(MKDialogFactory.getInstance().btnId, 0, null, null);
        btnCancel = Button.make(MKDialogFactory.getInstance().btnId, 0, null, null);
    }

    /**
     * Copies the result of InAppBilling.isShowADs() into BaseApplication.IS_SHOW_ADS.
     */
    public void showADs() {
        if (InAppBilling.isShowADs()) {
            BaseApplication.IS_SHOW_ADS = true;
        } else {
            BaseApplication.IS_SHOW_ADS = false;
        }
    }

    public void pause() {

    }

    public void resume(boolean isPause) {

    }

    /**
     * 回收游戏资源，销毁某个Layer时得回收非公用的资源
     */
    protected void destory() {
    }

    public void onRemoved() {

    }

    public void onReAdd() {

    }

    @Override
    public void jDraw() {

    }

    @Override
    public void jOnEnter() {

    }

    @Override
    public void jOnEnterTransitionDidFinish() {
    }

    @Override
    public void jOnExit() {

        // Each exit runs destory, where subclasses release textures or save settings.
        destory();
    }

    public void completeScreenShot(String path) {
    }

    /**
     * TYPE_NEWONE wires OK to btnOkClick_new and TYPE_RESET wires it to reset(Object); both get
     * the dialog so they can dismiss it. Any other TYPE returns a dialog with no buttons.
     */
    public Dialog getDialog(String title, String contents, final int TYPE) {

        Dialog d = MKDialogFactory.getInstance().createDialog(title, contents);

        switch (TYPE) {
            case TYPE_NEWONE:
                d.addTwoColumnsButton(btnOk, labelOk, new TargetSelector(this,
                        "btnOkClick_new(Object)", new Object[] {
                            d
                        }), btnCancel, labelCancel, null);
                break;
            case TYPE_RESET:
                d.addTwoColumnsButton(btnOk, labelOk, new TargetSelector(this, "reset(Object)",
                        new Object[] {
                            d
                        }), btnCancel, labelCancel, null);
                break;
        }

        return d;
    }

    public boolean onBack() {
        // False means back was not handled; BaseFavoriteLayer returns true once it has consumed
        // it.
        return false;
    }

    public void btnOkClick_new(Object d) {
        ((Dialog) d).dismiss(true);
    }

    /**
     * 无参的重置，子类可以重写该方法
     */
    public void reset() {
    }

    /**
     * 关闭对话框后重置
     */
    public void reset(Object d) {
        ((Dialog) d).dismiss(true);
        // The dialog is dismissed first, then the no-argument reset that subclasses override runs.
        reset();
    }

    public static float DP(float v) {
        return ResolutionIndependent.resolveDp(v);
    }

    protected static void cleanStringCahe() {
        // Empties the builder in place instead of making a new one.
        stringCache.delete(0, stringCache.length());
    }

    protected void screenShot(String filename, Node node) {
        // The file is named filename, in the shared folder.
        String path = AndroidFileIO.join(BaseApplication.EXTERNAL_FOLDER_PATH, filename);
        // A null node captures the whole screen; otherwise only that node is captured.
        if (node != null)
            Director.getInstance().makeScreenshot(path, node);
        else
            Director.getInstance().makeScreenshot(path);
    }

    @Override
    public void soundChange(boolean changed) {
    }
}
