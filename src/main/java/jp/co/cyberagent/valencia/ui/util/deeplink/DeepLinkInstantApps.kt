/*
 * Deep link that carries only a Program, with no intent or fragment.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import jp.co.cyberagent.valencia.data.model.Program

data class DeepLinkInstantApps(val program: Program) : DeepLink
