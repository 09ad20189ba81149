/*
 * Collection half of a paged list fetch: it subscribes to the client's frame flow, signals when
 * the subscription is live, and feeds each frame to a ListPageCollector that shares the caller's
 * map, total and deferred.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onSubscription
import kotlin.jvm.internal.Ref

internal class ListCollectSuspend(
    private val codec: SdkCodec,
    private val channel: CompletableDeferred<Unit>,
    private val connection: ByteOrder2,
    private val pageCode: Int,
    private val resultChannel: CompletableDeferred<Unit>,
    private val pages: HashMap<Int, MeetingFileItem>,
    private val total: Ref.IntRef,
    private val onPage: List<MeetingFileItem>.(Int) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val frames = codec.client.getFrameFlow()
        // 購読開始を channel で知らせる。
        val subscribedFrames = frames.onSubscription { channel.complete(Unit) }
        val collector = ListPageCollector(connection, pageCode, resultChannel, scope, codec, pages, total, onPage)
        // Collecting a SharedFlow never returns normally, so this keeps running until the fetcher
        // cancels the job.
        subscribedFrames.collect(collector)
    }
}
