/*
 * Builds an AlertDialog.Builder that fits the running platform and hands it to the subclass, which
 * builds and returns the actual dialog.
 */
package com.solvoria.android.sdk.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class AlertDialogFragment extends DialogFragment{
	
	public static final String TAG = AlertDialogFragment.class.getSimpleName();
	
	public abstract Dialog onCreateDialog(AlertDialog.Builder builder);

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final int sdkVersion = Build.VERSION.SDK_INT;
		// The Builder constructor that takes a theme exists only from Honeycomb on, so older
		// versions get the plain builder, and newer ones the Holo dark theme.
		if(sdkVersion < Build.VERSION_CODES.HONEYCOMB){
			return onCreateDialog(new AlertDialog.Builder(getActivity()));
		} else {
			return onCreateDialog(new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK));
		}
	}

}
