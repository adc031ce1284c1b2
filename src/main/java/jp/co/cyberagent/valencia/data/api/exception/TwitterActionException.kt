/*
 * Exception for failed Twitter actions, tagged with a Kind that marks a session error, a post
 * failure or a follow failure. The constructor is private, so instances come only from the three
 * Factory methods, and each of them sets a non-null kind.
 */
package jp.co.cyberagent.valencia.data.api.exception

class TwitterActionException private constructor(message: String?, val kind: Kind?) :
    Exception(message) {
    enum class Kind {
        SESSION_ERROR,
        POST_FAILURE,
        FOLLOW_FAILURE
    }

    companion object Factory {
        fun sessionError(message: String): TwitterActionException {
            return TwitterActionException(
                message, Kind.SESSION_ERROR
            )
        }

        fun postFailure(message: String): TwitterActionException {
            return TwitterActionException(
                message, Kind.POST_FAILURE
            )
        }

        fun followFailure(message: String): TwitterActionException {
            return TwitterActionException(
                message, Kind.FOLLOW_FAILURE
            )
        }
    }
}
