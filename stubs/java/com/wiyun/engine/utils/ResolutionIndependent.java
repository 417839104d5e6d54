/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.res.Resources;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
    /** v times the display density. */
    public static float resolveDp(float v) {
        Context c = Director.getInstance().getContext();
        Resources r = c != null ? c.getResources() : Resources.getSystem();
        return v * r.getDisplayMetrics().density;
    }
}
