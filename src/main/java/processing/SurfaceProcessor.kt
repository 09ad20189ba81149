package processing

/** Receives the output surfaces of a processing node. */
fun interface SurfaceProcessor {
    fun onOutputSurface(output: SurfaceOutputFunction.SurfaceOutput)
}
