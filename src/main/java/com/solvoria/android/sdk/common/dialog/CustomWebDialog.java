/*
 * A Parcelable bundle of resource ids describing a custom web dialog layout. The layout and web
 * view ids are fixed at construction. The progress layout and cancel button ids are optional and
 * stay -1 until set. All four survive being parceled, so the description can travel in fragment
 * arguments or saved state.
 */
package com.solvoria.android.sdk.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomWebDialog implements Parcelable {

	private final int mLayoutResId;

	private final int mWebViewId;

	private int mProgressLayoutId;

	private int mCancelButtonId;

	public CustomWebDialog(int layoutResId, int webViewId) {

		this.mLayoutResId = layoutResId;
		this.mWebViewId = webViewId;

		// -1 stands for "not provided" for both optional views; readers of these getters should
		// check for it.
		mProgressLayoutId = -1;
		mCancelButtonId = -1;
	}

	/**
	 * Reads the ints in exactly the order writeToParcel writes them; changing one order without
	 * the other swaps the ids.
	 */
	private CustomWebDialog(Parcel in) {

		this.mLayoutResId = in.readInt();
		this.mWebViewId = in.readInt();
		this.mProgressLayoutId = in.readInt();
		this.mCancelButtonId = in.readInt();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(mLayoutResId);
		dest.writeInt(mWebViewId);
		dest.writeInt(mProgressLayoutId);
		dest.writeInt(mCancelButtonId);
	}

	public int getLayoutResId() {

		return mLayoutResId;
	}

	public int getWebViewId() {

		return mWebViewId;
	}

	public int getProgressLayoutId() {

		return mProgressLayoutId;
	}

	public void setProgressLayoutId(int mProgressLayoutId) {

		this.mProgressLayoutId = mProgressLayoutId;
	}

	public int getCancelButtonId() {

		return mCancelButtonId;
	}

	public void setCancelButtonId(int mCancelButtonId) {

		this.mCancelButtonId = mCancelButtonId;
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild instances, here through the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CustomWebDialog> CREATOR = new Parcelable.Creator<CustomWebDialog>() {

		@Override
		public CustomWebDialog createFromParcel(Parcel source) {

			return new CustomWebDialog(source);
		}

		@Override
		public CustomWebDialog[] newArray(int size) {

			return new CustomWebDialog[ size ];
		}
	};
}
