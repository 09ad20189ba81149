/*
 * Builds the configuration for a one-tap phone-number login screen, choosing light or dark colours
 * and a vertical arrangement that fits the screen height. buildLoginUiConfig reads optional values
 * from the extra map and measures text heights in dp. It then picks one of three
 * PhoneAuthVerticalLayout arrangements and feeds colours, drawables and offsets into one
 * LoginUIConfig.Builder in a single pass. The back icon and both checkbox states are drawn into
 * bitmaps at runtime, and the hero poster is loaded from Flutter's bundled assets. The slogan and
 * switch button are added as custom views whose margins follow the chosen arrangement.
 */
package app.auth.theme

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvetia.sdk.tool.LoginUIConfig
import com.zalvetia.sdk.tool.OperatorInfoBean
import kotlin.math.ceil
import kotlin.math.max

/**
 * 一键登录 UI 配置。
 *
 * 负责深浅色配色、返回按钮位图、登录海报、登录按钮、协议行、勾选框，
 * 以及自定义的 slogan / 切换按钮视图。
 */
internal object PhoneAuthTheme {

  private const val TAG = "CalleNiaPhoneAuthTheme"

  /**
   * 运营商认证服务条款页（移动、联通、电信），顺序与 operatorPrivacyNames / operatorSloganNames 对应。
   */
  val agreementPageUrls: List<String> =
    listOf(
      "https://wap.cmpassport.com/resources/html/contract.html",
      "https://auth.wosms.cn/html/oauth/protocol2.html",
      "https://e.189.cn/sdk/agreement/detail.do?hidetop=true",
    )

  /**
   * 构建 UI 配置：
   * - 深浅色：优先使用 extra["isDark"]，否则跟随系统
   * - 圆形返回按钮位图
   * - 海报、号码、登录按钮、协议行、勾选框配色
   * - 可选的 slogan 与切换按钮自定义视图
   */
  fun buildLoginUiConfig(
    activity: Activity,
    extra: Map<String, Any?>?,
    onSwitchClick: (() -> Unit)?,
  ): LoginUIConfig {
    val builder = LoginUIConfig.Builder()

    // 深浅色：显式传 isDark 时优先使用，否则跟随系统夜间模式。
    val isDark = (extra?.get("isDark") as? Boolean)
      ?: ((activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        == Configuration.UI_MODE_NIGHT_YES)

    Log.i(
      TAG,
      "build: isDark=$isDark (explicit=${extra?.get("isDark") != null})",
    )

    val colorTextPrimary = if (isDark) 0xB3FFFFFF.toInt() else 0xFF1F2937.toInt()
    // 用户协议链接色：40% 透明度的白 / 黑
    val colorTextHint = if (isDark) 0x66FFFFFF.toInt() else 0x66000000
    // 状态栏颜色：浅色主题用浅灰，深色主题用深炭色
    val statusBarColor = if (isDark) 0xFF1A1A1A.toInt() else 0xFFF8F8F8.toInt()

    val displayMetrics = activity.resources.displayMetrics
    // Screen height in whole dp, truncated; for example 2400 px at density 3 gives 800 dp.
    val screenHeightDp = (displayMetrics.heightPixels / displayMetrics.density).toInt()
    // Screen width minus 36 dp on each side; 1080 px at density 3 gives 360 - 72 = 288 dp. The
    // same width is used for the login button and the custom slogan view.
    val sloganContentWidthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt() - 36 * 2
    // A null or blank slogan becomes null, which skips both the height measurement and the slogan
    // view further down.
    val providerSlogan = (extra?.get("sloganText") as? String)?.takeIf { !it.isNullOrBlank() }

    // Whole-dp heights of the 11sp operator-name line and the 24sp bold number line, which all
    // vertical offsets below are built on.
    val operatorNameHeightDp = measureTextHeight(activity, sp = 11, bold = false)
    val numberHeightDp = measureTextHeight(activity, sp = 24, bold = true)
    // slogan（若有）最多两行的高度。
    val sloganLineHeightsDp = if (providerSlogan != null) {
      // This paint matches the slogan TextView created later (24sp, weight 600 on API 28 and
      // above, default bold otherwise), so the measured height matches what is drawn.
      val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_SP,
          24f,
          activity.resources.displayMetrics,
        )
        typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          Typeface.create(Typeface.DEFAULT, 600, false)
        } else {
          Typeface.DEFAULT_BOLD
        }
      }
      // The layout width is the slogan width in px, clamped to at least 1 px, and is capped at two
      // lines like the TextView's maxLines.
      val layout = StaticLayout.Builder
        .obtain(
          providerSlogan,
          0,
          providerSlogan.length,
          paint,
          max(1, sloganContentWidthDp.dpToPx()),
        )
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .setIncludePad(true)
        .setMaxLines(2)
        .build()
      // Converts the layout height from px back to dp, rounding up; 190 px at density 3 gives 64
      // dp.
      ceil(layout.height.toFloat() / displayMetrics.density).toInt()
    } else {
      0
    }

    require(screenHeightDp > 0) { "screenHeightDp must be > 0" }
    // 三种竖向布局：高屏全部贴底；中屏海报与 slogan 贴顶、其余贴底；矮屏全部贴顶。
    val privacyBottomDp = operatorNameHeightDp + 32
    val logBtnBottomDp = operatorNameHeightDp + 196
    val numberBottomDp = operatorNameHeightDp + 276
    val switchBtnBottomDp = operatorNameHeightDp + 147
    // Free dp above the number when the number is anchored numberBottomDp from the bottom.
    val spaceAboveNumberDp = screenHeightDp - numberBottomDp - numberHeightDp
    val spareHeightDp = screenHeightDp - (operatorNameHeightDp + 632)
    // Both terms subtract the same screen height, so the second test reduces to numberHeightDp +
    // sloganLineHeightsDp <= 145. In effect the tall case needs the screen to be at least
    // operatorNameHeightDp + 680 dp. For example, with a screen of 800 dp, a name height of 15 and
    // a number height of 32, the space above the number is 477 and the spare is 153, so this
    // branch is taken with a 155 dp logo.
    val layout =
      if (spareHeightDp >= 48 &&
        spaceAboveNumberDp >= spareHeightDp + 187 + sloganLineHeightsDp + 24
      ) {
        PhoneAuthVerticalLayout(
          155,
          operatorNameHeightDp + 477,
          operatorNameHeightDp + 445 - sloganLineHeightsDp,
          false,
          privacyBottomDp,
          numberBottomDp,
          logBtnBottomDp,
          switchBtnBottomDp,
          false,
        )
      } else {
        // The logo shrinks to fit the space left above the number, clamped to 96..155 dp. For
        // example, with a 680 dp screen, a name height of 15, a number height of 32 and a slogan
        // of 64, the space is 357 and 357 - 168 = 189 is clamped to 155. That gives sloganTop 235
        // and numberTop 323.
        val logoSizeDp = (spaceAboveNumberDp - 24 - sloganLineHeightsDp - 80).coerceIn(96, 155)
        val sloganTopDp = logoSizeDp + 80
        val numberTopDp = sloganTopDp + sloganLineHeightsDp + 24
        // If the number's top-based position still fits within the space above it, only the hero
        // and slogan are placed from the top. In the 680 dp example, 357 >= 323, so the controls
        // stay bottom-anchored.
        if (spaceAboveNumberDp >= numberTopDp) {
          PhoneAuthVerticalLayout(
            logoSizeDp,
            48,
            sloganTopDp,
            true,
            privacyBottomDp,
            numberBottomDp,
            logBtnBottomDp,
            switchBtnBottomDp,
            false,
          )
        } else {
          // Everything is stacked from the top. For example, with a 560 dp screen the space is 237
          // and the logo is 96, so numberTop is 264 and numberEnd is 296. The button then sits at
          // 320 dp and the switch at 389 dp.
          val numberEndDp = numberTopDp + numberHeightDp
          PhoneAuthVerticalLayout(
            logoSizeDp,
            48,
            sloganTopDp,
            true,
            privacyBottomDp,
            numberTopDp,
            numberEndDp + 24,
            numberEndDp + 93,
            true,
          )
        }
      }
    Log.i(TAG, "layout: screenH=${screenHeightDp}dp $layout")

    val builder1 = builder
      .setStatusBarColor(statusBarColor)
      .setLightColor(!isDark)
      .setAuthNavTransparent(true)
      .setAuthNavHidden(false)
      .setNavText("")
      .setNavTextColor(colorTextPrimary)

    // 返回按钮位图：44dp 圆底 + 四周 8dp 阴影边距，中间画一个 "×"。
    run /* bitmap-icon */ {
      // At density 3 the icon is 132 px and the margin 24 px, so the bitmap is 180 px square with
      // its circle centred at 90 and radius 66.
      val density2 = activity.resources.displayMetrics.density
      val iconLogicalDp = 44
      val shadowMarginDp = 8
      val iconSize = (iconLogicalDp * density2).toInt()
      val shadowMargin = (shadowMarginDp * density2).toInt()
      val totalSize = shadowMargin * 2 + iconSize
      val ringSize = totalSize
      val bmp = Bitmap.createBitmap(
        ringSize,
        ringSize,
        Bitmap.Config.ARGB_8888,
      )
      val canvas = Canvas(bmp)
      val cxFill = totalSize / 2f
      val rFill = iconSize / 2f

      val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(8, 0, 0, 0)
        maskFilter = BlurMaskFilter(
          shadowMargin.toFloat(),
          BlurMaskFilter.Blur.NORMAL,
        )
      }
      // The stroke width is truncated to whole px and is used both as the cross line width and as
      // the downward shift of the shadow circle.
      val strokeWidth = (2 * density2).toInt().toFloat()
      // The shadow is drawn first and shifted down, so after the fill circle covers it only a
      // blurred rim shows, mostly below the button.
      canvas.drawCircle(cxFill, cxFill + strokeWidth, rFill, shadowPaint)

      val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isDark) Color.parseColor("#2D2D2D") else Color.WHITE
      }
      canvas.drawCircle(cxFill, cxFill, rFill, fillPaint)

      // 描边按深浅色换色。
      val arrowChannel = if (isDark) 255 else 0
      val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(219, arrowChannel, arrowChannel, arrowChannel)
        this.strokeWidth = strokeWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
      }
      // Each arm of the cross spans 7 dp either side of the centre; at density 3 that is from 69
      // to 111 px on both axes.
      val half = (7 * density2).toInt().toFloat()
      val start = cxFill - half
      val end = cxFill + half
      canvas.drawLine(start, start, end, end, stroke)
      canvas.drawLine(end, start, start, end, stroke)

      builder1.setNavReturnImgPath(BitmapDrawable(activity.resources, bmp))
    }

    // 底层背景跟随主题：浅色 #F8F8F8，深色 #1A1A1A。
    builder.setAuthBGImgPath(ColorDrawable(if (isDark) 0xFF1A1A1A.toInt() else 0xFFF8F8F8.toInt()))

    // ── 登录海报（跟随主题）──────────────────────────────────
    // 通过 FlutterLoader 解析 Flutter 资产的查找路径。
    val heroAsset = if (isDark)
      "assets/images/login_hero_dark_poster.png"
    else
      "assets/images/login_hero_light_poster.png"

    // Any failure here, including Flutter not being initialised or the asset being missing, yields
    // null, and the poster is then hidden.
    val heroDrawable: BitmapDrawable? = try {
      val flutterLoader = io.flutter.FlutterInjector.instance().flutterLoader()
      // Maps the Flutter asset path to its location inside the APK assets, which activity.assets
      // can open; the stream is closed by use.
      val assetKey = flutterLoader.getLookupKeyForAsset(heroAsset)
      activity.assets.open(assetKey).use { stream ->
        val bmp = BitmapFactory.decodeStream(stream)
        if (bmp == null) {
          Log.w(TAG, "decodeStream returned null for $heroAsset")
          null
        } else {
          BitmapDrawable(activity.resources, bmp)
        }
      }
    } catch (t: Throwable) {
      Log.w(TAG, "load Flutter asset failed: $heroAsset err=${t.message}")
      null
    }

    // 海报与 slogan 是否从顶部排布。
    val stackedLayout = layout.heroFromTop
    // 号码、登录按钮与切换按钮是否从顶部排布。
    val controlsStacked = layout.stackedFromTop

    // The logo is square, and its offset is measured from the top or from the bottom depending on
    // heroFromTop.
    if (heroDrawable != null) {
      builder
        .setLogoHidden(false)
        .setLogoImgPath(heroDrawable)
        .setLogoWidth(layout.logoSizeDp)
        .setLogoHeight(layout.logoSizeDp)
      if (stackedLayout) {
        builder.setLogoOffsetY(layout.logoOffsetDp)
      } else {
        builder.setLogoOffsetBottomY(layout.logoOffsetDp)
      }
    } else {
      // 找不到资产时隐藏海报。
      builder.setLogoHidden(true)
    }

    // 号码：24sp 加粗。
    builder
      .setNumberColor(colorTextPrimary)
      .setNumberSize(24)
      .setNumberBold(true)
    // The number, login button and switch bar all use the same anchor, stackedFromTop, so they
    // move together as a group.
    if (controlsStacked) {
      builder.setNumFieldOffsetY(layout.numberOffsetDp)
    } else {
      builder.setNumFieldOffsetBottomY(layout.numberOffsetDp)
    }

    // ── 登录按钮（跟随主题）───────────────────────────────
    val ctaGradientStart = if (isDark) 0xE6FFFFFF.toInt() else 0xE6000000.toInt()
    val ctaTextColor = if (isDark) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
    (extra?.get("loginButtonText") as? String)?.takeIf { it.isNotBlank() }?.let {
      // Only non-blank text overrides the button label; otherwise the builder keeps its own
      // default.
      builder.setLogBtnText(it)
    }
    // 背景色之外再给一张圆角 GradientDrawable 作为按钮背景图。
    builder
      .setLogBtnTextColor(ctaTextColor)
      .setLogBtnTextSize(16)
      .setLogBtnTextBold(true)
      .setLogBtnBackgroundColor(ctaGradientStart)
      .setLogBtnImgPath(
        GradientDrawable().apply {
          // The 16 dp corner radius is converted to px using system display metrics.
          cornerRadius = 16f.dpToPx().toFloat()
          setColor(ctaGradientStart)
        },
      )
      .setLogBtnHeight(56)
      .setLogBtnWidth(sloganContentWidthDp)
    if (controlsStacked) {
      builder.setLogBtnOffsetY(layout.logBtnOffsetDp)
    } else {
      builder.setLogBtnOffsetBottomY(layout.logBtnOffsetDp)
    }

    // 协议行：文案、标题与链接由调用方通过 extra 传入。
    val userAgreementTitle = extra?.get("userAgreementTitle") as? String
    // Each of these values is read with a safe cast, so a value of the wrong type behaves as if it
    // were absent.
    val userAgreementUrl = extra?.get("userAgreementUrl") as? String
    val privacyPolicyTitle = extra?.get("privacyPolicyTitle") as? String
    val privacyPolicyUrl = extra?.get("privacyPolicyUrl") as? String
    // Missing prefix, conjunction or suffix values become empty strings, so the privacy segments
    // below reduce to bare spaces.
    val agreementPrefix = (extra?.get("agreementPrefix") as? String).orEmpty()
    val agreementAnd = (extra?.get("agreementAnd") as? String).orEmpty()
    val agreementSuffix = (extra?.get("agreementSuffix") as? String).orEmpty()

    // An app agreement is added only when both its title and URL are non-blank; a half-filled pair
    // is dropped.
    if (!userAgreementTitle.isNullOrBlank() && !userAgreementUrl.isNullOrBlank()) {
      builder.setAppPrivacyOne(userAgreementTitle, userAgreementUrl)
    }
    if (!privacyPolicyTitle.isNullOrBlank() && !privacyPolicyUrl.isNullOrBlank()) {
      builder.setAppPrivacyTwo(privacyPolicyTitle, privacyPolicyUrl)
    }

    builder
      .setPrivacyText(
        "$agreementPrefix ",
        " 、 ",
        " $agreementAnd ",
        "",
        " $agreementSuffix",
      )
      .setAppPrivacyColor(colorTextHint, colorTextHint)
      .setPrivacyTextBold(false)
      .setPrivacyTextSize(13)
      // 协议固定在底部。
      .setPrivacyOffsetBottomY(layout.privacyOffsetBottomYDp)
      .setPrivacyOffsetX(36)
      .setPrivacyGravityHorizontalCenter(true)
      .setPrivacyOffsetGravityLeft(true)
      .setPrivacyNameUnderline(false)
      .setOperatorPrivacyAtLast(false)
    // 三家运营商的协议名与 slogan 都有效时，覆盖 SDK 自带的运营商信息。
    val names = extra?.get("operatorPrivacyNames").toNameList()
    val sloganNames = extra?.get("operatorSloganNames").toNameList()
    // Both lists come back only with exactly three entries, matching the three URLs, so indexing
    // 0..2 cannot go out of range.
    if (names != null && sloganNames != null) {
      builder.setOperatorInfo(
        agreementPageUrls.indices.map { i ->
          OperatorInfoBean(
            names[i],
            agreementPageUrls[i],
            sloganNames[i],
          )
        },
      )
    }
    // This styles the builder's own slogan line, not the custom 24sp slogan view added below.
    builder
      .setSloganTextColor(colorTextPrimary)
      .setSloganTextSize(11)
      .setSloganOffsetBottomY(24)

    // 勾选框：20dp 圆形，选中 / 未选中各用一张预先画好的位图。
    builder
      .setCheckBoxWH(20, 20)
      .setUncheckedImgPath(buildCheckBoxDrawable(activity, checked = false, isDark = isDark))
      .setCheckedImgPath(buildCheckBoxDrawable(activity, checked = true, isDark = isDark))
      .setCheckBoxMargin(0, 4, 8, 0)
      .setPrivacyState(false)

    // 切换按钮：36dp 高，水平居中，点击交给调用方处理。
    (extra?.get("switchPhoneButtonText") as? String)?.takeIf { it.isNotBlank() }?.let { switchText ->
      val switchBtn = TextView(activity).apply {
        text = switchText
        setTextColor(colorTextPrimary)
        textSize = 14f
        gravity = Gravity.CENTER
        setPadding(16f.dpToPx(), 0, 16f.dpToPx(), 0)
        isClickable = true
        isFocusable = true
        // With a null callback the button still takes clicks but does nothing.
        setOnClickListener { onSwitchClick?.invoke() }
      }
      val bar = RelativeLayout(activity).apply {
        layoutParams = RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
          // The switch bar is either bottom-aligned with a bottom margin, or given a top margin in
          // the stacked case, using the same offset.
          if (!controlsStacked) {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = layout.switchBtnOffsetDp.dpToPx()
          } else {
            topMargin = layout.switchBtnOffsetDp.dpToPx()
          }
        }
      }
      bar.addView(
        switchBtn,
        RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT,
          36f.dpToPx(),
        ).apply { addRule(RelativeLayout.CENTER_HORIZONTAL) },
      )
      // The custom-view callback is empty; clicks are handled by the TextView's own listener.
      builder.addCustomView(
        bar,
        false,
        false,
      ) { _, _ -> }
    }

    // slogan：24sp，最多两行，宽度与登录按钮一致。
    if (providerSlogan != null) {
      val sloganView = TextView(activity).apply {
        text = providerSlogan
        setTextColor(colorTextPrimary)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          Typeface.create(Typeface.DEFAULT, 600, false)
        } else {
          Typeface.DEFAULT_BOLD
        }
        gravity = Gravity.CENTER
        maxLines = 2
      }
      val sloganBar = RelativeLayout(activity).apply {
        layoutParams = RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
          // The slogan bar follows heroFromTop rather than stackedFromTop, so in the middle
          // arrangement it sits near the poster at the top.
          if (!stackedLayout) {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = layout.appSloganOffsetDp.dpToPx()
          } else {
            topMargin = layout.appSloganOffsetDp.dpToPx()
          }
        }
      }
      // The slogan keeps the same px width used when measuring its height, so the reserved height
      // matches the line breaks.
      sloganBar.addView(
        sloganView,
        RelativeLayout.LayoutParams(
          sloganContentWidthDp.dpToPx(),
          RelativeLayout.LayoutParams.WRAP_CONTENT,
        ).apply { addRule(RelativeLayout.CENTER_HORIZONTAL) },
      )
      builder.addCustomView(
        sloganBar,
        false,
        false,
      ) { _, _ -> }
    }

    return builder.build()
  }

  /**
   * Converts dp to px with system-wide display metrics and truncates toward zero; for example 20
   * dp at density 2.75 gives 55 px.
   */
  internal fun Int.dpToPx(): Int {
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this.toFloat(),
      Resources.getSystem().displayMetrics,
    ).toInt()
  }

  private fun Float.dpToPx(): Int {
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      this,
      Resources.getSystem().displayMetrics,
    ).toInt()
  }

  /**
   * Returns the font's full top-to-bottom extent in dp, rounded up. This measures a single line,
   * not the height of actual text.
   */
  private fun measureTextHeight(activity: Activity, sp: Int, bold: Boolean): Int {
    val metrics = activity.resources.displayMetrics
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
      textSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp.toFloat(),
        metrics,
      )
      typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
    val fm = paint.fontMetricsInt
    return ceil((fm.bottom - fm.top).toFloat() / metrics.density).toInt()
  }

  /**
   * 取出列表中的字符串项；只有恰好 3 项且都非空白时才返回，否则返回 null。
   */
  private fun Any?.toNameList(): java.util.ArrayList<String>? {
    // Non-list input returns null.
    val list = this as? List<*> ?: return null
    val out = java.util.ArrayList<String>()
    for (item in list) {
      // Non-string items are skipped before counting, so ["a", 1, "b", "c"] still yields three
      // names and is accepted.
      val s = item as? String ?: continue
      out.add(s)
    }
    if (out.size != 3) return null
    if (out.any { it.isBlank() }) return null
    return out
  }

  /**
   * Draws one checkbox state into a bitmap whose size in px comes from system display metrics.
   */
  private fun buildCheckBoxDrawable(
    activity: Activity,
    checked: Boolean,
    isDark: Boolean,
  ): BitmapDrawable {
    // 20dp 圆形勾选框：未选中为描边空心圆，选中为填充圆加对勾。
    val size = 20.dpToPx()
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val center = size / 2f

    if (checked) {
      val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = if (isDark) 0xE6FFFFFF.toInt() else 0xE6000000.toInt()
      }
      canvas.drawCircle(center, center, center, fillPaint)

      // 对勾，2dp 圆头描边。
      val markSize = 10.5f.dpToPx().toFloat()
      val markRight = 7.5f.dpToPx().toFloat()
      // At density 3 the bitmap is 60 px, the mark 31 px wide and 22 px tall, so it starts at x
      // 14.5 and y 19. The tick runs down to (26.3, 41), then up to (45.5, 19).
      val markLeft = (size - markSize) / 2f
      val markTop = (size - markRight) / 2f
      val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = if (isDark) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        strokeWidth = 2f.dpToPx().toFloat()
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
      }
      val path = Path().apply {
        moveTo(markLeft, markTop + markRight * 0.55f)
        lineTo(markLeft + markSize * 0.38f, markTop + markRight)
        lineTo(markLeft + markSize, markTop)
      }
      canvas.drawPath(path, strokePaint)
    } else {
      val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 与主文字同色。
        color = if (isDark) 0xB3FFFFFF.toInt() else 0xFF1F2937.toInt()
        strokeWidth = 1.5f.dpToPx().toFloat()
      }
      // The radius is reduced by half the stroke width so the whole ring stays inside the bitmap's
      // edge.
      canvas.drawCircle(
        center,
        center,
        center - strokePaint.strokeWidth / 2f,
        strokePaint,
      )
    }
    return BitmapDrawable(activity.resources, bitmap)
  }

}
