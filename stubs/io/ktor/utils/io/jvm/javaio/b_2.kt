// Stand-in for an R8-named class of ktor-io (io.ktor.utils.io.jvm.javaio, the blocking stream
// adapter): it holds the continuation [b] that the adapter resumes when its channel job ends
// (ResConfigTaskRunner kind 20 resumes it with the job's failure). The served ktor-io keeps it private.
package io.ktor.utils.io.jvm.javaio

import kotlin.coroutines.Continuation

class b_2(@JvmField val b: Continuation<Any?>)
