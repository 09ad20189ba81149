// Stand-in for CameraX camera-pipe's request key (not served): a request id as a set member.
package app.camera.keys

data class RequestKey(val id: Int)
