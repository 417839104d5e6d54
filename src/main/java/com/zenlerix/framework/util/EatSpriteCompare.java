/*
 * Compares eaten-sprite records by z-order alone, ascending, through one shared instance that
 * holds no state.
 */
package com.zenlerix.framework.util;

import com.zenlerix.framework.sprtite.extend.EatSpriteInfo;

import java.util.Comparator;

/**
 * Orders EatSpriteInfo by z-order, lowest first.
 */
public class EatSpriteCompare implements Comparator<EatSpriteInfo> {

    private static final EatSpriteCompare INSTANCE = new EatSpriteCompare();

    public static EatSpriteCompare getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(EatSpriteInfo a, EatSpriteInfo b) {
        // Integer.compare cannot overflow the way a subtraction could, e.g. MIN_VALUE against 1;
        // equal z-orders give 0.
        return Integer.compare(a.getzOrder(), b.getzOrder());
    }
}
