package com.zenlerix.framework.app.iap;

/**
 * One purchasable category, read from its string array: one entry per item, either
 * {@link #FREE} or the short name of the package that unlocks the item (e.g. "unlock_all").
 */
public class Category {

    public static final String FREE = "free";

    /** Short category name, e.g. "bg" for category_0_bg. */
    public final String name;

    private final String[] items;

    public Category(String name, String[] items) {
        this.name = name;
        this.items = items;
    }

    public boolean isFree(int position) {
        return FREE.equals(items[position]);
    }

    /** True when no item of this category is still locked by the package. */
    public boolean isFree(String packageName) {
        for (String item : items) {
            if (item.equals(packageName)) {
                return false;
            }
        }
        return true;
    }

    /** Unlocks every item of the package. */
    public void purchase(String packageName) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(packageName)) {
                items[i] = FREE;
            }
        }
    }

    public boolean isAllFree() {
        for (String item : items) {
            if (!FREE.equals(item)) {
                return false;
            }
        }
        return true;
    }
}
