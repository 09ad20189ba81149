package app.files

import io.flutter.plugin.common.MethodChannel

/** A read of picked files whose result goes back to Dart (DispatchTask kind 4). */
class FileReadTask(@JvmField val result: MethodChannel.Result)
