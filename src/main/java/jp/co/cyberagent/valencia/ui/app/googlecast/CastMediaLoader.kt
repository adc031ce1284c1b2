/*
 * Contract for sending a program to a cast receiver at a start position, with an optional user and
 * autoplay flag, and for seeking afterward.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.util.Optional
import org.json.JSONException

interface CastMediaLoader {

  @Throws(JSONException::class)
  fun loadProgram(
      program: Program,
      position: Long,
      user: Optional<User>,
      autoPlay: Boolean
  )

  fun seekTo(position: Long)
}
