/*
 * A property reference to User's id, usable as a getter function.
 */
package jp.co.cyberagent.valencia.ui.discover

import jp.co.cyberagent.valencia.data.model.User

internal val UserIdProperty = User::id
