/*
 * Turns the login-page UI settings sent from React Native into style objects, and works out
 * default vertical positions in dp for each element. parse first turns the ReadableMap into plain
 * Kotlin maps and lists. fromMap then hands each section to a private parser, and the as* helpers
 * there turn a missing or mistyped field into null instead of throwing. The layout functions chain
 * off phoneTop, and an explicit offsetY on a section always overrides the derived value. Colors
 * are read by parseColor and font weights by typefaceOf.
 */
package com.evlenia.sdk.onekeylogin

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/**
 * 授权页 UI 配置，由 RN bridge 传入的 ReadableMap 解析得到。
 *
 * 每种 schema 类型收 1 个 helper（asInt/asFloat/asString/...），消除散落的 `?.`/`?:` 链。
 * `parse(ReadableMap?)` 走 ReadableMap → Map → fromMap 一条流水线。
 */
data class OneKeyLoginAuthUI(
    val showBackButton: Boolean = true,
    val backButton: AuthBackButtonStyle? = null,
    val title: AuthTextStyle? = null,
    val subtitle: AuthTextStyle? = null,
    val logo: AuthLogoStyle? = null,
    val loginBtn: AuthButtonStyle? = null,
    val switchPhone: AuthTextStyle? = null,
    val privacy: AuthPrivacyStyle? = null,
    /** Android 专用透传字段：原样保留 JS 侧 `android` 对象。 */
    val androidEscape: Map<String, Any?>? = null,
) {
    /**
     * A title section whose text is null or empty counts as hidden, which moves logoTop and
     * subtitleTop.
     */
    val isTitleVisible: Boolean get() = !title?.text.isNullOrEmpty()
    val isSubtitleVisible: Boolean get() = !subtitle?.text.isNullOrEmpty()
    /**
     * Only the uri decides visibility; logoTop still returns a position when the logo is hidden.
     */
    val isLogoVisible: Boolean get() = !logo?.uri.isNullOrEmpty()
    /** 始终为 true。 */
    val isSwitchVisible: Boolean get() = true

    companion object {
        // ════ layout constants (dp) ════
        //   phoneTop = 294, subtitle 可见时再加 SUBTITLE_GAP + SUBTITLE_HEIGHT (= 326)
        //   titleTop = phoneTop - 72
        //   subtitleTop = titleTop + 44 (title 隐藏时 = titleTop)
        //   loginTop = phoneTop + 72
        //   switchTop = loginTop + loginHeight + 20
        //   logoTop  = (title 可见 ? titleTop : phoneTop) - 20 - logoHeight
        // 各项配置了 offsetY 时直接使用 offsetY。
        const val LOGO_WIDTH = 199
        const val LOGO_HEIGHT = 155
        const val LOGO_GAP = 20         // logo bottom edge -> title anchor
        const val PHONE_TOP = 294
        const val TITLE_HEIGHT = 32
        const val SUBTITLE_GAP = 12
        const val SUBTITLE_HEIGHT = 20
        const val CONTENT_GAP = 40
        const val LOGIN_BTN_HEIGHT = 44
        /**
         * Only the difference LOGIN_BTN_TOP - PHONE_TOP (72) is used, so the login button moves
         * down with phoneTop when a subtitle is shown.
         */
        const val LOGIN_BTN_TOP = 366
        const val SWITCH_GAP = 20
        /**
         * With no offsets, no subtitle and a visible title: titleTop = 222, so 222 - 20 - 155 =
         * 47. With the title hidden it is 294 - 20 - 155 = 119. A title offsetY feeds into this
         * through titleTop.
         */
        fun logoTop(ui: OneKeyLoginAuthUI): Int {
            val h = ui.logo?.height ?: LOGO_HEIGHT
            return ui.logo?.offsetY
                ?: ((if (ui.isTitleVisible) titleTop(ui) else phoneTop(ui)) - LOGO_GAP - h)
        }
        /**
         * A visible subtitle pushes the phone anchor from 294 to 294 + 12 + 20 = 326.
         */
        fun phoneTop(ui: OneKeyLoginAuthUI): Int =
            if (ui.isSubtitleVisible) PHONE_TOP + SUBTITLE_GAP + SUBTITLE_HEIGHT else PHONE_TOP
        /**
         * With a subtitle and no title offset this gives 326 - (32 + 40) = 254.
         */
        fun titleTop(ui: OneKeyLoginAuthUI): Int =
            ui.title?.offsetY ?: (phoneTop(ui) - (TITLE_HEIGHT + CONTENT_GAP))
        /**
         * With title and subtitle visible and no offsets this gives 254 + 32 + 12 = 298. With the
         * title hidden, the subtitle takes the title's slot.
         */
        fun subtitleTop(ui: OneKeyLoginAuthUI): Int =
            ui.subtitle?.offsetY
                ?: (if (ui.isTitleVisible) titleTop(ui) + TITLE_HEIGHT + SUBTITLE_GAP else titleTop(ui))
        /**
         * With no subtitle and no offset this gives 294 + 72 = 366; with a subtitle it gives 398.
         */
        fun loginTop(ui: OneKeyLoginAuthUI): Int =
            ui.loginBtn?.offsetY ?: (phoneTop(ui) + (LOGIN_BTN_TOP - PHONE_TOP))
        fun loginHeight(ui: OneKeyLoginAuthUI): Int =
            ui.loginBtn?.height ?: LOGIN_BTN_HEIGHT
        /**
         * Defaults give 366 + 44 + 20 = 430, and a custom button height moves this value.
         */
        fun switchTop(ui: OneKeyLoginAuthUI): Int =
            ui.switchPhone?.offsetY ?: (loginTop(ui) + loginHeight(ui) + SWITCH_GAP)

        // ──────────────────────────── font helpers ────────────────────────────
        fun isBold(weight: String?): Boolean = weight == "semibold" || weight == "bold"

        /**
         * Numeric input is trimmed and accepted as an Int only in 100..900; anything else stays a
         * string, so "950" falls to DEFAULT. Name matching is case-sensitive, so "Bold" also gives
         * DEFAULT.
         */
        fun typefaceOf(weight: String?): Typeface {
            // 数字字重取 100..900；其他字符串按命名别名匹配，未知值回落到 DEFAULT。
            val resolved =
                when (val sanitized = weight?.trim()) {
                    null -> null
                    else ->
                        sanitized.toIntOrNull()?.takeIf { it in 100..900 }
                            ?: sanitized
                }
            when {
                // On API 28+ the exact weight is used. On older APIs only weights of 700 or more
                // become bold, so " 600 " renders regular there, while "semibold" renders bold.
                resolved is Int ->
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Typeface.create(Typeface.DEFAULT, resolved, false)
                    } else {
                        if (resolved >= 700) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    }
                resolved == "bold" || resolved == "700" ->
                    return Typeface.DEFAULT_BOLD
                resolved == "semibold" || resolved == "600" ->
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Typeface.create(Typeface.DEFAULT, 600, false)
                    } else {
                        Typeface.DEFAULT_BOLD
                    }
                // Below API 28 medium has no separate face, so it renders as regular.
                resolved == "medium" || resolved == "500" ->
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Typeface.create(Typeface.DEFAULT, 500, false)
                    } else {
                        Typeface.DEFAULT
                    }
                else ->
                    return Typeface.DEFAULT
            }
        }

        // ──────────────────────────────── bridge parse ────────────────────────────────
        fun parse(map: ReadableMap?): OneKeyLoginAuthUI {
            // A null map gives all defaults: back button shown and every style section null.
            if (map == null) return OneKeyLoginAuthUI()
            return fromMap(readableToMap(map))
        }

        /** ReadableMap → Map<String, Any?>。嵌套 Map 递归转换，Array 转为 ArrayList。 */
        fun readableToMap(map: ReadableMap): Map<String, Any?> {
            val out = mutableMapOf<String, Any?>()
            val iter = map.keySetIterator()
            while (iter.hasNextKey()) {
                val key = iter.nextKey()
                out[key] =
                    when (map.getType(key)) {
                        ReadableType.Null -> null
                        ReadableType.Boolean -> map.getBoolean(key)
                        // Every number arrives as a Double, so asInt later cuts it toward zero
                        // (12.7 becomes 12).
                        ReadableType.Number -> map.getDouble(key)
                        ReadableType.String -> map.getString(key)
                        // Nested maps are converted recursively, so the asMap casts in fromMap
                        // succeed on them.
                        ReadableType.Map -> map.getMap(key)?.let(::readableToMap)
                        ReadableType.Array -> map.getArray(key)?.toArrayList()
                    }
            }
            return out
        }

        /**
         * An empty map also returns the defaults.
         */
        fun fromMap(map: Map<String, Any?>?): OneKeyLoginAuthUI =
            if (map.isNullOrEmpty()) {
                OneKeyLoginAuthUI()
            } else {
                // Only a real Boolean true keeps the back button; the string "true" hides it,
                // because asBoolean accepts Boolean values only. Any section that is not a map
                // parses to null. androidEscape keeps nested arrays as the lists that toArrayList
                // produced.
                OneKeyLoginAuthUI(
                    // 未设置或为 true 时显示，其他值一律关闭
                    showBackButton = map["showBackButton"] == null || map["showBackButton"].asBoolean() == true,
                    backButton = parseBackButton(map["backButton"]),
                    title = parseText(map["title"]?.asMap()),
                    subtitle = parseText(map["subtitle"]?.asMap()),
                    logo = parseLogo(map["logo"]?.asMap()),
                    loginBtn = parseButton(map["loginBtn"]?.asMap()),
                    switchPhone = parseText(map["switchPhone"]?.asMap()),
                    privacy = parsePrivacy(map["privacy"]?.asMap()),
                    androidEscape = map["android"]?.asMap(),
                )
            }

        // ──────── section parsers (容错 `?.` chain 都住在这里) ────────
        private fun parseBackButton(raw: Any?): AuthBackButtonStyle? =
            raw.asMap()?.let { m ->
                AuthBackButtonStyle(
                    size = m["size"].asInt(),
                    offsetX = m["offsetX"].asInt(),
                    offsetY = m["offsetY"].asInt(),
                    image = m["image"] as? String,
                )
            }

        /**
         * A present but empty section still gives a non-null style with all fields null; the
         * element stays hidden because its text is null.
         */
        private fun parseText(m: Map<String, Any?>?): AuthTextStyle? =
            m?.let {
                AuthTextStyle(
                    text = it["text"].asString(),
                    color = parseColor(it["color"].asString()),
                    fontSize = it["fontSize"].asFloat(),
                    fontWeight = it["fontWeight"].asString(),
                    offsetY = it["offsetY"].asInt(),
                )
            }

        /**
         * Arguments are passed by position in the order uri, width, height, offsetY.
         */
        private fun parseLogo(m: Map<String, Any?>?): AuthLogoStyle? =
            m?.let { AuthLogoStyle(it["uri"].asString(), it["width"].asInt(), it["height"].asInt(), it["offsetY"].asInt()) }

        private fun parseButton(m: Map<String, Any?>?): AuthButtonStyle? =
            m?.let {
                AuthButtonStyle(
                    text = it["text"].asString(),
                    textColor = parseColor(it["textColor"].asString()),
                    backgroundColor = parseColor(it["backgroundColor"].asString()),
                    fontSize = it["fontSize"].asFloat(),
                    fontWeight = it["fontWeight"].asString(),
                    offsetY = it["offsetY"].asInt(),
                    height = it["height"].asInt(),
                    width = it["width"].asInt(),
                    cornerRadius = it["cornerRadius"].asInt(),
                )
            }

        /**
         * Image and checkboxStyle fields use a plain String cast, so non-string values become
         * null; numeric fields also accept numeric strings through asInt and asFloat.
         */
        private fun parsePrivacy(m: Map<String, Any?>?): AuthPrivacyStyle? =
            m?.let {
                AuthPrivacyStyle(
                    textColor = parseColor(it["textColor"].asString()),
                    linkColor = parseColor(it["linkColor"].asString()),
                    fontSize = it["fontSize"].asFloat(),
                    offsetX = it["offsetX"].asInt(),
                    offsetBottomY = it["offsetBottomY"].asInt(),
                    checkboxOffsetY = it["checkboxOffsetY"].asInt(),
                    checkboxOffsetX = it["checkboxOffsetX"].asInt(),
                    checkboxCheckedImage = it["checkboxCheckedImage"] as? String,
                    checkboxUncheckedImage = it["checkboxUncheckedImage"] as? String,
                    checkboxSize = it["checkboxSize"].asInt(),
                    checkboxStyle = it["checkboxStyle"] as? String,
                    lineSpacing = it["lineSpacing"].asFloat(),
                    agreements = parseAgreements(it["agreements"]),
                )
            }

        private fun parseAgreements(raw: Any?): List<AuthPrivacyAgreement> =
            (raw as? List<*>)
                ?.mapNotNull { el ->
                    el.asMap()
                        ?.let { m ->
                            AuthPrivacyAgreement(
                                m["name"].asString()?.trim().orEmpty(),
                                m["url"].asString()?.trim().orEmpty(),
                            )
                        }
                }?.filter { it.name.isNotEmpty() && isHttpUrl(it.url) }
                .orEmpty()

        private fun isHttpUrl(s: String): Boolean = s.startsWith("https://", true) || s.startsWith("http://", true)

        // ──────── 廉价 primitive helpers（收掉 ?.as* 散落样板） ────────
        private fun Any?.asBoolean(): Boolean? = this as? Boolean

        private fun Any?.asString(): String? = this as? String

        /**
         * Strings must be whole integers: "12" gives 12, but "12.5" gives null.
         */
        private fun Any?.asInt(): Int? = (this as? Number)?.toInt() ?: (this as? String)?.toIntOrNull()

        private fun Any?.asFloat(): Float? = (this as? Number)?.toFloat() ?: (this as? String)?.toFloatOrNull()

        /**
         * The cast checks only that the value is a Map; key types are not verified at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        private fun Any?.asMap(): Map<String, Any?>? = this as? Map<String, Any?>

        // ──────────────────────────── color parsing ────────────────────────────
        /**
         * Parse a color string accepted by `Color.parseColor` (e.g. `#RRGGBB` / `#AARRGGBB`) or `rgba(...)` to ARGB int.
         * `rgba(R,G,B,A)` accepts A as a 0..1 float.
         * Blank input or an unparsable value returns null so the caller can skip applying the color.
         */
        fun parseColor(raw: String?): Int? {
            // Null, empty or whitespace-only input gives null before any parsing.
            if (raw.isNullOrBlank()) return null
            val s = raw.trim()
            // Exceptions from Color.parseColor (unknown format) and from parseRgba (too few parts,
            // non-numeric parts) are all caught and give null.
            return try {
                // An "rgb(...)" string without alpha does not match here, goes to Color.parseColor
                // and gives null.
                if (s.startsWith("rgba", ignoreCase = true)) {
                    parseRgba(s)
                } else {
                    Color.parseColor(s)
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * For "rgba(255, 0, 0, 0.5)" the parts are 255, 0, 0 and 0.5. Alpha is 0.5 × 255 = 127.5,
         * cut to 127, so this returns Color.argb(127, 255, 0, 0). Alpha above 1 is clamped to 255,
         * and parts after the fourth are ignored.
         */
        private fun parseRgba(s: String): Int {
            val inside = s.substringAfter('(').substringBeforeLast(')')
            val parts = inside.split(',').map { it.trim() }
            val r = parts[0].toInt()
            val g = parts[1].toInt()
            val b = parts[2].toInt()
            val a = (parts[3].toFloat() * 255).toInt().coerceIn(0, 255)
            return Color.argb(a, r, g, b)
        }
    }
}
