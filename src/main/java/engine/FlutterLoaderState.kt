package engine

import io.flutter.embedding.engine.FlutterJNI
import java.util.concurrent.ExecutorService

/** The Flutter loader's state: whether it started and finished, its JNI and its executor. */
class FlutterLoaderState {
    var initialized = false
    var initStarted = false
    var flutterJNI: FlutterJNI? = null
    var executorService: ExecutorService? = null
}
