package Kb

import android.os.Handler

// R8 name of the coroutine dispatcher on an Android Handler (its handler is [d]); kotlinx's own
// HandlerContext keeps it private, so only what ClosureDispatcher kind 7 reads stands here.
class d_2(@JvmField val d: Handler)
