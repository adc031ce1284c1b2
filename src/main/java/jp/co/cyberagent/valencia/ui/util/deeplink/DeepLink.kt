/*
 * Empty marker interface that each deep link class here implements, directly or through
 * DeepLinkIntent.
 */
package jp.co.cyberagent.valencia.ui.util.deeplink

interface DeepLink
