// Stand-in for an R8-named class of CameraX's camera-pipe (not served here): a camera graph, made by the
// pipe from a configuration and an id; no camera is opened.
package L

class b_2(@JvmField val config: H.j_2, @JvmField val id: H.n_2)
