package com.zenlerix.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlerix.framework.R;

/**
 * Waiting dialog built from the progressbar layout.
 */
public class MyProgressDialog {

	/** Shows a dialog with text under the spinner and returns it. */
	public static Dialog showProgressDialog(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.progressbar, null);
		((TextView) view.findViewById(R.id.load_text)).setText(text);
		Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
