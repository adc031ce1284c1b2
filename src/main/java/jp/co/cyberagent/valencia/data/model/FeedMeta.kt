/*
 * Holds feed metadata: MetaInterface's count and nextMarker, plus ad spots and nullable rule ids.
 */
package jp.co.cyberagent.valencia.data.model

data class FeedMeta(
    var ads: List<FeedAdSpot>,
    override var count: Int?,
    override var nextMarker: String?,
    var recommendRuleId: Int?,
    var retargetRuleId: Int?,
    var stickyId: String?
) : MetaInterface {
}
