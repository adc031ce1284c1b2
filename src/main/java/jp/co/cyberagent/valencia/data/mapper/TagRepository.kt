/*
 * Loads pickup tags from TagService on the IO scheduler and maps each API tag to the Tag model.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.TagService
import jp.co.cyberagent.valencia.data.api.dto.ApiTag
import jp.co.cyberagent.valencia.data.model.Tag

class TagRepository(private val tagService: TagService) {
    /**
     * A null type is passed straight to the service, and one tag with a null field fails the whole
     * Single.
     */
    fun loadPickupTags(type: String? = null): Single<List<Tag>> =
            tagService.getPickupTags(type)
                    .subscribeOn(Schedulers.io())
                    .map { it.data.map(ApiTag::toTag) }
}
