// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): an event
// carrying the deferred surface b (U.Y_2) that is no longer used.
package U

class X_2(@JvmField val b: Y_2)
