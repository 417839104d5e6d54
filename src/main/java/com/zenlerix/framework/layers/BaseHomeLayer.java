/*
 * Builds a home screen from arrays that a subclass fills in makeHomeLayer. Entry 0 is a background
 * image, and entries 1 to 5 become buttons on a hidden uiLayer wired to the restore, shop,
 * favorites, more games and start handlers. It picks a billing source by PLATFORM, and after a
 * restore click it shows a result dialog when a query callback arrives. GetIconTexThread loads
 * icon textures and calls completeLoad once endCount results have come in.
 */
package com.zenlerix.framework.layers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.porting.common.billing_amazon.Purchase;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.MoreGamesActivity;
import com.zenlerix.framework.app.iap.AmasonInAppBilling;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

import java.util.List;

public abstract class BaseHomeLayer extends BaseLayer implements InAppBilling.IABQueryListener {

    /**
     * Finished icon loads. It is static, so every instance shares it; it is reset to 0 when it
     * reaches endCount.
     */
    protected static int count = 0;
    protected int endCount = 0; // 结束时的计数器
    protected Purchase amasonPurchase;
    // 按钮图片数组
    protected int spriteDrawable[];
    // 按钮位置
    protected int[] spriteX;
    protected int[] spriteY;

    protected BaseLayer uiLayer = new BaseLayer() {
    };
    // 购买项商品类型的名称数组
    protected String[] mCategoriesNames;
    // 是否点击了Restore
    public static boolean isRestoreClicked = false;
    // 服务器提示Dialog
    protected Dialog restoreDialog;

    public BaseHomeLayer() {
        super();

        // The screen size is stored before makeHomeLayer so the subclass can place its buttons
        // from it.
        WYSize s = Director.getInstance().getWindowSize();
        BaseApplication.SCREEN_WIDTH = s.width;
        BaseApplication.SCREEN_HEIGHT = s.height;

        makeHomeLayer();

        // 无论正式或iap版背景按钮都在此处创建，不用在每个游戏的批量编辑类中单独设置
        // 但由于每个游戏类中美工做的主界面尺寸都有所不同，所以需要在游戏的批量编辑类中调用makeHomeLayer()去按钮坐标
        // 和按钮图片
        if (spriteDrawable[0] != 0) {
            // A spriteDrawable[0] of 0 means no background.
            Sprite spriteBg = Sprite.make(TextureManagerUtil.getInstance().createTextureFromJPG(
                    spriteDrawable[0], null));
            spriteBg.autoRelease();
            addChild(spriteBg, 0);
            // Centering at half its own size puts the background's bottom-left corner at the
            // origin.
            spriteBg.setPosition((float) (spriteBg.getWidth() / 2.0),
                    (float) (spriteBg.getHeight() / 2.0));
        }
        /* 各个场景 ui控件的创建 */

        for (int i = 1; i < spriteX.length; i++) {
            // Runs from index 1 up to spriteX.length, so spriteDrawable and spriteY need at least
            // that many entries.
            generateHomeButton(i, spriteDrawable[i], spriteX[i], spriteY[i]);
        }

        // The buttons live in uiLayer, which stays hidden here until something shows it.
        addChild(uiLayer, 1);
        uiLayer.setVisible(false);

        // A PLATFORM of 32 reads category names from InAppBilling and registers this layer for its
        // query callbacks. Any other value reads them from AmasonInAppBilling without a listener.
        if (BaseApplication.PLATFORM == 32) {
            mCategoriesNames = InAppBilling.getCategoryNamesFromXML();
            InAppBilling.getInstance().setmQueryListener(this);
        } else {
            mCategoriesNames = AmasonInAppBilling.getCategoryNamesFromXML();
        }

        autoRelease(true);
    }

    public abstract void makeHomeLayer();

    public abstract void completeLoad();

    public abstract void onStartClicked();

    public abstract void onFavoriteClicked();

    public abstract void onShopClicked();

    /**
     * The index picks the handler, so index 5 wires onStartClicked. A drawable of 0 or an index
     * outside 1 to 5 creates nothing.
     */
    public void generateHomeButton(int index, int drawable, int left, int top) {
        if (drawable != 0) {
            Button button = null;

            switch (index) {
                case 1:
                    button = Button.make(drawable, 0, this, "onRestoreClicked");
                    button.autoRelease();
                    break;
                case 2:
                    button = Button.make(drawable, 0, this, "onShopClicked");
                    button.autoRelease();
                    break;
                case 3:
                    button = Button.make(drawable, 0, this, "onFavoriteClicked");
                    button.autoRelease();
                    break;
                case 4:
                    button = Button.make(drawable, 0, this, "onMoreGameClicked");
                    button.autoRelease();
                    break;
                case 5:
                    button = Button.make(drawable, 0, this, "onStartClicked");
                    button.autoRelease();
                    break;
                default:
                    break;
            }

            if (button != null) {
                uiLayer.addChild(button);

                button.setPosition(left, top);
            }
        }
    }

    public void onMoreGameClicked() {
        Intent intent = new Intent(context, MoreGamesActivity.class);
        context.startActivity(intent);
    }

    public void onRestoreClicked() {
        // 作flag处理，防止正在处理Connecting请求时，玩家再次点击
        if (!isRestoreClicked) {
            isRestoreClicked = true;
            // Without a network the flag is cleared right after the warning. With a network it
            // stays set until Query_Succeeded or Query_Failed clears it.
            if (Utils.checkNetwork(context)) {
                if (BaseApplication.PLATFORM == 32) {
                    InAppBilling.getInstance().restore(false);
                } else if (BaseApplication.PLATFORM == 33) {
                    AmasonInAppBilling.getInstance().restore(context);
                }
            } else {
                Dialog d = MKDialogFactory.getInstance().createDialog(null,
                        context.getString(R.string.str_networkclose));

                d.addButton(btnOk, labelOk, null);
                d.show(true);
                isRestoreClicked = false;
            }
        }
    }

    /**
     * Empty, so a reset dialog only dismisses itself.
     */
    @Override
    public void reset() {

    }

    /**
     * Shows a dialog only for a restore the player asked for. Null or empty purchases choose
     * restore_no_data instead of restore_success, and each dialog gets a fresh OK label and
     * button.
     */
    @Override
    public void Query_Succeeded(List<com.android.common.iapv3.util.Purchase> purchases) {
        // 服务器返回purchases
        int info = R.string.restore_success;
        if (isRestoreClicked) {
            // 集合为空的话，表示玩家还没有购买商品
            if (purchases == null || purchases.size() == 0)
                info = R.string.restore_no_data;
            Dialog d = MKDialogFactory.getInstance().createDialog(null, context.getString(info));

            Label lok = (Label) Label.make(context.getString(R.string.alert_dialog_yes), 40)
                    .autoRelease();
            Button bok = (Button) Button.make(MKDialogFactory.getInstance().btnId, 0, null, null)
                    .autoRelease();

            d.addButton(bok, lok, null);
            d.show(true);
            isRestoreClicked = false;
        }
    }

    @Override
    public void Query_Failed(int errorCode) {
        // Uses the same flag check as Query_Succeeded; errorCode is not used.
        if (isRestoreClicked) {
            Dialog d = MKDialogFactory.getInstance().createDialog(null,
                    context.getString(R.string.restore_faild));
            Label lok = (Label) Label.make(context.getString(R.string.alert_dialog_yes), 40)
                    .autoRelease();
            Button bok = (Button) Button.make(MKDialogFactory.getInstance().btnId, 0, null, null)
                    .autoRelease();

            d.addButton(bok, lok, null);
            d.show(true);
            isRestoreClicked = false;
        }
    }

    /**
     * Callback pair for one icon load: progressCallback stores the texture for name in
     * BaseApplication.type_icons, and resultCallback counts finished loads. With endCount at 3,
     * the third result calls completeLoad and resets count, so endCount must hold the number of
     * loads before they finish.
     */
    public class GetIconTexThread implements AsyncTaskFactory.IProgressCallback, AsyncTaskFactory.IResultCallback {

        public int position;
        public String name;

        public GetIconTexThread(int position, String name) {
            this.position = position;
            this.name = name;
        }

        @Override
        public synchronized void resultCallback(AsyncTaskFactory.AsyncResult result) {
            count++;

            if (count == endCount) {
                completeLoad();
                count = 0;
            }
        }

        @Override
        public void progressCallback(AsyncTaskFactory.AsyncResult result) {
            BaseApplication.type_icons.put(
                    name,
                    mTextureManagerUtil.getTexturesByFile_PNG("images/iconlists/icon_" + name,
                            "icon_" + name));
        }
    }

    @Override
    protected void destory() {
        super.destory();

        // Writes AppSettings to the private preferences file when the layer is destroyed, which
        // BaseLayer triggers from jOnExit.
        SharedPreferences settings = context.getSharedPreferences(AppSettings.SETTING_FILE_NAME, Context.MODE_PRIVATE);
        AppSettings.getInstance().save(settings);
    }
}
