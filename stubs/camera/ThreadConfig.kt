// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the threads the camera pipe is given (app/qq/CameraInitAction cases 2 and 3).
package camera

import java.util.concurrent.Executor

class ThreadConfig(val executor: Executor)
