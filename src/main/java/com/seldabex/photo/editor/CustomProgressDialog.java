package com.seldabex.photo.editor;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small dialog holding only a spinner. show opens it; dismiss closes it when it is showing.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.TransparentBackground);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}

	public void show(String message) {
		show();
	}

	public void dismiss(String message) {
		if (isShowing()) {
			dismiss();
		}
	}
}
