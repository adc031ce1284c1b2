// Stand-in for the F.O.X ad-measurement SDK's FoxTrackOption (not served): carries the listener told when install tracking is done.
package co.cyberz.fox

class FoxTrackOption {

    interface TrackingStateListener {
        fun onComplete()
    }

    var listener: TrackingStateListener? = null
        private set

    fun setTrackingStateListener(listener: TrackingStateListener): FoxTrackOption {
        this.listener = listener
        return this
    }
}
