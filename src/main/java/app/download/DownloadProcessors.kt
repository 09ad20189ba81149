package app.download

/**
 * The resource hub's chain steps, one of each type (ResProcessor 0-9 and 10, keeping the config)
 * but the config dispatch (type 7), which ends a config-only request's chain after the fetch;
 * ConfigLoader variant 0 puts them with DownloadRegistry's steps into a request's chain, sorted by
 * their priority. Each call gives new steps.
 */
object DownloadProcessors {
    @JvmStatic
    val defaultProcessors: List<PatchTask>
        get() = (0..10).filter { it != 7 }.map { ResProcessor(it) }
}
