/*
 * Carries an ad's tracking URLs, raw content maps, sent flags and display texts, and can be
 * parcelled between Android components. It also converts to and from the library's
 * GlasgowAdContent model. toAdContent turns the library's content map into JSON and parses that
 * into ApiInfeedAdsStandard to extract the title, description, image URLs and link text.
 * toGlasgowAdContent copies back only the format, URL, map and flag fields. The Parcel constructor
 * must read values in exactly the order writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import jp.co.cyberagent.glasgow.gson.GsonConverter
import jp.co.cyberagent.glasgow.model.AdContent as GlasgowAdContent
import jp.co.cyberagent.valencia.data.api.dto.ApiInfeedAdsStandard

data class AdContent(
    var format: String,
    var impUrl: String,
    var inviewUrl: String,
    var clickUrl: String,
    var content: Map<String, Any> = mutableMapOf(),
    var fields: Map<String, Any>? = null,
    var isImpSent: Boolean = false,
    var isInViewSent: Boolean = false,

    val title: String,
    val description: String,
    val imgSquare: String,
    val imgRectangle: String,
    val imgCard: String,
    val linkText: String
) : Parcelable {
    /**
     * Each string read ends in !!, so a string that was written as null makes unparceling throw.
     */
    constructor(src: Parcel) : this(
        format = src.readString()!!,
        impUrl = src.readString()!!,
        inviewUrl = src.readString()!!,
        clickUrl = src.readString()!!,
        content = mutableMapOf<String, Any>().apply {
            src.readMap(this, ClassLoader.getSystemClassLoader())
        },
        fields = mutableMapOf<String, Any>().apply {
            src.readMap(this, ClassLoader.getSystemClassLoader())
        },
        title = src.readString()!!,
        description = src.readString()!!,
        imgSquare = src.readString()!!,
        imgRectangle = src.readString()!!,
        imgCard = src.readString()!!,
        linkText = src.readString()!!
    ) {
        // The two flags are written last as one boolean array, so they are read after the primary
        // constructor runs and override its false defaults.
        val booleans = BooleanArray(2)
        src.readBooleanArray(booleans)

        isImpSent = booleans[0]
        isInViewSent = booleans[1]
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(format)
        dest.writeString(impUrl)
        dest.writeString(inviewUrl)
        dest.writeString(clickUrl)
        dest.writeMap(content)
        dest.writeMap(fields)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(imgSquare)
        dest.writeString(imgRectangle)
        dest.writeString(imgCard)
        dest.writeString(linkText)
        // Writes isImpSent and then isInViewSent. The reading constructor expects exactly two
        // entries in this order.
        dest.writeBooleanArray(booleanArrayOf(isImpSent, isInViewSent))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdContent> = object : Parcelable.Creator<AdContent> {
            override fun createFromParcel(source: Parcel) = AdContent(source)
            override fun newArray(size: Int): Array<AdContent?> = arrayOfNulls(size)
        }
    }
}

@Throws(IOException::class)
fun toAdContent(adContent: GlasgowAdContent): AdContent {
    // Turns the untyped content map into JSON and back as ApiInfeedAdsStandard so the display
    // texts can be read as typed fields.
    val standard = GsonConverter().run {
        fromJson(toJson(adContent.content), ApiInfeedAdsStandard::class.java) as ApiInfeedAdsStandard
    }

    return AdContent(
        format = adContent.format,
        impUrl = adContent.impUrl,
        inviewUrl = adContent.inviewUrl,
        clickUrl = adContent.clickUrl,
        content = adContent.content,
        fields = adContent.fields,
        isImpSent = adContent.isImpSent,
        isInViewSent = adContent.isInViewSent,
        title = standard.title,
        description = standard.description,
        imgSquare = standard.imgSquare,
        imgRectangle = standard.imgRectangle,
        imgCard = standard.imgCard,
        linkText = standard.linkText
    )
}

/**
 * The display texts have no matching assignment here, so they are present in the result only
 * through the copied content map.
 */
fun toGlasgowAdContent(adContent: AdContent) = GlasgowAdContent().apply {
    format = adContent.format
    impUrl = adContent.impUrl
    inviewUrl = adContent.inviewUrl
    clickUrl = adContent.clickUrl
    content = adContent.content
    fields = adContent.fields
    isImpSent = adContent.isImpSent
    isInViewSent = adContent.isInViewSent
}
