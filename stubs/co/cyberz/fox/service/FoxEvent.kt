// Stand-in for the F.O.X ad-measurement SDK's FoxEvent (not served): one named event with its level and the app's user id.
package co.cyberz.fox.service

class FoxEvent(val eventName: String, val ltvId: Int) {
    var buid: String? = null
}
