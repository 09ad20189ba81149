/*
 * Fetches a paged meeting file list. A background collector starts first, and the list request is
 * sent only once that collector has subscribed. The request's own reply is merged into the same
 * map as the pushed pages. It then waits, bounded by a timeout, until the map covers the total,
 * cancels the collector, and returns the items in index order.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.jvm.internal.Ref

internal class MeetingListFetcher(
    private val state: SdkCodec,
    private val request: MeetingFileListRequest,
    private val connection: ByteOrder2,
    private val pageCode: Int,
    private val onPage: List<MeetingFileItem>.(Int) -> Unit,
) : suspend (CoroutineScope) -> List<MeetingFileItem> {
    override suspend fun invoke(scope: CoroutineScope): List<MeetingFileItem> {
        val pages = HashMap<Int, MeetingFileItem>()
        val total = Ref.IntRef()
        // -1 marks the total as unknown until the first page, from either path, sets it.
        total.element = -1
        val channel = CompletableDeferred<Unit>()
        val resultChannel = CompletableDeferred<Unit>()

        val job = scope.launch(
            block = ListCollectSuspend(state, channel, connection, pageCode, resultChannel, pages, total, onPage),
        )

        try {
            // 購読開始を待ってから一覧要求を送る。
            channel.await()
            val response = state.client.request(CommandRequests.buildMeetingFileList(request, connection, pageCode))
            val pendingResult = response.await<Any?>()
            val page = pendingResult as MeetingFileListPage
            SdkCodec.mapPages(page, pages)
            if (total.element < 0) total.element = page.totalCount.toInt()
            runCatching {
                page.items.map { it as MeetingFileItem }.onPage(total.element)
            }
            val completed = page.totalCount.toInt() == 0 || pages.size >= total.element
            // When pages are still missing, it waits for the collector to complete resultChannel.
            // A timeout throws out of this method, and a collector failure is rethrown by the
            // await.
            if (completed) {
                resultChannel.complete(Unit)
            } else {
                // 残りのページが届くまで最大 30 秒待つ。
                withTimeout(30000L, ListPageResumeSuspend(resultChannel))
            }
        } finally {
            // Cancels the collector on every exit, including timeouts and failures, since its
            // collection would otherwise never end.
            job.cancel()
        }

        if (total.element > 0) {
            val range = 0 until total.element
            val list = ArrayList<MeetingFileItem>()
            // Gaps are skipped: with a total of 3 and only keys 0 and 2 present, the list has two
            // items.
            for (index in range) {
                val item = pages[index]
                if (item != null) list.add(item)
            }
            logTagged("ACCESSORY_SDK", "meeting LIST result: total=${total.element} collected=${list.size}")
            return list
        } else {
            logTagged("ACCESSORY_SDK", "meeting LIST result: total=0 (empty)")
            return emptyList()
        }
    }
}
