/*
 * Holds a channel's data as a Kotlin data class and lets Android pass it between components inside
 * a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two sequences must always change
 * together. The three boolean flags travel last, packed into one array. isFree and isPaid derive
 * simple checks from product and paymentStatus.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Channel(
        var category: Category,
        var castMessages: List<CastMessage>,
        var chargedBenefit: ChargedBenefit? = null,
        var code: String,
        var coverUrl: String,
        var createdAt: String,
        var description: String,
        var descriptionImageUrls: List<String>,
        var facebookSiteUrl: String? = null,
        var followerCount: Int,
        var freeEntry: FreeEntry? = null,
        var id: String,
        var imageUrl: String,
        var isFollowing: Boolean = false,
        var isPublished: Boolean = false,
        var isFollowingAppealed: Boolean = false,
        var latestProgramId: String? = null,
        var lineAtSiteUrl: String? = null,
        var paymentStatus: String,
        var permalink: String,
        var pickupProgramId: String? = null,
        var product: Product? = null,
        var programCount: Int,
        var projects: List<Project>,
        var siteUrl: String? = null,
        var tags: List<String>,
        var title: String,
        var twitterSiteUrl: String? = null,
        var twitterUserName: String? = null,
        var updatedAt: String,
        var user: User,
        var userId: String
) : Parcelable {
    /**
     * Rebuilds a channel from a Parcel. Each read must match the type and position of the matching
     * write in writeToParcel, or every later value shifts and is misread. The !! on required
     * fields throws if the parcel held null there, while nullable fields keep null as written.
     */
    constructor(src: Parcel) : this(
            category = src.readParcelable(Category::class.java.classLoader)!!,
            castMessages = src.createTypedArrayList(CastMessage.CREATOR)!!,
            chargedBenefit = src.readParcelable(ChargedBenefit::class.java.classLoader),
            code = src.readString()!!,
            coverUrl = src.readString()!!,
            createdAt = src.readString()!!,
            description = src.readString()!!,
            descriptionImageUrls = src.createStringArrayList()!!,
            facebookSiteUrl = src.readString(),
            followerCount = src.readInt(),
            freeEntry = src.readParcelable(FreeEntry::class.java.classLoader),
            id = src.readString()!!,
            imageUrl = src.readString()!!,
            isFollowing = false,
            isPublished = false,
            isFollowingAppealed = false,
            latestProgramId = src.readString(),
            lineAtSiteUrl = src.readString(),
            paymentStatus = src.readString()!!,
            permalink = src.readString()!!,
            pickupProgramId = src.readString(),
            product = src.readParcelable(Product::class.java.classLoader),
            programCount = src.readInt(),
            projects = src.createTypedArrayList(Project.CREATOR)!!,
            siteUrl = src.readString(),
            tags = src.createStringArrayList()!!,
            title = src.readString()!!,
            twitterSiteUrl = src.readString(),
            twitterUserName = src.readString(),
            updatedAt = src.readString()!!,
            user = src.readParcelable(User::class.java.classLoader)!!,
            userId = src.readString()!!
    ) {
        // The flags are set to false above because they can only be read after every other field.
        // The array size must stay 3 to match the write, since readBooleanArray rejects an array
        // of a different length.
        val values = BooleanArray(3)
        src.readBooleanArray(values)
        isFollowing = values[0]
        isPublished = values[1]
        isFollowingAppealed = values[2]
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes defines the parcel layout, and flags is passed on to each nested
     * parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(category, flags)
        writeTypedList(castMessages)
        writeParcelable(chargedBenefit, flags)
        writeString(code)
        writeString(coverUrl)
        writeString(createdAt)
        writeString(description)
        writeStringList(descriptionImageUrls)
        writeString(facebookSiteUrl)
        writeInt(followerCount)
        writeParcelable(freeEntry, flags)
        writeString(id)
        writeString(imageUrl)
        writeString(latestProgramId)
        writeString(lineAtSiteUrl)
        writeString(paymentStatus)
        writeString(permalink)
        writeString(pickupProgramId)
        writeParcelable(product, flags)
        writeInt(programCount)
        writeTypedList(projects)
        writeString(siteUrl)
        writeStringList(tags)
        writeString(title)
        writeString(twitterSiteUrl)
        writeString(twitterUserName)
        writeString(updatedAt)
        writeParcelable(user, flags)
        writeString(userId)
        // Written last so the constructor body can read it after all other fields, in the order
        // isFollowing, isPublished, isFollowingAppealed.
        writeBooleanArray(booleanArrayOf(isFollowing, isPublished, isFollowingAppealed))
    }

    /**
     * A channel counts as free whenever it has no product, whatever its paymentStatus says.
     */
    fun isFree(): Boolean = product == null

    /**
     * Exact, case-sensitive comparison, so a value such as "PAID" returns false.
     */
    fun isPaid(): Boolean = paymentStatus == "paid"

    /**
     * Named CREATOR so the platform finds the static creator field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(parcel)
        }

        /**
         * Every slot starts as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }
}
