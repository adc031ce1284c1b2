/*
 * Describes a user's coin state after cheering: bonuses, three balance pools, a supporter ranking,
 * received bonus ids, an optional point total and coins used per pool. balance() and used() sum
 * the three pools, and the Parcel constructor reads the ten fields in the order writeToParcel
 * writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class CheeredBalance(val bonuses: List<Bonus>,
                          val freeBalance: Int,
                          val limitedBalance: Int,
                          val paidBalance: Int,
                          val supporterRanking: SupporterRanking,
                          val receiveBonusIds: List<String>,
                          val totalPoint: Int?,
                          val usedFreeCoin: Int,
                          val usedLimitedCoin: Int,
                          val usedPaidCoin: Int) : Parcelable {
    /**
     * Sums the free, limited and paid pools, e.g. 10 + 5 + 3 gives 18; Int addition wraps on
     * overflow.
     */
    fun balance() = freeBalance + limitedBalance + paidBalance
    fun used() = usedFreeCoin + usedLimitedCoin + usedPaidCoin

    /**
     * Order must mirror writeToParcel; bonuses are rebuilt through Bonus.CREATOR and the ranking
     * through its class loader.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(Bonus.CREATOR)!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(SupporterRanking::class.java.classLoader)!!,
            parcel.createStringArrayList()!!,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(bonuses)
        parcel.writeInt(freeBalance)
        parcel.writeInt(limitedBalance)
        parcel.writeInt(paidBalance)
        parcel.writeParcelable(supporterRanking, flags)
        parcel.writeStringList(receiveBonusIds)
        // writeValue tags the type, so a null totalPoint survives, and readValue with as? Int
        // turns it back into null.
        parcel.writeValue(totalPoint)
        parcel.writeInt(usedFreeCoin)
        parcel.writeInt(usedLimitedCoin)
        parcel.writeInt(usedPaidCoin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheeredBalance> {
        override fun createFromParcel(parcel: Parcel): CheeredBalance {
            return CheeredBalance(parcel)
        }

        override fun newArray(size: Int): Array<CheeredBalance?> {
            return arrayOfNulls(size)
        }
    }
}
