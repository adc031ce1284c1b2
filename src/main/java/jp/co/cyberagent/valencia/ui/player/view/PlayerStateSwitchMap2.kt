package jp.co.cyberagent.valencia.ui.player.view
