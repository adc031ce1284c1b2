/*
 * Wraps MessageService as Singles for paged listing, fetching one message, marking it read, and
 * reading or marking the overall status. Each response is unwrapped from its data field and
 * converted with toMessage or toMessageStatus, so a DTO with a null field fails the Single.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.MessageService
import jp.co.cyberagent.valencia.data.api.dto.ApiMessageStatus
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.data.model.MessageStatus
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.util.extensions.mapAll
import jp.co.cyberagent.valencia.util.rx.mapWith

class MessageRepository(private val messageService: MessageService) {

  /**
   * Unlike getFootPrints, the cursor comes first here, which matters for positional calls.
   */
  fun getMessages(cursor: String? = null, limit: Int? = null): Single<Response<List<Message>>> =
      messageService.getMessages(cursor, limit)
          .subscribeOn(Schedulers.io())
          .map { Response(it.data.mapAll(::toMessage), toMeta(it.meta)) }

  /**
   * This call applies no subscribeOn, so it runs on whatever scheduler the subscriber or the
   * service provides.
   */
  fun getMessage(id: String): Single<Message> =
      messageService.getMessage(id)
          .map { it.data }
          .mapWith(::toMessage)

  /**
   * It sends isRead = true for this id and maps the status the server returns.
   */
  fun markMessageRead(id: String): Single<MessageStatus> =
      messageService.putMessage(
          id,
          ApiMessageStatus(isRead = true)
      )
          .subscribeOn(Schedulers.io())
          .map { it.data }
          .map(::toMessageStatus)

  fun getMessageStatus(): Single<MessageStatus> =
      messageService.getMessageStatus()
          .subscribeOn(Schedulers.io())
          .map { toMessageStatus(it.data) }

  fun markStatusRead(): Single<MessageStatus> =
      messageService.putMessageStatus(
          ApiMessageStatus(isRead = true)
      )
          .subscribeOn(Schedulers.io())
          .map { it.data }
          .map(::toMessageStatus)
}
