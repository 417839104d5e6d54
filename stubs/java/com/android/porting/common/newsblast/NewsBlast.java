/* Stand-in for the porting library's news blast (NewsBlast), written from this project's calls:
   logs what it is asked, shows nothing. */
package com.android.porting.common.newsblast;

import android.app.Activity;
import android.util.Log;

public class NewsBlast {

    private static final String TAG = "NewsBlast";

    public NewsBlast(Activity activity, int platform) {
    }

    public void registerListener(NewsBlastListener listener) {
    }

    public void continueNews() {
        Log.i(TAG, "continued");
    }

    public void doNewsBlast_always() {
        Log.i(TAG, "nothing to show");
    }

    public void breakOff() {
        Log.i(TAG, "broken off");
    }
}
