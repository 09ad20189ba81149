// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the camera metadata provider of the app component.
package state

interface MetadataProvider
