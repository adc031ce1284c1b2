/*
 * Declaration order is the code: inserting a constant shifts every later code.
 */
package com.solvoria.android.sdk.common;

/**
 * ログインに使うプロバイダ。ordinal()がそのままプロバイダコードになる(0はプロバイダ指定なし)。
 */
public enum OAuthProvider {
    NONE, AMEBA, FACEBOOK, TWITTER, MIXI, GOOGLE, YAHOO, RAKUTEN
}
