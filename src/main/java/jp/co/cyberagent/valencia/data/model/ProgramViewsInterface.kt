/*
 * Describes a program's viewing state as mutable fields and derives playback and payment checks by
 * comparing status, paymentStatus and payment-type strings with fixed literals. Status decides
 * which payment type is tested: "archive" selects archivePaymentType, and any other status selects
 * livePaymentType. Availability combines payment status with the live free-trial flag, and
 * playability adds on-air, pause and archive-published conditions.
 */
package jp.co.cyberagent.valencia.data.model

interface ProgramViewsInterface {
    var archiveStreamUrl: String?
    var liveStreamUrl: String?
    var xStreamUrl: String?
    var archivePaymentType: String
    var livePaymentType: String
    var requiredProjectBonus: Bonus?
    var isDisabledComment: Boolean
    var status: String
    var isLiveFreeTrial: Boolean
    var isArchivePublished: Boolean
    var paymentStatus: String
    var scheduledStartAt: String?
    var scheduledEndAt: String?
    var startAt: String?
    var endAt: String?
    var isPause: Boolean
    var isLowLatencyForbidden: Boolean
    var commentCount: Int
    var viewCount: Int
    var announceProjectId: String?

    val isArchive: Boolean
        get() = "archive" == status

    /**
     * Only status, pause, payment status and trial flag are compared; URLs, times and counts are
     * ignored.
     */
    fun isEqualState(views: ProgramViewsInterface): Boolean =
            status == views.status && isPause == views.isPause &&
                    paymentStatus == views.paymentStatus && isLiveFreeTrial == views.isLiveFreeTrial

    val isOnAir: Boolean
        get() = "onair" == status

    val isUpcoming: Boolean
        get() = "upcoming" == status

    private fun isFree(): Boolean {
        return "free" == paymentStatus
    }

    private fun isPaid(): Boolean {
        return "paid" == paymentStatus
    }

    val isUnpaid: Boolean
        get() = "unpaid" == paymentStatus

    /**
     * && binds tighter than ||, so this is free, or paid, or (not archive and live trial); e.g.
     * "upcoming", "unpaid", trial true gives true.
     */
    val isAvailable: Boolean
        get() = isFree() || isPaid() || !isArchive && isLiveFreeTrial

    /**
     * Paused on-air programs and upcoming programs are never playable; an archive also needs
     * isArchivePublished.
     */
    val isPlayable: Boolean
        get() = isAvailable && (isOnAir && !isPause || isArchive && isArchivePublished)

    /**
     * The "freeTo" variants also count as subscription.
     */
    private fun isSubscription(paymentType: String?): Boolean {
        return "subscription" == paymentType || "freeToSubscription" == paymentType
    }

    private fun isSupport(paymentType: String?): Boolean {
        return "support" == paymentType || "freeToSupport" == paymentType
    }

    private fun isSubscriptionOrSupport(paymentType: String?): Boolean {
        return "subscriptionOrSupport" == paymentType ||
                "freeToSubscriptionOrSupport" == paymentType
    }

    /**
     * Upcoming and on-air statuses both use livePaymentType here.
     */
    val isSubscription: Boolean
        get() {
            return !isArchive && isSubscription(livePaymentType) ||
                    isArchive && isSubscription(archivePaymentType)
        }

    /**
     * Unlike isSubscription, this ignores status.
     */
    val isArchiveSubscription: Boolean
        get() = isSubscription(archivePaymentType)

    val isSupport: Boolean
        get() = !isArchive && isSupport(livePaymentType) ||
                isArchive && isSupport(archivePaymentType)

    val isSubscriptionOrSupport: Boolean
        get() = !isArchive && isSubscriptionOrSupport(livePaymentType) ||
                isArchive && isSubscriptionOrSupport(archivePaymentType)

    val isFreeToSubscription: Boolean
        get() = !isArchive && "freeToSubscription" == livePaymentType

    val isFreeToSupport: Boolean
        get() = !isArchive && "freeToSupport" == livePaymentType

    val isFreeToSubscriptionOrSupport: Boolean
        get() = !isArchive && "freeToSubscriptionOrSupport" == livePaymentType

    /**
     * True only when on air, unpaid, the live type is one of three freeTo values and the trial
     * flag is off.
     */
    val isFreeTrialOver: Boolean
        get() = isUnpaid && isOnAir && (isFreeToSubscription || isFreeToSubscriptionOrSupport ||
                isFreeToSupport) && !isLiveFreeTrial

    /**
     * Unlike isFreeTrialOver, this ignores the payment type.
     */
    val isFreeTrial: Boolean
        get() = isUnpaid && isOnAir && isLiveFreeTrial
}
