package app.remote

/** A two-argument event callback (epoch or label, then the text or value). */
interface EventForwarder : (Any?, Any?) -> Unit

/** A one-argument callback of the remote-control channel (ack, failure, status, privacy, epoch). */
interface ChannelMessenger : (Any?) -> Unit

/** A three-argument callback: the negotiate result (state, retries, final) or an outgoing message (hex, sent, tag). */
interface EventDispatcher2 : (Any?, Any?, Any?) -> Unit

/** Told the new video width and height; (0, 0) when the stream is gone. */
interface SizeChangeCallback : (Int, Int) -> Unit
