package jp.co.cyberagent.valencia.util.growthbeat

import jp.co.cyberagent.valencia.data.model.User

/**
 * Repository class to update GrowthBeat state.
 */
class GrowthBeatRepository {
    fun trackEvent(event: String) {
        com.growthpush.GrowthPush.getInstance().trackEvent(event)
    }

    /**
     * Register user info which will be linked to a specific account.
     * @param user account information to track.
     * @param enableGrowthBeat true if GrowthPush notification is enabled.
     */
    fun trackUser(user: User?, enableGrowthBeat: Boolean? = null) {
        // When enableGrowthBeat is null no Enable tag is set at all; only the other three tags are
        // written.
        enableGrowthBeat?.let {
            setTag(GR_DATA_ENABLE_KEY, it.toString())
        }
        // A null user still writes all three tags, each as an empty string, rather than skipping
        // them.
        setTag(GR_DATA_ID_KEY, user?.id ?: "")
        setTag(GR_DATA_GENDER_KEY, user?.gender ?: "")
        setTag(GR_DATA_BIRTHYEAR_KEY, user?.birthYear?.toString() ?: "")
    }

    private fun setTag(key: String, value: String) {
        com.growthpush.GrowthPush.getInstance().setTag(key, value)
    }

    companion object {
        private const val GR_DATA_ENABLE_KEY = "Enable"
        private const val GR_DATA_ID_KEY = "UserID"
        private const val GR_DATA_GENDER_KEY = "Gender"
        private const val GR_DATA_BIRTHYEAR_KEY = "Birthyear"
    }
}
