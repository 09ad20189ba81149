package app.barcode

import androidx.media3.common.PlaybackParameters

import androidx.media3.common.util.Clock

import androidx.media3.exoplayer.ExoPlaybackException

import androidx.media3.exoplayer.MediaClock
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.StandaloneMediaClock

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import com.google.zxing.qrcode.detector.FinderPattern

import format.CodeFormat

import owner.Owner

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.EnumMap

import kotlin.math.hypot

/**
 * Decodes barcodes with ZXing; also acts as a media clock that follows an enabled renderer's clock
 * and otherwise uses a standalone clock.
 */
class BarcodeScanner : MediaClock {
    @JvmField var tryHarder: Boolean = false
    @JvmField var qrOnly: Boolean = false
    @JvmField val hints: Any?
    @JvmField var formats: Any? = null
    @JvmField var reader: Any? = null
    @JvmField var multiReader: Any? = null

    constructor(formats: List<CodeFormat>?, tryHarder: Boolean) {
        this.tryHarder = tryHarder
        // A null list, or one containing ALL_FORMATS, leaves translated null, so formats becomes
        // an empty list and no format hint is set. Entries whose zxingFormat() is null are dropped
        // by mapNotNull.
        val translated = formats?.takeIf { it.contains(CodeFormat.ALL_FORMATS).not() }?.mapNotNull { it.zxingFormat() }
        this.formats = translated ?: listOf<BarcodeFormat>()
        // The list must equal exactly [QR_CODE]. For example, [QR_CODE, QR_CODE] or [QR_CODE,
        // EAN_13] leaves qrOnly false and decoding goes through the single-result reader.
        qrOnly = translated == listOf(BarcodeFormat.QR_CODE)

        val hintMap = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
            .apply {
                // If every requested format mapped to null, translated is empty and no
                // POSSIBLE_FORMATS hint is added, so MultiFormatReader falls back to its own
                // format set.
                if (translated?.isNotEmpty() == true) {
                    put(DecodeHintType.POSSIBLE_FORMATS, translated)
                }
                if (tryHarder) put(DecodeHintType.TRY_HARDER, true)
            }
        hints = hintMap

        // The hints are set once here; decode() relies on decodeWithState reusing them instead of
        // passing them again.
        reader = MultiFormatReader().also { it.setHints(hintMap) }
        multiReader = QRCodeMultiReader()
    }

    @Throws(IOException::class)
    fun decode(input: LuminanceSource): ArrayList<ScannedCode> {
        @Suppress("UNCHECKED_CAST")
        val hints = this.hints as EnumMap<DecodeHintType, Any?>
        val reader = this.reader as MultiFormatReader

        // when only looking for QR codes while trying harder, pass a result point callback.
        val counterfeitDodger: PointCallback? = if (this.qrOnly && this.tryHarder) {
            PointCallback()
        } else {
            null
        }

        // only add the counterfeitDodger as a hint if it exists.
        val effectiveHints =
            if (counterfeitDodger != null) EnumMap(hints).apply { put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, counterfeitDodger) } else hints

        val source = HybridBinarizer(input)
        val bitmap = BinaryBitmap(source)

        // In QR-only mode the multi reader can return several codes from one bitmap, and it gets
        // the per-call hints. Otherwise at most one result comes back.
        val results: List<Result> = try {
            if (this.qrOnly) {
                (multiReader as QRCodeMultiReader).decodeMultiple(bitmap, effectiveHints).toList()
            } else {
                // fall back to the default decoders if none are set up yet.
                listOf(reader.decodeWithState(bitmap))
            }
        }
        catch (e: NotFoundException) {
            // nothing found
            emptyList()
        }
        finally {
            // reset() runs whether decoding succeeded, found nothing or threw, so the next call
            // starts from a clean reader.
            reader.reset()
        }

        // finish() is called only after decoding has returned or given up, once the reader has
        // stopped reporting points to the callback.
        counterfeitDodger?.finish()

        // convert the ZXing types into ours
        return results.mapTo(ArrayList()) { t ->
            val text = t.text
            val parsed: ParsedResult = ResultParser.parseResult(t)
            val zxingFormat = t.barcodeFormat

            // The raw byte segments are joined in order when present. Without them the text is
            // encoded as UTF-8, Kotlin's default for toByteArray().
            val segments = (t.resultMetadata?.get(ResultMetadataType.BYTE_SEGMENTS) as? List<*>)
                ?.filterIsInstance<ByteArray>() ?: emptyList()

            val bytes = if (segments.isEmpty()) {
                text.toByteArray()
            } else {
                val stream = ByteArrayOutputStream()
                for (segment in segments) {
                    stream.write(segment)
                }
                stream.toByteArray()
            }

            // This is the first CodeFormat whose zxingFormat() matches the decoded one, or UNKNOWN
            // if none matches.
            val rewrittenType = CodeFormat.values().firstOrNull { it.zxingFormat() == zxingFormat } ?: CodeFormat.UNKNOWN

            val points = t.resultPoints?.asList() ?: emptyList()
            // The QR corner estimate needs three points, and all three must be FinderPattern
            // instances (checked by takeIf size == 3). Otherwise it yields null and the bounding
            // box below is used.
            val result = (if (zxingFormat == BarcodeFormat.QR_CODE && points.size >= 3) { // try to correct QR code rect
                val pbl = points[0]
                val pbr = points[1]
                val ptr = points[2]
                listOf(pbl, pbr, ptr)
                    .mapNotNull { (it as? FinderPattern)?.estimatedModuleSize }
                    .takeIf { it.size == 3 }
                    ?.let { moduleSizes ->
                        val x1 = ptr.x - pbr.x
                        val y1 = ptr.y - pbr.y
                        val x2 = pbl.x - pbr.x
                        val y2 = pbl.y - pbr.y
                        val d1 = hypot(x1, y1)
                        val d2 = hypot(x2, y2)
                        // Coincident points would divide by zero, so the estimate is abandoned and
                        // the bounding box is used instead.
                        if (d1 == 0f || d2 == 0f) return@let null
                        val multiplier = moduleSizes.average().toFloat() * 3.5f
                        val offset1x = (x1 / d1) * multiplier
                        val offset1y = (y1 / d1) * multiplier
                        val offset2x = (x2 / d2) * multiplier
                        val offset2y = (y2 / d2) * multiplier
                        listOf(
                            Corner(pbr.x - offset1x - offset2x, pbr.y - offset1y - offset2y),
                            Corner(ptr.x + offset1x - offset2x, ptr.y + offset1y - offset2y),
                            Corner(ptr.x + pbl.x - pbr.x + offset1x + offset2x, ptr.y + pbl.y - pbr.y + offset1y + offset2y),
                            Corner(pbl.x - offset1x + offset2x, pbl.y - offset1y + offset2y),
                        )
                    }
            } else {
                null
            }) ?: if (points.isEmpty()) {
                emptyList()
            } else {
                // bounding box of all points
                val minx = (points.minOf { it.x })
                val miny = (points.minOf { it.y })
                val maxx = (points.maxOf { it.x })
                val maxy = (points.maxOf { it.y })
                listOf(
                    Corner(minx, miny),
                    Corner(maxx, miny),
                    Corner(maxx, maxy),
                    Corner(minx, maxy),
                )
            }

            ScannedCode(
                text,
                bytes,
                rewrittenType,
                when (parsed.type) {
                    ParsedResultType.ADDRESSBOOK -> 1
                    ParsedResultType.EMAIL_ADDRESS -> 2
                    ParsedResultType.ISBN -> 3
                    ParsedResultType.TEL -> 4
                    ParsedResultType.PRODUCT -> 5
                    ParsedResultType.SMS -> 6
                    ParsedResultType.TEXT -> 7
                    ParsedResultType.URI -> 8
                    ParsedResultType.WIFI -> 9
                    ParsedResultType.GEO -> 10
                    ParsedResultType.CALENDAR -> 11
                    else -> 0
                },
                (parsed as? URIParsedResult)?.uri,
                result,
            )
        }
    }

    /**
     * In clock mode, hints holds the listener and formats holds the standalone clock. tryHarder
     * set to true means the standalone clock is the active source. multiReader stays null until a
     * renderer clock is enabled.
     */
    constructor(listener: Any, clock: Clock) {
        hints = listener
        formats = StandaloneMediaClock(clock)
        tryHarder = true
    }

    /**
     * Only hints (the owner) and the two flags are set here; formats, reader and multiReader keep
     * their null defaults.
     */
    constructor(owner: Owner) {
        tryHarder = true
        qrOnly = false
        hints = owner
    }

    /**
     * The renderer clock may adjust the parameters it is given, so the standalone clock copies the
     * renderer's resulting parameters to stay in step. Without a renderer clock it takes the given
     * ones.
     */
    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        (multiReader as MediaClock?)?.setPlaybackParameters(playbackParameters)
        (formats as StandaloneMediaClock).setPlaybackParameters((multiReader as MediaClock?)?.playbackParameters ?: playbackParameters)
    }

    /**
     * In clock mode, tryHarder selects the standalone clock. onRendererEnabled clears it to switch
     * to the renderer's clock.
     */
    override fun hasSkippedSilenceSinceLastCall(): Boolean = if (tryHarder) {
        (formats as StandaloneMediaClock).hasSkippedSilenceSinceLastCall()
    } else {
        (multiReader as MediaClock).hasSkippedSilenceSinceLastCall()
    }

    override fun getPositionUs(): Long = if (tryHarder) {
        (formats as StandaloneMediaClock).positionUs
    } else {
        (multiReader as MediaClock).positionUs
    }

    /**
     * The renderer clock's parameters win whenever one is registered.
     */
    override fun getPlaybackParameters(): PlaybackParameters =
        (multiReader as MediaClock?)?.playbackParameters ?: (formats as StandaloneMediaClock).playbackParameters

    fun onRendererEnabled(renderer: Renderer) {
        val mediaClock: MediaClock? = renderer.mediaClock
        if (mediaClock != null) {
            val current = multiReader as MediaClock?
            if (mediaClock !== current) {
                if (current != null) {
                    throw ExoPlaybackException.createForUnexpected(IllegalStateException("Multiple renderer media clocks enabled."), 1000)
                }
                multiReader = mediaClock
                reader = renderer
                // The renderer is kept in reader and its clock in multiReader, and the renderer
                // clock becomes the active source. The standalone clock's current parameters are
                // then pushed to it so the speed carries over.
                tryHarder = false
                val playbackParams: PlaybackParameters = (formats as StandaloneMediaClock).playbackParameters
                mediaClock.setPlaybackParameters(playbackParams)
            }
        }
    }
}
