package download

/**
 * A patch download in progress (app.bravotra.PatchDiffDownloadTask), as ConfigSnapshot kind 13, its
 * download callback, reads it: the step timer, the chain, the reporting step, the request, the
 * patch and the local config it applies to.
 */
interface BravoTraContext {
    val timer: Any?
    val pipeline: Any?
    val reporter: Any?
    val task: app.core.DownloadRequest
    val patch: Any?
    val localConfig: Any?
}
