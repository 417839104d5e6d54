/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.dialog;

import com.wiyun.engine.utils.BaseWYObject;

/** How a dialog appears; shown at once here. */
public class DialogPopupTransition extends BaseWYObject {

    public static DialogPopupTransition make() {
        return new DialogPopupTransition();
    }
}
