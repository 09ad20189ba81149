// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the pipe's dispatcher over the executor it is given.
package concurrent

import java.util.concurrent.Executor

class ExecutorDispatcher(val executor: Executor) : Executor by executor
