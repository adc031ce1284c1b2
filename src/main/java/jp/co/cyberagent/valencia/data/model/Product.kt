/*
 * Stores a product id with its created and updated timestamps as mutable strings. It moves them
 * through an Android Parcel, writing and reading the three strings in the same order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Product(
    var createdAt: String,
    var productId: String,
    var updatedAt: String
) : Parcelable {
    /**
     * If any string read from the parcel is null, the !! check throws NullPointerException here.
     */
    constructor(src: Parcel) : this(
        createdAt = src.readString()!!,
        productId = src.readString()!!,
        updatedAt = src.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(createdAt)
        writeString(productId)
        writeString(updatedAt)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(source: Parcel): Product = Product(source)
            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
    }
}
