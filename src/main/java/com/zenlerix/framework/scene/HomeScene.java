/*
 * Home scene whose back key always opens an exit dialog instead of popping the scene. The dialog
 * uses the inherited no and yes buttons. Choosing yes saves the app settings to private shared
 * preferences, dismisses the dialog and exits the process.
 */
package com.zenlerix.framework.scene;

import android.content.Context;

import com.zenlerix.framework.R;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.utils.TargetSelector;

public class HomeScene extends BaseScene {
    protected Dialog dialog;
    protected final static int DIALOG_EXIT = 1;
    protected final static int DIALOG_LOAD_IAB_INFO = 2;

    public HomeScene(BaseLayer l) {
        currentLayer = l;

        addChild(l);
    }

    @Override
    protected boolean onBackButton() {
        dialog = createDialog(DIALOG_EXIT);
        dialog.show(true);
        return true;
    }

    /**
     * Only DIALOG_EXIT builds a new dialog; any other id returns whatever the dialog field already
     * holds, which may be null.
     */
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_EXIT:
                dialog = MKDialogFactory.getInstance().createDialog(context.getString(R.string.exit_title), context.getString(R.string.exit_message));
                dialog.addTwoColumnsButton(btnCancel, labelCancel, null,
                        btnOk, labelOk,
                        new TargetSelector(this, "btnOkClick(Object)", new Object[]{dialog}));
                break;
            default:
                break;

        }
        return dialog;
    }

    public void btnOkClick(Object userData) {
        AppSettings.getInstance().save(context.getSharedPreferences(AppSettings.SETTING_FILE_NAME,
                Context.MODE_PRIVATE));
        Dialog dialog = (Dialog) userData;
        dialog.dismiss(true);
        System.exit(0);
        super.onBackButton();
    }
}
