/*
 * Tracks owned in-app items and whether ads show. The singleton reads category and numbered
 * package string arrays through ReflectFindResource once, when it is built, and keeps them in
 * statics. purchase and restore hand each request to the BaseActivity passed at creation, which
 * answers through onIabPurchaseFinished and onQueryInventoryFinished with this object as listener.
 * Each successful SKU goes through updatePurchase, which maps it to a package array and applies
 * that array's entries to categories or to the static ads flag. Results then go to two optional
 * listeners, one for single purchases and one for inventory queries.
 */
package com.zenlerix.framework.app.iap;

import android.content.res.Resources;
import android.util.Log;

import com.android.common.iapv3.util.IapHelper;
import com.android.common.iapv3.util.IapResult;
import com.android.common.iapv3.util.Inventory;
import com.android.common.iapv3.util.Purchase;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.util.ReflectFindResource;

import java.util.ArrayList;
import java.util.List;

public class InAppBilling implements IapHelper.OnPurchaseListener, IapHelper.OnQueryListener {

    /**
     * A package array entry that means ad removal rather than a category.
     */
    private static final String REMOVE_ADS = "NOADS";
    private static final String BILLING_PREFIX = ".billing_";
    private static final String CATEGORY_PREFIX = "category_";
    private static final String PACKAGE_PREFIX = "package_";
    private static final String UNDERSCORE = "_";
    private static final String TAG = "InAppBilling";
    private static Category[] mCategories;
    private static String[] mCategoriesNames;
    private static String[] mPackageNames;
    private final Resources mResources;
    private final Class<?> StringArrayClass;

    private static InAppBilling mInAppBilling;
    /**
     * One buffer for every static string helper; each empties it before appending.
     */
    private static StringBuilder cache = new StringBuilder();

    /**
     * Only ever lowered to false in this class; disposal leaves it unchanged.
     */
    private static boolean flagADs = true;

    private IABQueryListener mQueryListener;
    /**
     * Host that starts the store operations; mResources is also taken from it.
     */
    private BaseActivity mActivity;

    /**
     * The first call fixes the activity, class and names; later calls return that same instance.
     */
    public static InAppBilling getInstance(BaseActivity activity,
                                           Class<?> StringArrayClass, String[] showPackageNames) {
        if (mInAppBilling == null) {
            mInAppBilling = new InAppBilling(activity, StringArrayClass, showPackageNames);
        }
        return mInAppBilling;
    }

    public static InAppBilling getInstance() {
        return mInAppBilling;
    }

    private InAppBilling(BaseActivity activity, Class<?> StringArrayClass, String[] packageNames) {
        this.StringArrayClass = StringArrayClass;
        this.mActivity = activity;
        this.mResources = activity.getResources();
        this.mShowPackageNames = packageNames;
        initFromXML();
    }
    /**
     * The next three-argument getInstance builds a fresh instance, but flagADs is not reset.
     */
    public void disposal(){
        mCategories = null;
        mInAppBilling = null;
    }

    /**
     * Null when no loaded category has this short name.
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

    public String[] getPackageNamesFromXML() {
        return mPackageNames;
    }

    public static String[] getCategoryNamesFromXML() {
        return mCategoriesNames;
    }

    /**
     * Store-side IDs in the same order as mPackageNames, so a match at position pos selects that
     * resource name.
     */
    private String[] mShowPackageNames;

    /**
     * Turns a SKU into a package array and applies it, or does nothing when no array exists.
     * Example: "com.x.billing_ruby" becomes "ruby"; if that is mShowPackageNames[0], then
     * mPackageNames[0], say "package_0_ruby", is the array that is read.
     */
    public void updatePurchase(String packageName) {
        if (BaseApplication.DEBUG_INFO)
            Log.i("InAppBilling.updatePurchase()", "returned package name: " + packageName);
        packageName = getRealPackageName(packageName);
        if (BaseApplication.DEBUG_INFO)
            Log.i("InAppBilling.updatePurchase()", "real package name: " + packageName);

        // 如果传入ID id错位
        int pos = 0;
        for (String content : mShowPackageNames) {
            if (packageName.equals(content)) {
                packageName = mPackageNames[pos];
                break;
            }
            pos++;
        }
        if (BaseApplication.DEBUG_INFO)
            Log.i("InAppBilling.updatePurchase()", "xml package name: " + packageName);

        String[] pContents = queryPackageList(packageName);
        if (pContents != null) {
            packageName = getNameWithoutPrefix(packageName);
            // Both cuts leave the part after the number, e.g. "package_0_ruby" gives "ruby".
            packageName = getNameWithoutPrefix(packageName);
            if (BaseApplication.DEBUG_INFO)
                Log.i("InAppBilling.updatePurchase()", "short package name: " + packageName);

            int size = pContents.length;

            for (int i = 0; i < size; i++) {
                String category = pContents[i];
                if (category.equals(REMOVE_ADS)) {
                    // NOADS only clears the ads flag; every other entry goes to Category.purchase
                    // and must name a loaded category.
                    flagADs = false;
                    if (BaseApplication.DEBUG_INFO)
                        Log.i("InAppBilling.updatePurchase()", "REMOVE_ADS");
                } else {
                    Category tempCategory = InAppBilling.getCategory(category);
                    tempCategory.purchase(packageName);
                }
            }

            unlockAD();
            return;
        }
    }

    /**
     * True if the package at index still has value: ad removal while ads still show, or any
     * category where its short name is not free.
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

    /**
     * A -1 from getResourceID means no such field, so the result is null.
     */
    public String[] queryPackageList(String packageName) {
        int id = ReflectFindResource.getResourceID(StringArrayClass, packageName);
        return id == -1 ? null : mResources.getStringArray(id);
    }

    /**
     * Never raises the flag; an empty category array counts as all free.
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
            s = getNameWithoutPrefix(s);
            String shortName = mCategoriesNames[i] = getNameWithoutPrefix(s);
            String[] strs = mResources.getStringArray(
                    ReflectFindResource.getResourceID(StringArrayClass,
                            categoryNamesXML.get(i)));
            mCategories[i] = new Category(shortName, strs);
        }

        final ArrayList<String> packageNamesXML = ReflectFindResource.getFieldNamesWithSpecificName(StringArrayClass, PACKAGE_PREFIX);
        final int pSize = packageNamesXML.size();
        mPackageNames = new String[pSize];
        // The slot comes from the number, so "package_1_x" goes to mPackageNames[1]; an unused
        // number leaves a null slot, and a number at or above the count throws.
        for (int i = 0; i < pSize; i++) {
            String str = packageNamesXML.get(i);
            cleanCache();
            cache.append(str);
            cache.delete(0, cache.indexOf(UNDERSCORE) + 1);
            final int p = Integer.parseInt(cache.substring(0, cache.indexOf(UNDERSCORE)));
            mPackageNames[p] = str;
        }
    }

    /**
     * Keeps what follows .billing_.
     */
    private static String getRealPackageName(String packageName) {
        cleanCache();
        cache.append(packageName);
        return cache.substring(cache.indexOf(BILLING_PREFIX) + BILLING_PREFIX.length());
    }

    /**
     * With no underscore, indexOf gives -1, the cut starts at 0, and the string comes back
     * unchanged.
     */
    private static String getNameWithoutPrefix(String str) {
        cleanCache();
        cache.append(str);
        return cache.substring(cache.indexOf(UNDERSCORE) + 1);
    }

    public static String getFullPackageName(String packageName, String ItemName) {
        cleanCache();
        cache.append(packageName).append(BILLING_PREFIX).append(ItemName);
        return cache.toString();
    }

    private static void cleanCache() {
        cache.delete(0, cache.length());
    }

    public void setIABListener(InAppBillingListener listener) {
        this.mIABListener = listener;
    }

    public InAppBillingListener getIABListener() {
        return mIABListener;
    }

    private InAppBillingListener mIABListener;

    public IABQueryListener getmQueryListener() {
        return mQueryListener;
    }

    public void setmQueryListener(IABQueryListener mQueryListener) {
        this.mQueryListener = mQueryListener;
    }

    /**
     * Passes "Managed" as the item type; the answer comes back through onIabPurchaseFinished.
     */
    public void purchase(String packageName) {
        mActivity.onPurchase(packageName, "Managed", this);
    }
    /**
     * isLocal goes straight to the activity's query; the answer comes back through
     * onQueryInventoryFinished.
     */
    public void restore(boolean isLocal) {
        mActivity.onQuery(isLocal, this);
    }

    /**
     * A null result is ignored and no listener is called. On success the SKU is applied before the
     * listener runs, so the listener sees the updated state.
     */
    @Override
    public void onIabPurchaseFinished(IapResult result, Purchase purchase) {
        if (BaseApplication.DEBUG_INFO)
            Log.i("", "=====OnPurchaseListener=======:" + result.getMessage());
        if (result != null) {
            if (result.isSuccess()) {
                if (BaseApplication.DEBUG_INFO)
                    Log.i("", "purchase:" + purchase.getSku());
                updatePurchase(purchase.getSku());
                if (mIABListener != null) {
                    mIABListener.IAB_Succeeded();
                }
            } else {
                if (mIABListener != null) {
                    mIABListener.IAB_Failed(result.getResponse());
                }
            }
        }
    }

    @Override
    public void onQueryInventoryFinished(IapResult result, Inventory inv) {
        if (BaseApplication.DEBUG_INFO)
            Log.i("", "=====onQueryInventory=======:" + result.getMessage());
        if (result != null) {

            if (result.isSuccess()) {
                List<String> entries = inv.getAllOwnedSkus();
                if (entries != null) {
                    int s = entries.size();
                    for (int i = 0; i < s; i++) {
                        updatePurchase(entries.get(i));
                    }
                }

                if (mQueryListener != null) {
                    mQueryListener.Query_Succeeded(inv.getAllPurchases());
                }
            } else {
                if (mQueryListener != null) {
                    mQueryListener.Query_Failed(result.getResponse());
                }
            }
        }
        // Set after any result, including null or failed, to mark the query as over for
        // BaseActivity.
        BaseActivity.restoreFinish = true;
    }

    /**
     * Outcome of calls to purchase().
     */
    public static interface InAppBillingListener {
        public void IAB_Succeeded();

        public void IAB_Failed(int responseCode);
    }

    /**
     * Outcome of calls to restore().
     */
    public static interface IABQueryListener {
        public void Query_Succeeded(List<Purchase> entries);

        public void Query_Failed(int responseCode);
    }

}
