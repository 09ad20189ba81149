/*
 * Holds Android resource identifiers as static int fields grouped into nested classes by resource
 * kind. It also holds styleable int arrays, paired with int index constants that give positions
 * within those arrays. Nothing is computed: every member is a literal, and private constructors
 * keep the outer and nested classes from being instantiated. The fields are static but not final,
 * so callers read them at run time instead of having them inlined at compile time, and an
 * assignment anywhere changes what later readers see.
 */
package com.landalia.sdk;

public final class ResourceIds {
  /**
   * This private constructor is the only one, so the holder is reached only through its static
   * members; every nested class repeats the pattern.
   */
  private ResourceIds() {
  }

  /**
   * Three animation ids with consecutive values, each one greater than the one before.
   */
  public static final class anim {
    private anim() {
    }

    public static int no_change_default = 2130771999;

    public static int push_bottom_in = 2130772000;

    public static int push_bottom_out = 2130772001;
  }

  /**
   * Attribute ids, ascending in declaration order with gaps. Several reappear inside the styleable
   * arrays below, which is how the index constants there connect to the names here.
   */
  public static final class attr {
    private attr() {
    }

    /**
     * The same value sits at position 3 of styleable.ColorStateListItem, the slot named by
     * ColorStateListItem_alpha.
     */
    public static int alpha = 2130968626;

    public static int coordinatorLayoutStyle = 2130968704;

    public static int font = 2130968784;

    public static int fontProviderAuthority = 2130968786;

    public static int fontProviderCerts = 2130968787;

    /**
     * The value skipped between fontProviderCerts and this field appears at position 2 of
     * styleable.FontFamily. That is the slot for FontFamily_fontProviderFallbackQuery, which has
     * no field in this class.
     */
    public static int fontProviderFetchStrategy = 2130968789;

    public static int fontProviderFetchTimeout = 2130968790;

    public static int fontProviderPackage = 2130968791;

    public static int fontProviderQuery = 2130968792;

    public static int fontStyle = 2130968794;

    public static int fontVariationSettings = 2130968795;

    public static int fontWeight = 2130968796;

    /**
     * keylines and statusBarBackground below are the two entries of styleable.CoordinatorLayout,
     * in that order.
     */
    public static int keylines = 2130968824;

    /**
     * The six layout_* values from here down to layout_keyline fill positions 1 to 6 of
     * styleable.CoordinatorLayout_Layout in the same order.
     */
    public static int layout_anchor = 2130968829;

    public static int layout_anchorGravity = 2130968830;

    public static int layout_behavior = 2130968831;

    public static int layout_dodgeInsetEdges = 2130968873;

    public static int layout_insetEdge = 2130968882;

    public static int layout_keyline = 2130968883;

    public static int statusBarBackground = 2130969022;

    public static int ttcIndex = 2130969092;
  }

  /**
   * Color ids, ascending with gaps like the other groups; none of them appears in the styleable
   * arrays.
   */
  public static final class color {
    private color() {
    }

    public static int notification_action_color_filter = 2131099800;

    public static int notification_icon_bg_color = 2131099801;

    public static int notification_material_background_media_default_color = 2131099802;

    public static int primary_text_default_material_dark = 2131099811;

    public static int ripple_material_light = 2131099817;

    public static int secondary_text_default_material_dark = 2131099818;

    public static int secondary_text_default_material_light = 2131099819;
  }

  /**
   * Dimension ids in ascending order, with a gap between compat_notification_large_icon_max_width
   * and notification_action_icon_size.
   */
  public static final class dimen {
    private dimen() {
    }

    public static int compat_button_inset_horizontal_material = 2131165268;

    public static int compat_button_inset_vertical_material = 2131165269;

    public static int compat_button_padding_horizontal_material = 2131165270;

    public static int compat_button_padding_vertical_material = 2131165271;

    public static int compat_control_corner_material = 2131165272;

    public static int compat_notification_large_icon_max_height = 2131165273;

    public static int compat_notification_large_icon_max_width = 2131165274;

    public static int notification_action_icon_size = 2131165290;

    public static int notification_action_text_size = 2131165291;

    public static int notification_big_circle_margin = 2131165292;

    public static int notification_content_margin_start = 2131165293;

    public static int notification_large_icon_height = 2131165294;

    public static int notification_large_icon_width = 2131165295;

    public static int notification_main_column_padding_top = 2131165296;

    public static int notification_media_narrow_margin = 2131165297;

    public static int notification_right_icon_size = 2131165298;

    public static int notification_right_side_padding_top = 2131165299;

    public static int notification_small_icon_background_padding = 2131165300;

    public static int notification_small_icon_size_as_large = 2131165301;

    public static int notification_subtext_size = 2131165302;

    public static int notification_top_pad = 2131165303;

    public static int notification_top_pad_large_text = 2131165304;
  }

  /**
   * Drawable ids in ascending order, with no arrays or indexes tied to them.
   */
  public static final class drawable {
    private drawable() {
    }

    public static int notification_action_background = 2131230838;

    public static int notification_bg = 2131230839;

    public static int notification_bg_low = 2131230840;

    public static int notification_bg_low_normal = 2131230841;

    public static int notification_bg_low_pressed = 2131230842;

    public static int notification_bg_normal = 2131230843;

    public static int notification_bg_normal_pressed = 2131230844;

    public static int notification_icon_background = 2131230845;

    public static int notification_template_icon_bg = 2131230847;

    public static int notification_template_icon_low_bg = 2131230848;

    public static int notification_tile_bg = 2131230849;

    public static int notify_panel_notification_icon_bg = 2131230850;

    public static int shape_corner4_blue_border = 2131230864;

    public static int shape_corner4_white = 2131230865;
  }

  /**
   * View ids, ascending with gaps; for example action0 is 2131296305 and the next field,
   * action_container, is 2131296313.
   */
  public static final class id {
    private id() {
    }

    public static int action0 = 2131296305;

    public static int action_container = 2131296313;

    public static int action_divider = 2131296315;

    public static int action_image = 2131296316;

    public static int action_text = 2131296322;

    public static int actions = 2131296323;

    public static int async = 2131296334;

    public static int blocking = 2131296345;

    public static int bottom = 2131296346;

    public static int cancel_action = 2131296357;

    public static int chronometer = 2131296367;

    public static int end = 2131296393;

    public static int end_padder = 2131296394;

    public static int et_content = 2131296397;

    public static int fl_faces = 2131296409;

    public static int forever = 2131296411;

    public static int icon = 2131296423;

    public static int icon_group = 2131296425;

    public static int info = 2131296428;

    public static int italic = 2131296431;

    public static int left = 2131296446;

    public static int line1 = 2131296447;

    public static int line3 = 2131296448;

    public static int media_actions = 2131296473;

    public static int none = 2131296481;

    public static int normal = 2131296482;

    public static int notification_background = 2131296483;

    public static int notification_main_column = 2131296484;

    public static int notification_main_column_container = 2131296485;

    public static int right = 2131296513;

    public static int right_icon = 2131296514;

    public static int right_side = 2131296515;

    public static int start = 2131296560;

    public static int status_bar_latest_event_content = 2131296561;

    public static int tag_transition_group = 2131296577;

    public static int tag_unhandled_key_event_manager = 2131296578;

    public static int tag_unhandled_key_listeners = 2131296579;

    public static int text = 2131296585;

    public static int text2 = 2131296586;

    public static int time = 2131296589;

    public static int title = 2131296592;

    public static int top = 2131296595;

    public static int tv_submit = 2131296607;
  }

  /**
   * Only two integer ids, five apart in value.
   */
  public static final class integer {
    private integer() {
    }

    public static int cancel_button_image_alpha = 2131361794;

    public static int status_bar_notification_info_maxnum = 2131361799;
  }

  /**
   * Layout ids; apart from activity_float_editor the values run consecutively from
   * notification_action to notification_template_part_time.
   */
  public static final class layout {
    private layout() {
    }

    public static int activity_float_editor = 2131492893;

    public static int notification_action = 2131492918;

    public static int notification_action_tombstone = 2131492919;

    public static int notification_media_action = 2131492920;

    public static int notification_media_cancel_action = 2131492921;

    public static int notification_template_big_media = 2131492922;

    public static int notification_template_big_media_custom = 2131492923;

    public static int notification_template_big_media_narrow = 2131492924;

    public static int notification_template_big_media_narrow_custom = 2131492925;

    public static int notification_template_custom_big = 2131492926;

    public static int notification_template_icon_group = 2131492927;

    public static int notification_template_lines_media = 2131492928;

    public static int notification_template_media = 2131492929;

    public static int notification_template_media_custom = 2131492930;

    public static int notification_template_part_chronometer = 2131492931;

    public static int notification_template_part_time = 2131492932;
  }

  /**
   * A single string id.
   */
  public static final class string {
    private string() {
    }

    public static int status_bar_notification_info_overflow = 2131689934;
  }

  /**
   * Style ids, ascending; the TextAppearance_Compat_Notification* run is consecutive.
   */
  public static final class style {
    private style() {
    }

    public static int NoTitleDialogTheme = 2131755184;

    public static int TextAppearance_Compat_Notification = 2131755298;

    public static int TextAppearance_Compat_Notification_Info = 2131755299;

    public static int TextAppearance_Compat_Notification_Info_Media = 2131755300;

    public static int TextAppearance_Compat_Notification_Line2 = 2131755301;

    public static int TextAppearance_Compat_Notification_Line2_Media = 2131755302;

    public static int TextAppearance_Compat_Notification_Media = 2131755303;

    public static int TextAppearance_Compat_Notification_Time = 2131755304;

    public static int TextAppearance_Compat_Notification_Time_Media = 2131755305;

    public static int TextAppearance_Compat_Notification_Title = 2131755306;

    public static int TextAppearance_Compat_Notification_Title_Media = 2131755307;

    public static int Widget_Compat_NotificationActionContainer = 2131755432;

    public static int Widget_Compat_NotificationActionText = 2131755433;

    public static int Widget_Support_CoordinatorLayout = 2131755434;

    public static int view_component_bottom_animation = 2131755436;
  }

  /**
   * Each int array lists attribute ids, and each int constant named ArrayName_attr is a zero-based
   * position in that array. A reader therefore takes array[index] to get the attribute. The index
   * constants are declared in name order, not position order, and only matching numbers tie them
   * to their arrays. Reordering an array without updating its indexes makes them point at other
   * attributes.
   */
  public static final class styleable {
    private styleable() {
    }

    /**
     * Five entries. Positions 0 to 2 are named by the android_* indexes, and positions 3 and 4 by
     * ColorStateListItem_alpha and ColorStateListItem_lStar. Position 3 equals attr.alpha, and
     * position 4 has no attr field here.
     */
    public static int[] ColorStateListItem = new int[] {
        16843173, 16843551, 16844359, 2130968626, 2130968825
    };

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int[] CoordinatorLayout = new int[] { 2130968824, 2130969022 };

    /**
     * Position 0 is named by CoordinatorLayout_Layout_android_layout_gravity. Positions 1 to 6
     * hold attr.layout_anchor through attr.layout_keyline.
     */
    public static int[] CoordinatorLayout_Layout = new int[] {
        16842931, 2130968829, 2130968830, 2130968831, 2130968873, 2130968882, 2130968883
    };

    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static int CoordinatorLayout_Layout_layout_anchor = 1;

    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static int CoordinatorLayout_Layout_layout_behavior = 3;

    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static int CoordinatorLayout_Layout_layout_keyline = 6;

    /**
     * Indexes for the two-entry CoordinatorLayout array: 0 is the keylines value and 1 the
     * statusBarBackground value.
     */
    public static int CoordinatorLayout_keylines = 0;

    public static int CoordinatorLayout_statusBarBackground = 1;

    /**
     * Eight entries at positions 0 to 7, each named by one FontFamily_* index. Positions 2 and 7
     * (fallback query and system font family) have no attr field; the other six match the
     * attr.fontProvider* values.
     */
    public static int[] FontFamily = new int[] {
        2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793
    };

    /**
     * Ten entries. Positions 0 to 4 are named by the android_* indexes, and positions 5 to 9 hold
     * attr.font, fontStyle, fontVariationSettings, fontWeight and ttcIndex in that order.
     */
    public static int[] FontFamilyFont = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130968784, 2130968794, 2130968795, 2130968796, 2130969092
    };

    /**
     * The android_* positions do not follow declaration order: font is 0, fontWeight 1, fontStyle
     * 2, ttcIndex 3 and fontVariationSettings 4.
     */
    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    /**
     * FontFamilyFont[FontFamilyFont_fontWeight] reads position 8, 2130968796, which is the same
     * value as attr.fontWeight.
     */
    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    /**
     * Twelve ascending entries. The GradientColor_* indexes below cover each position from 0 to 11
     * exactly once, in a different order from their declarations.
     */
    public static int[] GradientColor = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    /**
     * Two entries, named by GradientColorItem_android_color (0) and
     * GradientColorItem_android_offset (1). The first value is also position 0 of
     * ColorStateListItem, the slot named android_color there.
     */
    public static int[] GradientColorItem = new int[] { 16843173, 16844052 };

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;
  }
}
