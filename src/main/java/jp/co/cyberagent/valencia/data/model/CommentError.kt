/*
 * Pairs an event name with an error message; unlike its neighbours, it is not Parcelable.
 */
package jp.co.cyberagent.valencia.data.model

data class CommentError(
  var event: String,
  var message: String
)
