package jp.co.cyberagent.valencia.data.model

data class Message(
        val channelId: String,
        val channelImageUrl: String,
        val channelTitle: String,
        val contents: String,
        val createdAt: String,
        val id: String,
        val isRead: Boolean,
        val title: String
)
