/* Stand-in for the porting library's news blast (NewsBlast), written from this project's calls:
   counts the calls, shows nothing. */
package com.android.porting.common.newsblast;

import android.app.Activity;
import android.util.Log;

public class NewsBlast {

    private final int mPlatform;
    private NewsBlastListener mListener;
    private int mContinueCount;
    private int mShowCount;
    private int mBreakOffCount;

    public NewsBlast(Activity activity, int platform) {
        mPlatform = platform;
    }

    public void registerListener(NewsBlastListener listener) {
        mListener = listener;
    }

    public void continueNews() {
        mContinueCount++;
        Log.i("NewsBlast", "continued");
    }

    public void doNewsBlast_always() {
        mShowCount++;
    }

    public void breakOff() {
        mBreakOffCount++;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public NewsBlastListener getListener() {
        return mListener;
    }

    public int getContinueCount() {
        return mContinueCount;
    }

    /** How many times doNewsBlast_always was called. */
    public int getShowCount() {
        return mShowCount;
    }

    public int getBreakOffCount() {
        return mBreakOffCount;
    }
}
