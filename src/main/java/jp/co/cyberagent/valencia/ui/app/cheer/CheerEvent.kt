/*
 * Defines the outcomes CheerErrorMapper emits for a failed cheer. Failure and
 * AlreadyFinishedProject carry only a message and define value equality by hand, while
 * AlreadyClosedBonus is a data class that also carries the CheerExtra and can be written to and
 * read from a Parcel.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import android.os.Parcel
import android.os.Parcelable

sealed class CheerEvent {

    class Failure(val message: String) : CheerEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Equal only to the same subclass with the same message; hashCode uses just message,
            // so it agrees with this.
            return other is Failure && message == other.message
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "Failure(message=$message)"
        }
    }

    class AlreadyFinishedProject(val message: String) : CheerEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is AlreadyFinishedProject && message == other.message
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "AlreadyFinishedProject(message=$message)"
        }
    }

    /**
     * Title and message are private, so outside code can read only cheerExtra, yet the generated
     * equals, hashCode and toString still include all three.
     */
    data class AlreadyClosedBonus(
            private val title: String,
            private val message: String,
            val cheerExtra: CheerExtra
    ) : CheerEvent(), Parcelable {

        /**
         * Reads fields in the same order writeToParcel writes them; the !! throws if a null string
         * or extra comes back.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(CheerExtra::class.java.classLoader)!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeParcelable(cheerExtra, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's Parcelable lookup finds it as the static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<AlreadyClosedBonus> {
            override fun createFromParcel(parcel: Parcel): AlreadyClosedBonus {
                return AlreadyClosedBonus(parcel)
            }

            override fun newArray(size: Int): Array<AlreadyClosedBonus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
