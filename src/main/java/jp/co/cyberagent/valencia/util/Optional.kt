/*
 * A wrapper that may hold null: value throws when it is empty, while getOrNull returns null
 * instead. of rejects null, and ofNullable maps null to empty.
 */
package jp.co.cyberagent.valencia.util

class Optional<T> private constructor(private val reference: T?) {
    val isPresent: Boolean get() = reference != null
    val value: T get() = reference!!
    fun getOrNull(): T? {
        return reference
    }

    companion object {
        fun <T> empty() = Optional<T>(null)

        /**
         * A null value makes !! throw a NullPointerException, so input that may be null must go
         * through ofNullable.
         */
        fun <T> of(value: T): Optional<T> = Optional<T>(value!!)

        fun <T> ofNullable(value: T?): Optional<T> {
            return if (value != null) {
                Optional(value)
            } else {
                Optional.empty()
            }
        }
    }
}
