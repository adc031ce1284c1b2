/*
 * Holds a user's profile strings and makes them Parcelable, so instances can travel in Intents or
 * Bundles. writeToParcel writes the inherited id and name, then the five profile fields. The
 * private Parcel constructor, reached through CREATOR, reads them back.
 */
package com.solvoria.android.sdk.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
* ユーザ情報を表すDTO。
*/
public class AmebaUser extends GraphObject implements Parcelable {

	/**
	 * 性別。
	 */
	public String gender;

	/**
	 * ロケール。
	 */
	public String locale;

	/**
	 * プロフィールページURL。
	 */
	public String link;

	/**
	 * 自己紹介文。
	 */
	public String description;
	
	/**
	 * 誕生日。
	 */
	public String birthday;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor exactly; adding
		// or moving a field on only one side shifts every later value.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(gender);
		dest.writeString(locale);
		dest.writeString(link);
		dest.writeString(description);
		dest.writeString(birthday);
	}

	public static final Creator<AmebaUser> CREATOR = new Parcelable.Creator<AmebaUser>() {
		public AmebaUser createFromParcel(Parcel p) {
			return new AmebaUser(p);
        }
		
		public AmebaUser[] newArray(int size) {
			return new AmebaUser[size];
        }
	};

	private AmebaUser(Parcel parcel) {
		id = parcel.readString();
        name = parcel.readString();
        gender = parcel.readString();
        locale = parcel.readString();
        link = parcel.readString();
        description = parcel.readString();
        birthday = parcel.readString();
	}

	public AmebaUser() {
	}
}
