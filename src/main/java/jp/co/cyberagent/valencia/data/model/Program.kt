/*
 * Holds one program with its schedule, payment, stream and status fields, converts it to and from
 * an Android Parcel, and picks the stream URL and thumbnail to show. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, with the eight defaulted flags
 * packed into one boolean array written last; Attribute follows the same pattern with one flag.
 * getStreamUrl chooses among the archive, regular live and low-latency URLs and appends query
 * parameters through buildUrl. updateWith overwrites the changeable fields from another
 * ProgramViewsInterface and keeps the program's identity and descriptive fields.
 */
package jp.co.cyberagent.valencia.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.util.extensions.readNullableInt
import jp.co.cyberagent.valencia.util.extensions.writeNullableInt
import kotlin.jvm.JvmField

data class Program(
    var airTime: Int?,
    override var announceProjectId: String?,
    override var archivePaymentType: String,
    override var archiveStreamUrl: String?,
    var casts: List<String>,
    var channel: Channel?,
    override var commentCount: Int,
    var createdAt: String,
    var description: String,
    var descriptionImageUrl: String?,
    override var endAt: String?,
    var footprint: FootPrint?,
    var id: String,
    override var isArchivePublished: Boolean = false,
    override var isDisabledComment: Boolean = false,
    var isEmbed: Boolean = false,
    var isLineartv: Boolean = false,
    override var isLiveFreeTrial: Boolean = false,
    override var isPause: Boolean = false,
    var isPublished: Boolean = false,
    var lastViewCount: Int?,
    override var livePaymentType: String,
    override var liveStreamUrl: String?,
    var originalId: String?,
    var originalThumbnailUrl: String?,
    override var paymentStatus: String,
    var permalink: String,
    override var requiredProjectBonus: Bonus?,
    override var scheduledEndAt: String?,
    override var scheduledStartAt: String?,
    var snsShareText: String?,
    override var startAt: String?,
    var startTime: Int = 0,
    override var status: String,
    var tags: List<String>,
    var thumbnailUrl: String?,
    var title: String,
    var updatedAt: String,
    override var viewCount: Int,
    override var xStreamUrl: String?,
    override var isLowLatencyForbidden: Boolean = false,
    val attribute: Attribute = Attribute()
) : Parcelable, ProgramViewsInterface {
    // Rebuilds a Program in the same field order writeToParcel uses. Adding, removing or
    // reordering a field on one side alone shifts every later read. Each !! read matches a field
    // written from a non-null property, so a parcel from writeToParcel passes these checks.
    constructor(src: Parcel) : this(
        airTime = src.readNullableInt(),
        announceProjectId = src.readString(),
        archivePaymentType = src.readString()!!,
        archiveStreamUrl = src.readString(),
        casts = src.createStringArrayList()!!,
        channel = src.readParcelable(Channel::class.java.classLoader),
        commentCount = src.readInt(),
        createdAt = src.readString()!!,
        description = src.readString()!!,
        descriptionImageUrl = src.readString(),
        endAt = src.readString(),
        footprint = src.readParcelable(FootPrint::class.java.classLoader),
        id = src.readString()!!,
        lastViewCount = src.readNullableInt(),
        livePaymentType = src.readString()!!,
        liveStreamUrl = src.readString(),
        originalId = src.readString(),
        originalThumbnailUrl = src.readString(),
        paymentStatus = src.readString()!!,
        permalink = src.readString()!!,
        requiredProjectBonus = src.readParcelable(Bonus::class.java.classLoader),
        scheduledEndAt = src.readString(),
        scheduledStartAt = src.readString(),
        snsShareText = src.readString(),
        startAt = src.readString(),
        startTime = src.readInt(),
        status = src.readString()!!,
        tags = src.createStringArrayList()!!,
        thumbnailUrl = src.readString(),
        title = src.readString()!!,
        updatedAt = src.readString()!!,
        viewCount = src.readInt(),
        xStreamUrl = src.readString(),
        attribute = src.readParcelable(Attribute::class.java.classLoader)!!
    ) {
        // The defaulted flags are not passed to the primary constructor here, so they are set
        // afterwards from the trailing array. Index n matches position n in writeToParcel; for
        // example, index 7 is isLowLatencyForbidden.
        BooleanArray(8).also {
            src.readBooleanArray(it)
            isArchivePublished = it[0]
            isDisabledComment = it[1]
            isEmbed = it[2]
            isLineartv = it[3]
            isLiveFreeTrial = it[4]
            isPause = it[5]
            isPublished = it[6]
            isLowLatencyForbidden = it[7]
        }
    }

    // Extra data carried with a program; Program passes it on as a nested Parcelable and does not
    // read its fields itself.
    data class Attribute(
        val resumeTime: Int? = null,
        var fromBackground: Boolean = false,
        var trackingMeta: TrackingMeta? = null,
        var accessToken: String? = null
    ) :
        Parcelable {
        /**
         * Reads resumeTime, trackingMeta and accessToken in write order, then fromBackground from
         * a one-element array, mirroring writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            resumeTime = parcel.readNullableInt(),
            trackingMeta = parcel.readParcelable(TrackingMeta::class.java.classLoader),
            accessToken = parcel.readString()
        ) {
            BooleanArray(1).also {
                parcel.readBooleanArray(it)
                fromBackground = it[0]
            }
        }

        /**
         * The flag is written last so the constructor can read the three other fields first.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeNullableInt(resumeTime)
            dest.writeParcelable(trackingMeta, flags)
            dest.writeString(accessToken)
            dest.writeBooleanArray(BooleanArray(1).also {
                it[0] = fromBackground
            })
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Attribute> = object : Parcelable.Creator<Attribute> {
                override fun createFromParcel(source: Parcel): Attribute {
                    return Attribute(source)
                }

                override fun newArray(size: Int): Array<Attribute?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Returns null when the program is neither archived nor on air, or when the chosen base URL is
    // null. Archives use archiveStreamUrl. Live programs use liveStreamUrl unless low latency is
    // requested, not forbidden and the program is not linear TV; in that case xStreamUrl is used
    // when present. Each result gets version=2 appended.
    fun getStreamUrl(
        enableLowLatency: Boolean = false,
        quality: VideoQualityClass? = null
    ): String? {
        var url: String? = null
        // Archive is tested first, so a program that is both archived and on air gets the archive
        // URL.
        if (isArchive) {
            archiveStreamUrl?.let {
                url = it.buildUrl("version" to "2")
            }
        } else if (isOnAir) {
            // 生放送の配信URLが以下の条件によってLow Latencyの配信URLを使うかを決定する
            url = if (!enableLowLatency || isLowLatencyForbidden || isLineartv) {
                liveStreamUrl?.buildUrl("version" to "2")
            } else {
                if (xStreamUrl != null) {
                    // bandwidth is -1 for 1080p or no quality, and the class's limitBitrate
                    // otherwise. For example, xStreamUrl "x.m3u8" with quality null becomes
                    // "x.m3u8?version=2&bandwidth=-1".
                    xStreamUrl?.buildUrl(
                        "version" to "2",
                        "bandwidth" to (if (quality == VideoQualityClass.CLASS_1080P || quality == null) {
                            -1L
                        } else {
                            quality.limitBitrate
                        }).toString()
                    ).run {
                        if (this == null) {
                            liveStreamUrl?.buildUrl("version" to "2")
                        } else {
                            this
                        }
                    }
                } else {
                    // Low latency was requested but there is no xStreamUrl, so the regular live
                    // URL is used.
                    liveStreamUrl?.buildUrl("version" to "2")
                }
            }
        }
        return url
    }

    // Appends each pair as a query parameter in argument order and keeps any query the URL already
    // has. android.net.Uri encodes the values. A parameter that is already present is repeated,
    // not replaced.
    private fun String.buildUrl(vararg params: Pair<String, String>): String {
        return Uri.parse(this).buildUpon().apply {
            for (param in params) {
                appendQueryParameter(param.first, param.second)
            }
        }.build().toString()
    }

    // Archived programs prefer originalThumbnailUrl when it is non-empty. In every other case
    // thumbnailUrl is returned, even if it is null.
    val suitableThumbnailUrl: String? get() {
        return if (isArchive && !originalThumbnailUrl.isNullOrEmpty()) {
            originalThumbnailUrl
        } else {
            thumbnailUrl
        }
    }

    // Refreshes only the changeable fields: status, counts, schedule, payment and stream URLs. id,
    // title, channel, tags, isEmbed, isLineartv and isPublished keep their current values.
    // requiredProjectBonus is part of the interface but is not copied.
    fun updateWith(programViews: ProgramViewsInterface) {
        archivePaymentType = programViews.archivePaymentType
        archiveStreamUrl = programViews.archiveStreamUrl
        commentCount = programViews.commentCount
        endAt = programViews.endAt
        isArchivePublished = programViews.isArchivePublished
        isDisabledComment = programViews.isDisabledComment
        isLiveFreeTrial = programViews.isLiveFreeTrial
        isPause = programViews.isPause
        livePaymentType = programViews.livePaymentType
        liveStreamUrl = programViews.liveStreamUrl
        paymentStatus = programViews.paymentStatus
        scheduledEndAt = programViews.scheduledEndAt
        scheduledStartAt = programViews.scheduledStartAt
        startAt = programViews.startAt
        status = programViews.status
        viewCount = programViews.viewCount
        xStreamUrl = programViews.xStreamUrl
        isLowLatencyForbidden = programViews.isLowLatencyForbidden
        announceProjectId = programViews.announceProjectId
    }

    // The write order here is the format the Parcel constructor reads, so change both together.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableInt(airTime)
        dest.writeString(announceProjectId)
        dest.writeString(archivePaymentType)
        dest.writeString(archiveStreamUrl)
        dest.writeStringList(casts)
        dest.writeParcelable(channel, flags)
        dest.writeInt(commentCount)
        dest.writeString(createdAt)
        dest.writeString(description)
        dest.writeString(descriptionImageUrl)
        dest.writeString(endAt)
        dest.writeParcelable(footprint, flags)
        dest.writeString(id)
        dest.writeNullableInt(lastViewCount)
        dest.writeString(livePaymentType)
        dest.writeString(liveStreamUrl)
        dest.writeString(originalId)
        dest.writeString(originalThumbnailUrl)
        dest.writeString(paymentStatus)
        dest.writeString(permalink)
        dest.writeParcelable(requiredProjectBonus, flags)
        dest.writeString(scheduledEndAt)
        dest.writeString(scheduledStartAt)
        dest.writeString(snsShareText)
        dest.writeString(startAt)
        dest.writeInt(startTime)
        dest.writeString(status)
        dest.writeStringList(tags)
        dest.writeString(thumbnailUrl)
        dest.writeString(title)
        dest.writeString(updatedAt)
        dest.writeInt(viewCount)
        dest.writeString(xStreamUrl)
        // attribute is non-null, and the reading side relies on that with !!.
        dest.writeParcelable(attribute, flags)
        // The eight flags follow attribute as one array. Their positions must match the indices
        // read in the Parcel constructor.
        dest.writeBooleanArray(
            booleanArrayOf(
                isArchivePublished,
                isDisabledComment,
                isEmbed,
                isLineartv,
                isLiveFreeTrial,
                isPause,
                isPublished,
                isLowLatencyForbidden
            )
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives Program the static CREATOR field that Android requires
    // for Parcelable classes.
    companion object CREATOR : Parcelable.Creator<Program> {
        override fun createFromParcel(parcel: Parcel): Program {
            return Program(parcel)
        }

        override fun newArray(size: Int): Array<Program?> {
            return arrayOfNulls(size)
        }
    }
}
