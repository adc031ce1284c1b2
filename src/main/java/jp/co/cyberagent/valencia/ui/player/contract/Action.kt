package jp.co.cyberagent.valencia.ui.player.contract

/**
 * 受け取るAction
 */
interface Action
