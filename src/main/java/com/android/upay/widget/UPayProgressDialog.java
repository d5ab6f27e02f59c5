package com.android.upay.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's waiting dialog (a spinner), shown through UQUtils.showUpayDialog while a request runs.
 */
public class UPayProgressDialog extends ProgressDialog {

	public UPayProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
