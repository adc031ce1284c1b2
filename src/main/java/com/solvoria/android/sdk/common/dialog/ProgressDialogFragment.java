/*
 * Shows an indeterminate progress dialog whose message is stored in the fragment arguments. The
 * static show and dismiss helpers manage one dialog under TAG: showing first removes any existing
 * one, then adds a fresh instance.
 */
package com.solvoria.android.sdk.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment {

	public static final String TAG = ProgressDialogFragment.class.getSimpleName();

	protected static final String BUNDLE_KEY_MESSAGE = "message";

	/**
	 * インスタンスを生成
	 * @param message
	 * @return　ProgressDialogFragment
	 */
	public static ProgressDialogFragment newInstance(String message) {

		// The message goes in the arguments rather than a field so it is still there when the
		// framework recreates the fragment.
		ProgressDialogFragment frag = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString(ProgressDialogFragment.BUNDLE_KEY_MESSAGE, message);
		frag.setArguments(args);
		
		return frag;
	}
	

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final int sdkVersion = Build.VERSION.SDK_INT;
		String message = getArguments().getString(ProgressDialogFragment.BUNDLE_KEY_MESSAGE);
		
		ProgressDialog progress = null;
		// Same version split as AlertDialogFragment: the themed ProgressDialog constructor needs
		// Honeycomb or later.
		if(sdkVersion < Build.VERSION_CODES.HONEYCOMB){
			progress = new ProgressDialog(getActivity());
		} else {
			progress = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_DARK);
		}
		
		progress.setIndeterminate(true);
		progress.setMessage(message);

		return progress;
	}
	
	/**
	 * ローディングを表示
	 */
	public static void showLoadingProgress(FragmentManager fragmentManager, String message, boolean cancelable) {

		// Running pending transactions first lets findFragmentByTag see a dialog whose add is
		// still queued, so dismissLoadingProgress can remove it before the new one is added.
		fragmentManager.executePendingTransactions();
		dismissLoadingProgress(fragmentManager);

		ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
		newFragment.setCancelable(cancelable);
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(newFragment, TAG);
		ft.commit();
	}

	/**
	 * ローディングを非表示
	 */
	public static void dismissLoadingProgress(FragmentManager fragmentManager) {

		// The transaction is committed even when no dialog with TAG is found, in which case it
		// contains no operations.
		FragmentTransaction ft = fragmentManager.beginTransaction();

		Fragment progressFragment = fragmentManager.findFragmentByTag(TAG);
		if(progressFragment != null) {
			ft.remove(progressFragment);
		}
		ft.commit();
	}
}
