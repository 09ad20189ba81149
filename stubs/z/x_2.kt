// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the
// camera configuration handed to the graph factory (E.j_2). No member of it is read.
package z

interface x_2
