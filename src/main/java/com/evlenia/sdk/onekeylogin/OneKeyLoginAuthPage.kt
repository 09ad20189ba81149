/*
 * Converts an OneKeyLoginAuthUI description into a LoginUIConfig by passing one builder through a
 * fixed sequence of apply steps, each of which sets one area of the page: back button, logo,
 * number, login button, privacy text, slogan, custom text views and checkbox. Values missing from
 * the description fall back to hard-coded defaults, and vertical positions come from
 * OneKeyLoginAuthUI helper functions. Images are looked up by name in the host app's drawable
 * resources. The logo can also come from a local file, or from an http(s) URL fetched on a worker
 * thread with a two-second wait. The androidEscape map is applied last, so its reflective setter
 * calls can override values set by the earlier steps.
 */
package com.evlenia.sdk.onekeylogin

import com.evlenia.sdk.OneidResources as R
import com.zalvetia.sdk.tool.ConfigPrivacyBean
import com.zalvetia.sdk.tool.LoginUIConfig
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 把授权页 UI 描述 [OneKeyLoginAuthUI] 转换为 OneKey SDK 的 [LoginUIConfig]。
 */
public object OneKeyLoginAuthPage {

    /**
     * 构造 [LoginUIConfig]。
     *
     * @param context           上下文；用于取屏幕密度与加载图片。
     * @param authUI            授权页 UI 描述。
     * @param onSwitchPhone     点击"切换手机号"链接时触发；链接文字由 [OneKeyLoginAuthUI.switchPhone] 决定。
     */
    public fun build(
        context: Context,
        authUI: OneKeyLoginAuthUI,
        onSwitchPhone: () -> Unit,
    ): LoginUIConfig {
        // Density converts dp values to pixels for the title, subtitle and switch views built in
        // applyCustomViews.
        val density = context.resources.displayMetrics.density
        // The navigation bar is made transparent with empty text, and its return icon is hidden
        // unless showBackButton is true.
        val builder = LoginUIConfig.Builder()
            .setAuthNavTransparent(true)
            .setNavText("")
            .setNavReturnImgHidden(!authUI.showBackButton)
        if (authUI.showBackButton) {
            val backButton = authUI.backButton
            // The back icon uses the host drawable named by backButton.image. It falls back to the
            // library's ic_arrow_left when no name is given or hostDrawable finds no resource with
            // that name.
            val backImage = backButton?.image
                ?.let { hostDrawable(context, it) }
                ?: context.getDrawable(R.drawable.ic_arrow_left)
            builder.setNavReturnImgPath(backImage)
            // One size value sets both width and height, truncated by toInt, so 24.7 becomes 24.
            backButton?.size?.let {
                builder.setNavReturnBtnWidth(it.toInt())
                builder.setNavReturnBtnHeight(it.toInt())
            }
            // Offsets are set only when they are provided; otherwise the builder keeps its own
            // values.
            backButton?.offsetX?.let { builder.setNavReturnBtnOffsetX(it.toInt()) }
            backButton?.offsetY?.let { builder.setNavReturnBtnOffsetY(it.toInt()) }
        }

        applyLogo(context, builder, authUI)
        applyNumber(builder, authUI)
        applyLoginBtn(builder, authUI)
        applyPrivacy(builder, authUI)
        applySlogan(builder)
        applyCustomViews(context, builder, authUI, density, onSwitchPhone)
        applyCheckbox(context, builder, authUI)
        // This runs after every other step so that raw setter overrides from the map take effect
        // on top of the values set above.
        applyAndroidEscape(builder, authUI.androidEscape)

        return builder.build()
    }

    private fun applyAndroidEscape(
        builder: LoginUIConfig.Builder,
        overrides: Map<String, Any?>?,
    ) {
        // A null or empty map leaves the builder unchanged. Null values inside the map are skipped
        // one entry at a time.
        if (overrides.isNullOrEmpty()) return
        overrides.forEach { (name, value) ->
            if (value == null) return@forEach
            // The key must be the exact setter name. The first public method, inherited ones
            // included, with that name and exactly one parameter is used, and a key with no match
            // is skipped. For example, {"setNumberSize": 20} calls setNumberSize(20).
            val method = builder.javaClass.methods
                .filter { it.name == name && it.parameterTypes.size == 1 }
                .firstOrNull() ?: return@forEach
            // The parameter type picks the conversion, and the primitive and boxed forms are
            // treated alike.
            val param = method.parameterTypes[0]
            try {
                when {
                    param == java.lang.Boolean.TYPE || param == java.lang.Boolean::class.java -> {
                        // The value must already be a Boolean; a String such as "true" is skipped.
                        method.invoke(builder, value as? Boolean ?: return@forEach)
                    }
                    param == java.lang.Integer.TYPE || param == java.lang.Integer::class.java -> {
                        // Strings are converted only for colour setters; see toIntArg.
                        method.invoke(builder, toIntArg(name, value) ?: return@forEach)
                    }
                    param == java.lang.Float.TYPE || param == java.lang.Float::class.java -> {
                        // Any Number is accepted, so 3 becomes 3.0f.
                        method.invoke(builder, (value as? Number)?.toFloat() ?: return@forEach)
                    }
                    // Any non-null value is passed through toString. Parameter types other than
                    // these four are not invoked.
                    param == String::class.java -> {
                        method.invoke(
                            builder,
                            value.toString()
                        )
                    }
                    // 其余类型：静默跳过
                }
            } catch (_: Exception) {
                // 调用失败时忽略
            }
        }
    }

    private fun applyLogo(
        context: Context,
        builder: LoginUIConfig.Builder,
        ui: OneKeyLoginAuthUI,
    ) {
    // When the logo is turned off, it is hidden and no image is loaded.
    if (!ui.isLogoVisible) {
            builder.setLogoHidden(true)
            return
        }
        // A null logo, null uri or uri that cannot be resolved hides the logo instead of showing
        // an empty slot.
        val drawable = ui.logo?.uri?.let { loadLogoDrawable(context, it) }
        if (drawable == null) {
            builder.setLogoHidden(true)
            return
        }
        // The size defaults to 199 x 155 when width or height is absent, and the vertical offset
        // comes from OneKeyLoginAuthUI.logoTop.
        builder.setLogoHidden(false)
            .setLogoImgPath(drawable)
            .setLogoWidth(ui.logo?.width ?: 199)
            .setLogoHeight(ui.logo?.height ?: 155)
            .setLogoOffsetY(OneKeyLoginAuthUI.logoTop(ui))
    }

    private fun applyNumber(builder: LoginUIConfig.Builder, ui: OneKeyLoginAuthUI) {
        // Size 24 and bold are fixed; only the vertical offset depends on the UI description.
        builder.setNumberSize(24)
            .setNumberBold(true)
            .setNumFieldOffsetY(OneKeyLoginAuthUI.phoneTop(ui))
    }

    private fun applyLoginBtn(builder: LoginUIConfig.Builder, ui: OneKeyLoginAuthUI) {
        val btn = ui.loginBtn
        // Each property falls back to a default. The font size is truncated, so 16.5f becomes 16.
        // Bold is true unless fontWeight is given, in which case isBold decides.
        builder.setLogBtnText(btn?.text ?: "本机号码一键登录")
            .setLogBtnTextColor(btn?.textColor ?: Color.WHITE)
            .setLogBtnBackgroundColor(btn?.backgroundColor ?: Color.parseColor("#0066FF"))
            .setLogBtnTextSize((btn?.fontSize ?: 16f).toInt())
            .setLogBtnTextBold(btn?.fontWeight?.let { OneKeyLoginAuthUI.isBold(it) } ?: true)
            .setLogBtnOffsetY(OneKeyLoginAuthUI.loginTop(ui))
            .setLogBtnHeight(OneKeyLoginAuthUI.loginHeight(ui))
        // Width is set only when given; otherwise the builder's default width stays.
        btn?.width?.let { builder.setLogBtnWidth(it.toInt()) }
    }

    private fun applyPrivacy(builder: LoginUIConfig.Builder, ui: OneKeyLoginAuthUI) {
        val privacy = ui.privacy
        // Text and link colours fall back to fixed grey and blue-grey values. The link colour is
        // reused for every entry in the many-agreement branch.
        val textColor = privacy?.textColor ?: Color.parseColor("#7B818F")
        val linkColor = privacy?.linkColor ?: Color.parseColor("#576B95")
        val agreements = privacy?.agreements ?: emptyList()

        builder.setAppPrivacyColor(textColor, linkColor)
            .setPrivacyTextSize((privacy?.fontSize ?: 12f).toInt())
            .setPrivacyGravityHorizontalCenter(true)
            .setPrivacyOffsetX(privacy?.offsetX ?: 36)
            .setPrivacyOffsetBottomY(privacy?.offsetBottomY ?: 64)
        // The line spacing goes in as the first float, and the second argument is fixed at 0f.
        privacy?.lineSpacing?.let { builder.setPrivacyTextLineSpacing(it.toFloat(), 0f) }

        when {
            // Up to three agreements fill the builder's fixed slots. The second text argument is
            // the separator, and it is empty when there are no agreements. For example, two
            // agreements fill slots One and Two and leave Three unset.
            agreements.size <= 3 -> {
                builder.setPrivacyText(
                    "已阅读并同意",
                    if (agreements.isEmpty()) "" else "、",
                    "",
                    "",
                    "并授权使用本机号码登录。",
                )
                // Index 0 maps to setAppPrivacyOne, 1 to setAppPrivacyTwo and 2 to
                // setAppPrivacyThree.
                agreements.take(3).forEachIndexed { i, a ->
                    when (i) {
                        0 -> builder.setAppPrivacyOne(a.name, a.url)
                        1 -> builder.setAppPrivacyTwo(a.name, a.url)
                        else -> builder.setAppPrivacyThree(a.name, a.url)
                    }
                }
            }
            else -> {
                // With four or more agreements, the fixed slots stay unset. Every agreement goes
                // to setMorePrivacy with the link colour and a "、" separator.
                builder.setPrivacyText("已阅读并同意", "", "", "", "并授权使用本机号码登录。")
                builder.setMorePrivacy(agreements.map { a ->
                    ConfigPrivacyBean(a.name, a.url, linkColor, "、")
                })
            }
        }
    }

    /**
     * The slogan is always shown with fixed styling; the UI description does not affect it.
     */
    private fun applySlogan(builder: LoginUIConfig.Builder) {
        builder.setSloganTextSize(12)
            .setSloganTextColor(Color.parseColor("#7B818F"))
            .setSloganOffsetBottomY(36)
            .setSloganHidden(false)
    }

    /**
     * 把 title / subtitle / switchPhone 以 TextView 方式注册到自定义视图区。
     */
    private fun applyCustomViews(
        context: Context,
        builder: LoginUIConfig.Builder,
        ui: OneKeyLoginAuthUI,
        density: Float,
        onSwitchPhone: () -> Unit,
    ) {
        // Each view is added only when its visibility flag is set. Title and subtitle get no-op
        // handlers.
        if (ui.isTitleVisible) {
            builder.addCustomView(
                createTitleView(context, ui, density),
                false,
                false,
                OneKeyLoginAuthPage::ignoreCustomViewClick,
            )
        }
        if (ui.isSubtitleVisible) {
            builder.addCustomView(
                createSubtitleView(context, ui, density),
                false,
                false,
                OneKeyLoginAuthPage::ignoreCustomViewTap,
            )
        }
        // Only the switch view is registered with the second flag true. Its callback ignores both
        // arguments and calls onSwitchPhone.
        if (ui.isSwitchVisible) {
            builder.addCustomView(
                createSwitchView(context, ui, density),
                true,
                false,
            ) { _, _ -> onSwitchPhone() }
        }
    }

    private fun createTitleView(
        context: Context,
        ui: OneKeyLoginAuthUI,
        density: Float,
    ): TextView {
        val title = ui.title
        // The TextView textSize property is in sp, so fontSize is used unscaled while the height
        // and margin below are converted from dp.
        val fontSize = title?.fontSize ?: 24f
        return TextView(context).apply {
            text = title?.text ?: ""
            setTextColor(title?.color ?: Color.argb(230, 0, 0, 0))
            textSize = fontSize
            typeface = OneKeyLoginAuthUI.typefaceOf(title?.fontWeight ?: "bold")
            gravity = Gravity.CENTER
            includeFontPadding = false
            // The height is fixed at 32 dp. At density 3.0 this gives 96 px, and a titleTop of 100
            // gives a 300 px top margin.
            layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (32 * density).toInt(),
                ).apply {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = (OneKeyLoginAuthUI.titleTop(ui) * density).toInt()
                }
        }
    }

    /**
     * No-op click handlers for the title and subtitle views, so tapping them does nothing.
     */
    private fun ignoreCustomViewClick(context: Context, view: View) {}
    private fun ignoreCustomViewTap(context: Context, view: View) {}

    private fun createSubtitleView(
        context: Context,
        ui: OneKeyLoginAuthUI,
        density: Float,
    ): TextView {
        val subtitle = ui.subtitle
        return TextView(context).apply {
            text = subtitle?.text ?: ""
            setTextColor(subtitle?.color ?: Color.parseColor("#7B818F"))
            // Defaults are 14 sp and regular weight. The view height is fixed at 20 dp, converted
            // like the title.
            textSize = subtitle?.fontSize ?: 14f
            typeface = OneKeyLoginAuthUI.typefaceOf(subtitle?.fontWeight ?: "regular")
            gravity = Gravity.CENTER
            includeFontPadding = false
            layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (20 * density).toInt(),
                ).apply {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = (OneKeyLoginAuthUI.subtitleTop(ui) * density).toInt()
                }
        }
    }

    private fun createSwitchView(
        context: Context,
        ui: OneKeyLoginAuthUI,
        density: Float,
    ): TextView {
        val link = ui.switchPhone
        return TextView(context).apply {
            text = link?.text ?: "切换其他手机号登录"
            setTextColor(link?.color ?: Color.parseColor("#000000"))
            textSize = link?.fontSize ?: 16f
            // Without a fontWeight this uses Typeface.DEFAULT, whereas the title defaults to
            // "bold" and the subtitle to "regular".
            typeface = link?.fontWeight?.let { OneKeyLoginAuthUI.typefaceOf(it) }
                ?: Typeface.DEFAULT
            gravity = Gravity.CENTER
            includeFontPadding = false
            // Both dimensions wrap the content, so long link text is not clipped.
            layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = (OneKeyLoginAuthUI.switchTop(ui) * density).toInt()
                }
            // The touch listener only gives press feedback; the click still reaches the callback
            // registered in applyCustomViews.
            setOnTouchListener { v, event -> handleSwitchTouch(v, event) }
        }
    }

    private fun handleSwitchTouch(view: View, event: MotionEvent): Boolean {
        // 纯视觉反馈：按下降低透明度，抬起恢复。返回 false，让点击事件照常传递。
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.5f
            // Cancel and outside events also restore full opacity, so a gesture that leaves the
            // view does not leave it dimmed.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> view.alpha = 1f
        }
        return false
    }

    private fun applyCheckbox(
        context: Context,
        builder: LoginUIConfig.Builder,
        ui: OneKeyLoginAuthUI,
    ) {
        // 勾选框尺寸默认 20，偏移按屏幕密度换算为像素。
        val checkbox = ui.privacy
        // One size sets both checkbox width and height and is not density-converted, unlike the
        // offsets. For example, an offset of 10 at density 2.75 becomes 27 px.
        val size = checkbox?.checkboxSize ?: 20
        val density = context.resources.displayMetrics.density

        // Custom images are host drawable names. A missing name or an unknown resource falls back
        // to the built-in images below.
        val checkedImage = checkbox?.checkboxCheckedImage?.let { hostDrawable(context, it) }
        val uncheckedImage = checkbox?.checkboxUncheckedImage?.let { hostDrawable(context, it) }

        // The checkbox is always shown and starts unchecked. The "dark" style changes only the
        // default checked image; the unchecked default is the same for both styles.
        builder.setCheckBoxHidden(false)
            .setPrivacyState(false)
            .setCheckBoxWH(size, size)
            .setCheckBoxMargin(0, 0, 0, 0)
            .setcheckBoxOffsetXY(((checkbox?.checkboxOffsetX ?: 0) * density).toInt(),
                ((checkbox?.checkboxOffsetY ?: 0) * density).toInt())
            .setUncheckedImgPath(
                uncheckedImage ?: context.getDrawable(R.drawable.oneid_onekey_checkbox_unchecked))
            .setCheckedImgPath(
                checkedImage
                    ?: context.getDrawable(
                        if (checkbox?.checkboxStyle == "dark")
                            R.drawable.oneid_onekey_checkbox_checked_dark
                        else
                            R.drawable.oneid_onekey_checkbox_checked,
                    ),
            )
            .setCheckBoxTipDisable(false)
            .setPrivacyCustomToastText("请勾选协议")
        // 有自定义 Toast 时才设置。
        OneidOneKeyLogin.checkBoxTipToast(context)?.let { builder.setPrivacyCustomToast(it) }
    }

    /**
     * 按名称在宿主应用的 `drawable` 资源中查找图片；找不到时返回 null。
     */
    private fun hostDrawable(context: Context, ref: String): Drawable? {
        // getIdentifier returns 0 when no drawable has that name, which becomes a null result.
        val resId = context.resources.getIdentifier(ref, "drawable", context.packageName)
        if (resId != 0) return context.getDrawable(resId)
        return null
    }

    /**
     * 把 `logo.uri` 解析为 [Drawable]：
     *  1. drawable 名 —— `resources.getIdentifier` 查宿主 res/drawable。
     *  2. 绝对本地路径（`/data/.../file.png` 或 `file://` 前缀）—— 通过
     *     `BitmapFactory` 读取。
     *  3. `http(s)://` URL —— 同步获取，最多等待 2 秒。
     */
    private fun loadLogoDrawable(context: Context, uri: String?): Drawable? {
        // The resource name is tried first, so a uri that matches a drawable name never reaches
        // the file or URL branches.
        if (uri.isNullOrBlank()) return null
        val resId = context.resources.getIdentifier(uri, "drawable", context.packageName)
        if (resId != 0) return context.getDrawable(resId)

        val path = if (uri.startsWith("file://")) uri.removePrefix("file://") else uri
        if (path.startsWith("/")) {
            // decodeFile yields null for a missing or undecodable file, which hides the logo.
            val bmp = BitmapFactory.decodeFile(path)
            return bmp?.let { BitmapDrawable(context.resources, it) }
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            val bitmap = loadRemoteBitmap(uri)
            return bitmap?.let { BitmapDrawable(context.resources, it) }
        }
        return null
    }

    private fun loadRemoteBitmap(uri: String): Bitmap? {
        // The one-slot array carries the bitmap back from the worker thread. The latch lets the
        // caller wait for it.
        val holder = arrayOfNulls<Bitmap>(1)
        val latch = CountDownLatch(1)
        Thread { fetchRemoteBitmap(holder, uri, latch) }.start()
        return try {
            // await returns after countDown or after 2 seconds, and its result is ignored. On
            // timeout, holder[0] is read as it stands, which is null if the worker has not stored
            // a bitmap yet.
            latch.await(2, TimeUnit.SECONDS)
            holder[0]
        } catch (_: InterruptedException) {
            null
        }
    }

    /**
     * Runs on the worker thread started by loadRemoteBitmap. decodeStream stores null when the
     * response is not a decodable image.
     */
    internal fun fetchRemoteBitmap(holder: Array<Bitmap?>, uri: String, latch: CountDownLatch) {
        try {
            URL(uri).openStream().use { stream ->
                holder[0] = BitmapFactory.decodeStream(stream)
            }
        } catch (_: Exception) {
            // Network or URL errors store null, so the caller sees no bitmap.
            holder[0] = null
        } finally {
            // countDown sits in finally so the waiting caller is released on success and on
            // failure alike.
            latch.countDown()
        }
    }

    // ── Helpers ──

    private fun toIntArg(name: String, value: Any): Int? = when {
        // Strings are converted only when the setter name contains "Color", ignoring case. For
        // example, setLogBtnTextColor with a colour string is parsed by parseColor, while any
        // other String gives null and the entry is skipped. Other Numbers are truncated, so 12.8
        // becomes 12.
        value is String && name.contains("Color", ignoreCase = true) ->
            OneKeyLoginAuthUI.parseColor(value)
        value is Int -> value
        value is Number -> value.toInt()
        else -> null
    }

}
