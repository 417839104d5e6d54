/*
 * Abstract shop screen that sells Amazon in-app items from a vertical list. Construction sets the
 * texture helper, runs the subclass hook, wires the billing singleton with this layer as its
 * listener, loads product names and registers billing with the purchase helper. Tapping an item
 * stores its index, logs an analytics event in non-debug builds, checks the network and then
 * starts a managed purchase using the full product id. Billing callbacks show dialogs for
 * unsupported billing, unknown items and restore results, and clear the shared restore flag in
 * BaseHomeLayer once a restore dialog appears. Subclasses must fill showPackageNames in list
 * order.
 */
package com.zenlerix.framework.layers;

import android.util.Log;

import com.android.porting.common.billing_amazon.CatalogEntry;
import com.android.porting.common.billing_amazon.Managed;
import com.android.porting.common.billing_amazon.Purchase;
import com.android.porting.common.billing_amazon.ResponseCode;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.Ad.AdSpritePositionManager;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.AmasonInAppBilling;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKTypeBtnAdapter;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseAmasonShopLayer extends BaseLayer implements
    MKScrollView.MKOnViewItemClick, AmasonInAppBilling.AmasonInAppBillingListener
{
    protected static final int DIALOG_CONNECT_ERROR = 1;
    
    protected static final int DIALOG_NOT_SUPPORT = 2;
    
    private static final String TAG = "SHOP_LAYER";
    
    protected ArrayList<Texture2D> shopItems = new ArrayList<Texture2D>();
    
    protected MKTypeBtnAdapter shopAdapter;
    
    protected MKListView shopList;
    
    /**
     * Index of the last tapped row; purchase reads it, so onItemClick must set it first.
     */
    private int currentItemIndex;
    
    protected TextureManagerUtil tmu;
    
    /**
     * Static, so every shop instance shares it, and each construction overwrites it with names
     * from the billing XML.
     */
    protected static String[] packageNames;
    
    /**
     * Indexed by list position in onItemClick and purchase, so it needs an entry for every row or
     * those calls throw ArrayIndexOutOfBoundsException.
     */
    protected String[] showPackageNames;
    
    protected static String[] packagePurchaseInfo;
    
    /** Called before the billing helpers are set up */
    public abstract void initNecessaryInfo();
    
    /** Amazon purchase helper */
    private Purchase mPurchase;
    
    protected AmasonInAppBilling mInAppBilling;
    
    public BaseAmasonShopLayer()
    {
        initBaseShopLayer();
    }
    
    public BaseAmasonShopLayer(WYColor4B c)
    {
        super(c);
        initBaseShopLayer();
    }
    
    public void initBaseShopLayer()
    {
        
        // Set before the hook so initNecessaryInfo can use it. That hook runs inside the base
        // constructor, before any subclass field initializers, which run afterwards and can
        // replace what it sets.
        tmu = TextureManagerUtil.getInstance();
        
        // must do it here
        initNecessaryInfo();
        
        mInAppBilling = AmasonInAppBilling.getInstance();
        // Billing results are delivered to this layer's IAB_Failed and IAB_Succeeded.
        mInAppBilling.setIABListener(this);
        packageNames = mInAppBilling.getPackageNamesFromXML();
        
        mPurchase = Purchase.getInstance(context, BaseApplication.DEBUG_INFO);
        mPurchase.register(mInAppBilling);
        
        shopList = new MKListView();
        shopList.setVertical(true);
        shopList.setRelativeAnchorPoint(true);
        // Anchored at its top centre, so the list hangs down from the position a subclass gives
        // it.
        shopList.setAnchor(0.5f, 1f);
        shopList.setOnVewItemClick(this);
        addChild(shopList, 1);
    }
    
    public void onItemClick(int position, Button bg)
    {
        
        // Stored before the network check, so even a tap made offline updates the index.
        currentItemIndex = position;
        if (!BaseApplication.DEBUG_INFO)
        {
            HashMap<String, String> param = new HashMap<String, String>(1);
            param.put("IAP - 1 - Popup Shown", showPackageNames[position]);
            FlurryAgent.logEvent("IAP - 1 - Popup Shown", param);
            if (BaseApplication.DEBUG_INFO)
            {
                Log.i("SHOP_LAYER", "Flurry Agent Log Event： "
                    + "IAP - 1 - Popup Shown : " + showPackageNames[position]);
            }
        }
        // Without a network, only an OK dialog is shown and no purchase is attempted.
        if (Utils.checkNetwork(context))
        {
            purchase();
        }
        else
        {
            Dialog d = MKDialogFactory
                .getInstance()
                .createDialog(null, context.getString(R.string.str_networkclose));
            // btnOk and labelOk come from BaseLayer.
            d.addButton(btnOk, labelOk, null);
            d.show(true);
        }
    }
    
    protected void purchase()
    {
        String strPackageName;
        if (BaseApplication.IAP_TEST)
        {
            strPackageName = InAppBilling.getFullPackageName(context
                .getPackageName(),showPackageNames[currentItemIndex]);
        }
        else
        {
            strPackageName = InAppBilling.getFullPackageName(context
                .getPackageName(),showPackageNames[currentItemIndex]);
        }
        
        if (BaseApplication.DEBUG_INFO)
        {
            Log.i("SHOP_LAYER purchase()", "purchase good id: "
                + strPackageName);
        }
        
        // The full id is built from the app package name plus the row's short name. The outcome is
        // not returned here; it arrives through the billing callbacks.
        CatalogEntry catalog = new CatalogEntry("", strPackageName, Managed.MANAGED);
        mPurchase.singlePurchase(catalog);
        
    }
    
    @Override
    protected void destory()
    {
        super.destory();
        // Ad sprite positions are recomputed once the base teardown has finished.
        AdSpritePositionManager.getInstance().updateAdSpritePosition();
    }
    
    
    /** call back */
    
    @Override
    public void IAB_Failed(ResponseCode errorCode)
    {
        // Billing or service unavailable gets an OK dialog; an unknown item gets a message with no
        // button added here; other codes show nothing from this block.
        if (errorCode == ResponseCode.RESULT_BILLING_UNAVAILABLE
            || errorCode == ResponseCode.RESULT_SERVICE_UNAVAILABLE)
        {
            Dialog d = MKDialogFactory
                .getInstance()
                .createDialog(null, context.getString(R.string.billing_not_supported_message));
            d.addButton(btnOk, labelOk, null);
            d.show(true);
        }
        else if (errorCode == ResponseCode.RESULT_ITEM_UNAVAILABLE)
        {
            Dialog d = MKDialogFactory.getInstance()
                .createDialog(null, context.getString(R.string.iap_id_error));
            d.show(true);
        }

        // Checked independently of the block above, so a failed restore can stack two dialogs.
        // Clearing the flag keeps later purchase failures from showing the restore message.
        if (BaseHomeLayer.isRestoreClicked) 
        {
            Dialog d = MKDialogFactory.getInstance().createDialog(null,
                    context.getString(R.string.restore_faild));
            // A new label and button are made per dialog, with autoRelease, at font size 40.
            Label lok = (Label)Label.make(context.getString(R.string.alert_dialog_yes), 40.0f).autoRelease();
            Button bok = (Button)Button.make(MKDialogFactory.getInstance().btnId, 0, null, null).autoRelease();
            d.addButton(bok, lok, null);
            d.show(true);
            BaseHomeLayer.isRestoreClicked = false;
        }
    }
    
    public void IAB_Succeeded(boolean isSuccess) 
    {
        // Only restore flows show anything here, so an ordinary successful purchase gets no dialog
        // from this layer. Both branches clear the flag.
        if (BaseHomeLayer.isRestoreClicked) 
        {
            if (isSuccess)
            {
                Dialog d = MKDialogFactory.getInstance().createDialog(null,
                        context.getString(R.string.restore_success));
                Label lok = (Label)Label.make(context.getString(R.string.alert_dialog_yes), 40.0f).autoRelease();
                Button bok = (Button)Button.make(MKDialogFactory.getInstance().btnId, 0, null, null).autoRelease();
                d.addButton(bok, lok, null);
                d.show(true);
                BaseHomeLayer.isRestoreClicked = false;
            }
            else
            {
                Dialog d = MKDialogFactory.getInstance().createDialog(null,
                        context.getString(R.string.restore_faild));
                Label lok = (Label)Label.make(context.getString(R.string.alert_dialog_yes), 40.0f).autoRelease();
                Button bok = (Button)Button.make(MKDialogFactory.getInstance().btnId, 0, null, null).autoRelease();
                d.addButton(bok, lok, null);
                d.show(true);
                BaseHomeLayer.isRestoreClicked = false;
            }
        }
    }
}
