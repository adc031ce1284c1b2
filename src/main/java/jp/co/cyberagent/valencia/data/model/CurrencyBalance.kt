/*
 * Holds paid, free and limited currency counts and travels as a Parcelable, writing and reading
 * the three ints in the same order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class CurrencyBalance(
  val paid: Int,
  val free: Int,
  val limited: Int
) : Parcelable {

  /**
   * Total of all three amounts: for example, 100 + 20 + 5 gives 125. A sum past Int.MAX_VALUE
   * wraps to a negative number.
   */
  fun balance() = paid + free + limited

  constructor(parcel: Parcel) : this(
          parcel.readInt(),
          parcel.readInt(),
          parcel.readInt())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(paid)
    parcel.writeInt(free)
    parcel.writeInt(limited)
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<CurrencyBalance> {
    override fun createFromParcel(parcel: Parcel) = CurrencyBalance(parcel)

    override fun newArray(size: Int) = arrayOfNulls<CurrencyBalance>(size)
  }
}
