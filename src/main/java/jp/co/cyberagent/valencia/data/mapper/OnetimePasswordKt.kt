/*
 * Converts the one-time password DTO into the model, throwing NullPointerException if expireSec,
 * password or userId is null.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiOnetimePassword
import jp.co.cyberagent.valencia.data.model.OnetimePassword

fun toOnetimePassword(dto: ApiOnetimePassword): OnetimePassword {
  return OnetimePassword(expireSec = dto.expireSec!!,
                         password = dto.password!!,
                         userId = dto.userId!!)
}
