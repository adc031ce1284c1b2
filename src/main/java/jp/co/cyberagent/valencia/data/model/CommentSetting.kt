/*
 * A user's comment setting with creation and update times, carried as a Parcelable. The three
 * strings are written first and the signed flag last, so the Parcel constructor reads them in that
 * order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class CommentSetting(
  var createdAt: String,
  var isSigned: Boolean = true,
  var updatedAt: String,
  var userId: String
) : Parcelable {

  /**
   * false here is only a placeholder; the value read in the body replaces it.
   */
  constructor(src: Parcel) : this(
    src.readString()!!,
    false,
    src.readString()!!,
    src.readString()!!
  ) {
      // isSigned is written last, as a one-element array
      val t = booleanArrayOf(isSigned)
      // The array length must equal the written length of one, or the Parcel read fails.
      src.readBooleanArray(t)
      isSigned = t[0]
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(createdAt)
    dest.writeString(updatedAt)
    dest.writeString(userId)
    dest.writeBooleanArray(booleanArrayOf(isSigned))
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CommentSetting> = object : Parcelable.Creator<CommentSetting> {
      override fun createFromParcel(source: Parcel): CommentSetting {
        return CommentSetting(source)
      }

      override fun newArray(size: Int): Array<CommentSetting?> {
        return arrayOfNulls(size)
      }
    }
  }
}
