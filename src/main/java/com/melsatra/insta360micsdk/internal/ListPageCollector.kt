/*
 * Consumes pushed frames for one list request and merges each accepted page into a map shared with
 * the fetcher. It completes the shared deferred once the map covers the expected total, or fails
 * it on a bad status or a body that cannot be parsed.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Frames の LIST_PAGE を検出して本文を ListPage に畳み込み、最終ページで完結を通知する。 */
internal class ListPageCollector(
    private val connection: ByteOrder2,
    private val pageCode: Int,
    private val channel: CompletableDeferred<Unit>,
    scope: CoroutineScope,
    codec: SdkCodec,
    private val pages: HashMap<Int, MeetingFileItem>,
    private val expectedTotal: Ref.IntRef,
    private val onPage: List<MeetingFileItem>.(Int) -> Unit,
) : FlowCollector<Frame> {

    fun handlePage(frame: Frame) {
        // LIST_PAGE フレームのみ処理し、先頭 2 バイトのページコードを照合する。
        if (NotifyCommandParser.parse(frame.cmd.toInt() and 0xFFFF) != QueryFileListCommand) return
        val data = frame.data
        // Bytes 0–1 hold the page code, read in the connection's byte order and masked to
        // unsigned; frames shorter than three bytes and frames with other codes are ignored.
        if (data.size < 3 || ByteReader.readShort(data, 0, connection).toInt() and 0xFFFF != pageCode) return
        val status = data[2].toInt() and 0xFF
        if (status != 0) {
            channel.completeExceptionally(IllegalStateException("ListPage status=$status"))
            return
        }
        val bodyBytes = if (data.size > 3) data.copyOfRange(3, data.size) else ByteArray(0)
        val result = runCatching {
            ListPageParserKt.parseListPage(0, bodyBytes, connection)
        }
        val failure = result.exceptionOrNull()
        if (failure != null) {
            channel.completeExceptionally(failure)
            return
        }
        val page = result.getOrThrow() as MeetingFileListPage
        SdkCodec.mapPages(page, pages)
        // The first page seen, here or in the fetcher's direct reply, fixes the total, because
        // both share this Ref.
        if (expectedTotal.element < 0) expectedTotal.element = page.totalCount.toInt()
        runCatching {
            // Errors from onPage are swallowed, so they cannot stop collection.
            page.items.map { it as MeetingFileItem }.onPage(expectedTotal.element)
        }
        // With a total of 25, completion comes once the map holds 25 keys; a zero total completes
        // at once.
        if (page.totalCount.toInt() == 0 || pages.size >= expectedTotal.element) {
            channel.complete(Unit)
        }
    }

    override suspend fun emit(value: Frame) {
        handlePage(value)
    }
}
