// Stand-in for an R8-named class of CameraX's camera-pipe (not served here): an event carrying a.
package H

class c_2(@JvmField val a: Any?)
