// Stand-in for the media transcoder library's pipeline builder (the app bundles a video transcoder,
// "TranscoderThread"; no registry here serves it), under the name ResLoadTask gives it: a pipeline
// is its steps in order. No transcoding engine steps it here.
package app.builder

class PipelineBuilder private constructor(val steps: List<Any>) {
    fun then(step: Any): PipelineBuilder = PipelineBuilder(steps + step)

    companion object {
        @JvmStatic
        fun chain(first: Any, second: Any): PipelineBuilder = PipelineBuilder(listOf(first, second))
    }
}
