package app.loading

import androidx.media3.exoplayer.upstream.Loader

/** A load that the Loader runs for the app (the loadable of Serializer's load callbacks). */
abstract class TouchDispatcher : Loader.Loadable
