package jp.co.cyberagent.valencia.ui.app

data class ErrorEvent(
  /**
   * the sender of the error
   */
  val action: Any,
  val cause: Throwable? = null,
  val kind: Kind = Kind.OTHER,

  /**
   * additional info for describing the error
   */
  val extras: Any? = null,

  val recoverAction: (() -> Unit)? = null
) {
  /**
   * OTHER is the default when no kind is given.
   */
  enum class Kind {
    OTHER,
    NETWORK
  }
}
