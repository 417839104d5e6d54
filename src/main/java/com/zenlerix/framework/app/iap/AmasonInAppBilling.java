/*
 * Tracks which in-app items are owned and whether ads should show, using string-array resources
 * found by reflection on a resource class, and connects that state to the store client through the
 * PurchaseHandler callbacks. The single instance, built by the three-argument getInstance, reads
 * the category arrays (prefix category_) and the numbered package arrays (prefix package_) once in
 * its constructor. restore registers that instance with the store client. Restored catalog IDs
 * come back through pruchaseResponse, which passes each one to updatePurchase to apply its package
 * entries to categories or to the static ads flag. Both callbacks log a FlurryAgent event, show a
 * result dialog only when BaseHomeLayer.isRestoreClicked is set, and report to the optional
 * listener.
 */
package com.zenlerix.framework.app.iap;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.porting.common.billing_amazon.CatalogEntry;
import com.android.porting.common.billing_amazon.Purchase;
import com.android.porting.common.billing_amazon.PurchaseHandler;
import com.android.porting.common.billing_amazon.ResponseCode;
import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.layers.BaseHomeLayer;
import com.zenlerix.framework.util.ReflectFindResource;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmasonInAppBilling implements PurchaseHandler {

    /**
     * An entry that, found in a package's string array, stands for ad removal rather than a
     * category name.
     */
    public static final String REMOVE_ADS = "NOADS";
    public static final String FREE_FOLDER_NAME = "Free";
    /**
     * Separator between the app package and the item in full store IDs; getFullPackageName adds it
     * and getRealPackageName cuts at it.
     */
    private static final String BILLING_PREFIX = ".billing_";
    private static final String CATEGORY_PREFIX = "category_";
    private static final String PACKAGE_PREFIX = "package_";
    private static final String UNDERSCORE = "_";
    private static final String TAG = "InAppBilling";
    /**
     * Filled by initFromXML; static so getCategory and getCategoryNamesFromXML need no instance
     * reference.
     */
    private static Category[] mCategories;
    private static String[] mCategoriesNames;
    /**
     * Indexed by the number inside each package_N_ field name, so slot N lines up with slot N of
     * mShowPackageNames.
     */
    private static String[] mPackageNames;
    private final Resources mResources;
    /**
     * Class whose field names ReflectFindResource scans for the prefixes and turns into resource
     * IDs.
     */
    private final Class<?> StringArrayClass;

    private static AmasonInAppBilling mInAppBilling;
    /**
     * Scratch buffer shared by every static name helper; each helper clears it first, so one
     * helper's result must already be a String before the next helper runs.
     */
    private static StringBuilder cache = new StringBuilder();

    /**
     * Starts true and is only set to false here, by a NOADS entry or by unlockAD; static, so
     * disposal does not reset it.
     */
    private static boolean flagADs = true;

    private AmasonInAppBillingListener mIABListener;

    /**
     * Only the first call builds the instance; later arguments are ignored until disposal clears
     * it.
     */
    public static AmasonInAppBilling getInstance(Class<?> StringArrayClass, Resources res, String[] packageNames) {
        if (mInAppBilling == null) {
            mInAppBilling = new AmasonInAppBilling(StringArrayClass, res, packageNames);
        }
        return mInAppBilling;
    }

    /**
     * Returns null before the first three-argument call or after disposal.
     */
    public static AmasonInAppBilling getInstance() {
        return mInAppBilling;
    }

    private AmasonInAppBilling(Class<?> StringArrayClass, Resources res, String[] packageNames) {
        this.StringArrayClass = StringArrayClass;
        this.mResources = res;
        // Store-facing IDs; index i must match mPackageNames[i], which updatePurchase relies on.
        this.mShowPackageNames = packageNames;
        // Runs last because it reads both StringArrayClass and mResources.
        initFromXML();
    }
    /**
     * Lets the next three-argument getInstance rebuild everything; the name arrays and flagADs
     * keep their values until then.
     */
    public void disposal(){
        mCategories = null;
        mInAppBilling = null;
    }

    /**
     * Linear search on the short category name; returns null when nothing matches, and needs
     * mCategories set, which disposal clears.
     */
    public static Category getCategory(String categoryName) {
        for (Category c : mCategories) {
            if (categoryName.equals(c.name)) {
                return c;
            }
        }
        return null;
    }

    public static boolean isShowADs() {
        return flagADs;
    }

    public void setIABListener(AmasonInAppBillingListener listener) {
        this.mIABListener = listener;
    }

    public AmasonInAppBillingListener getIABListener() {
        return mIABListener;
    }

    public String[] getPackageNamesFromXML() {
        return mPackageNames;
    }

    public static String[] getCategoryNamesFromXML() {
        return mCategoriesNames;
    }
    // 恢复成功时提示给用户的文字资源ID
    private int info = R.string.restore_success;
    private String[] mShowPackageNames;
    /**
     * Maps a store ID to its package array and applies it; returns false only when no array exists
     * for the resulting name. Example: with mShowPackageNames {"gold","silver"} and mPackageNames
     * {"package_0_a","package_1_b"}, "com.x.billing_silver" becomes "silver", position 1 gives
     * "package_1_b", and that array's entries are applied to the short name "b".
     */
    public boolean updatePurchase(String packageName) {
        if (BaseApplication.DEBUG_INFO) Log.i("InAppBilling.updatePurchase()", "returned package name: " + packageName);
        packageName = getRealPackageName(packageName);
        if (BaseApplication.DEBUG_INFO) Log.i("InAppBilling.updatePurchase()", "real package name: " + packageName);

        // 如果传入ID id错位
        int pos = 0;
        // A name not in the list is left unchanged and tried directly as a resource field name.
        for(String content: mShowPackageNames){
            if(packageName.equals(content)){
                packageName = mPackageNames[pos];
                break;
            }
            pos++;
        }
        if (BaseApplication.DEBUG_INFO) Log.i("InAppBilling.updatePurchase()", "xml package name: " + packageName);

        String[] pContents = queryPackageList(packageName);
        if (pContents != null) {
            // Two strips turn "package_1_b" into "1_b" and then "b", the short name that
            // categories use.
            packageName = getNameWithoutPrefix(packageName);
            packageName = getNameWithoutPrefix(packageName);
            if (BaseApplication.DEBUG_INFO) Log.i("InAppBilling.updatePurchase()", "short package name: " + packageName);

            int size = pContents.length;

            for (int i = 0; i < size; i++) {
                String category = pContents[i];
                if (category.equals(REMOVE_ADS)) {
                    flagADs = false;
                    if (BaseApplication.DEBUG_INFO) Log.i("InAppBilling.updatePurchase()", "REMOVE_ADS");
                } else{
                    Category tempCategory = AmasonInAppBilling.getCategory(category);
                    // Every entry other than NOADS must name a loaded category, since getCategory
                    // returns null otherwise.
                    tempCategory.purchase(packageName);
                }
            }

            // Ads can also go off here if this purchase leaves every category fully free.
            unlockAD();
            return true;
        }

        return false;
    }

    /**
     * True when the package at index still offers something: a NOADS entry while ads are still on
     * after unlockAD, or any category whose isFree reports false for the short name. False when no
     * array exists or nothing qualifies; index must be within mPackageNames.
     */
    public boolean isPackageAvailable(int index) {
        final String packageName = mPackageNames[index];

        final String[] pContents = queryPackageList(packageName);
        if (pContents != null) {
            String shortName = packageName;
            shortName = getNameWithoutPrefix(shortName);
            shortName = getNameWithoutPrefix(shortName);

            for (String category : pContents) {
                if (category.equals(REMOVE_ADS)) {
                    // Recomputed first, so a package whose only remaining value is ad removal
                    // counts as unavailable once every category is free.
                    unlockAD();
                    if (flagADs) {
                        return true;
                    }
                } else if (!getCategory(category).isFree(shortName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String[] queryPackageList(String packageName) {
        // getResourceID signals a missing field with -1, which becomes null here.
        int id = ReflectFindResource.getResourceID(StringArrayClass, packageName);
        return id == -1 ? null : mResources.getStringArray(id);
    }

    /**
     * Turns ads off when every category reports isAllFree and never turns them back on; with no
     * categories the loop does nothing and ads go off.
     */
    private void unlockAD() {
        boolean flag = true;
        for (Category c : mCategories) {
            if (!c.isAllFree()) {
                flag = false;
                break;
            }
        }
        flagADs = flag ? false : flagADs;
    }

    private void initFromXML() {
        final ArrayList<String> categoryNamesXML = ReflectFindResource.getFieldNamesWithSpecificName(StringArrayClass, CATEGORY_PREFIX);
        final int cSize = categoryNamesXML.size();
        mCategories = new Category[cSize];
        mCategoriesNames = new String[cSize];
        for (int i = 0; i < cSize; i++) {
            String s = categoryNamesXML.get(i);
            // Two strips keep the part after the second underscore, e.g. "category_0_weapons"
            // gives "0_weapons", then "weapons".
            s = getNameWithoutPrefix(s);
            String shortName = mCategoriesNames[i] = getNameWithoutPrefix(s);
            // The array is looked up by the full field name, not the short one.
            String[] strs = mResources.getStringArray(
                    ReflectFindResource.getResourceID(StringArrayClass,
                            categoryNamesXML.get(i)));
            mCategories[i] = new Category(shortName, strs);
        }

        final ArrayList<String> packageNamesXML = ReflectFindResource.getFieldNamesWithSpecificName(StringArrayClass, PACKAGE_PREFIX);
        final int pSize = packageNamesXML.size();
        mPackageNames = new String[pSize];
        for (int i = 0; i < pSize; i++) {
            String str = packageNamesXML.get(i);
            cleanCache();
            cache.append(str);
            // Trace for "package_2_gold": cutting through the first underscore leaves "2_gold",
            // the digits before the next underscore parse to 2, and the full name goes in slot 2.
            // The numbers must cover 0 to count-1 once each: a number out of range throws
            // ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and a
            // repeat leaves some slot null.
            cache.delete(0, cache.indexOf(UNDERSCORE) + 1);
            final int p = Integer.parseInt(cache.substring(0, cache.indexOf(UNDERSCORE)));
            mPackageNames[p] = str;
        }
    }

    /**
     * Keeps the text after .billing_, e.g. "com.x.billing_gold" gives "gold".
     */
    private static String getRealPackageName(String packageName) {
        cleanCache();
        cache.append(packageName);
        return cache.substring(cache.indexOf(BILLING_PREFIX) + BILLING_PREFIX.length());
    }

    /**
     * Drops everything through the first underscore; with none, indexOf returns -1 and the whole
     * string comes back.
     */
    private static String getNameWithoutPrefix(String str) {
        cleanCache();
        cache.append(str);
        return cache.substring(cache.indexOf(UNDERSCORE) + 1);
    }

    /**
     * Reverse of getRealPackageName: ("com.x", "gold") gives "com.x.billing_gold".
     */
    public static String getFullPackageName(String packageName, String ItemName) {
        cleanCache();
        cache.append(packageName).append(BILLING_PREFIX).append(ItemName);
        return cache.toString();
    }

    private static void cleanCache() {
        cache.delete(0, cache.length());
    }

    /**
     * Registers the singleton from getInstance() as the handler, then asks the store client to
     * restore; the answer arrives in pruchaseResponse or errorResponse.
     */
    public void restore(Context context) {
        final Purchase amasonPurchase = Purchase.getInstance(context,
                BaseApplication.DEBUG_INFO);
        amasonPurchase.register(AmasonInAppBilling.getInstance());
        amasonPurchase.restore();
    }

    @Override
    public void pruchaseResponse(List<CatalogEntry> entries) {
        // A null list is the only failure here; an empty list still counts as success but switches
        // the message to restore_no_data.
        boolean suc = false;
        if (entries != null) {
            suc = true;
            if (entries.size() == 0) {
                info = R.string.restore_no_data;
            } else {
                info = R.string.restore_success;
                for (CatalogEntry c : entries) {
                    updatePurchase(c.catalogId);
                }
            }

        }
        if (suc) {
            Map<String, String> params = new HashMap<String, String>(1);
            params.put("IAP - 3 - Purchase Ended", "Successful");
            FlurryAgent.logEvent("IAP - 3 - Purchase Ended", params);
            if (BaseApplication.DEBUG_INFO)
                Log.i(TAG,
                        "Flurry Agent Log Event： IAP - 3 - Purchase Ended: Successful!");

            // Shows a dialog only for a restore the user started; clearing the flag afterwards
            // keeps later responses from showing it again.
            if (BaseHomeLayer.isRestoreClicked) {
                Dialog dialog = MKDialogFactory
                        .getInstance()
                        .createDialog(
                                null,
                                Director.getInstance().getContext()
                                        .getString(info));
                Label lok = (Label) Label
                        .make(Director.getInstance().getContext()
                                .getString(R.string.alert_dialog_yes), 40)
                        .autoRelease();
                Button bok = (Button) Button.make(MKDialogFactory.getInstance().btnId,
                        0, null, null).autoRelease();

                dialog.addButton(bok, lok, null);
                dialog.show(true);
                BaseHomeLayer.isRestoreClicked = false;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>(1);
            params.put("IAP - 3 - Purchase Ended", "error code: unknown");
            FlurryAgent.logEvent("IAP - 3 - Purchase Ended", params);
            if (BaseApplication.DEBUG_INFO)
                Log.i(TAG,
                        "Flurry Agent Log Event： IAP - 3 - Purchase Ended error code: unknown");
            if (BaseHomeLayer.isRestoreClicked) {
                Dialog dialog = MKDialogFactory
                        .getInstance()
                        .createDialog(
                                null,
                                Director.getInstance()
                                        .getContext()
                                        .getString(R.string.restore_faild));
                Label lok = (Label) Label
                        .make(Director.getInstance().getContext()
                                .getString(R.string.alert_dialog_yes), 40)
                        .autoRelease();
                Button bok = (Button) Button.make(MKDialogFactory.getInstance().btnId,
                        0, null, null).autoRelease();

                dialog.addButton(bok, lok, null);
                dialog.show(true);
                BaseHomeLayer.isRestoreClicked = false;
            }
        }

        // The listener gets IAB_Succeeded in both branches, and suc tells them apart.
        if (mIABListener != null) {
            mIABListener.IAB_Succeeded(suc);
        }
    }

    /**
     * Failure from the store client: logs the code, shows the failed-restore dialog under the same
     * isRestoreClicked rule, and passes the code to IAB_Failed.
     */
    @Override
    public void errorResponse(String key, ResponseCode errorCode) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("IAP - 3 - Purchase Ended", "error code: " + errorCode);
        FlurryAgent.logEvent("IAP - 3 - Purchase Ended", params);
        if (BaseApplication.DEBUG_INFO) Log.i(TAG,
                "Flurry Agent Log Event： IAP - 3 - Purchase Ended error code: "
                        + errorCode);
        if (BaseApplication.DEBUG_INFO) Log.e(TAG, "" + errorCode);

        if (BaseHomeLayer.isRestoreClicked) {
            Dialog dialog = MKDialogFactory
                    .getInstance()
                    .createDialog(
                            null,
                            Director.getInstance().getContext()
                                    .getString(R.string.restore_faild));
            Label lok = (Label) Label.make(
                    Director.getInstance().getContext()
                            .getString(R.string.alert_dialog_yes), 40)
                    .autoRelease();
            Button bok = (Button) Button.make(MKDialogFactory.getInstance().btnId, 0,
                    null, null).autoRelease();

            dialog.addButton(bok, lok, null);
            dialog.show(true);
            BaseHomeLayer.isRestoreClicked = false;
        }
        if (mIABListener != null) {
            mIABListener.IAB_Failed(errorCode);
        }
    }

    /**
     * Optional callbacks for store outcomes, set through setIABListener.
     */
    public static interface AmasonInAppBillingListener {
        public void IAB_Succeeded(boolean isSuccess);

        public void IAB_Failed(ResponseCode code);
    }
}
