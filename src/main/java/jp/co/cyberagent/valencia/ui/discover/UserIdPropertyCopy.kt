/*
 * Another property reference to User's id, also usable as a getter.
 */
package jp.co.cyberagent.valencia.ui.discover

import jp.co.cyberagent.valencia.data.model.User

internal val UserIdPropertyCopy = User::id
