/*
 * Deep link result pairing an intent with a Program, but no fragment.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

import android.content.Intent

import jp.co.cyberagent.valencia.data.model.Program

data class DeepLinkProgram(override val intent: Intent, val program: Program) : DeepLinkIntent
