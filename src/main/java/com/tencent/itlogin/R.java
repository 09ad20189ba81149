package com.tencent.itlogin;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int barrierAllowsGoneWidgets = 2130968650;
        public static int barrierDirection = 2130968651;
        public static int chainUseRtl = 2130968668;
        public static int constraintSet = 2130968693;
        public static int constraint_referenced_ids = 2130968694;
        public static int content = 2130968695;
        public static int emptyVisibility = 2130968766;
        public static int layout_constrainedHeight = 2130968832;
        public static int layout_constrainedWidth = 2130968833;
        public static int layout_constraintBaseline_creator = 2130968834;
        public static int layout_constraintBaseline_toBaselineOf = 2130968835;
        public static int layout_constraintBottom_creator = 2130968836;
        public static int layout_constraintBottom_toBottomOf = 2130968837;
        public static int layout_constraintBottom_toTopOf = 2130968838;
        public static int layout_constraintCircle = 2130968839;
        public static int layout_constraintCircleAngle = 2130968840;
        public static int layout_constraintCircleRadius = 2130968841;
        public static int layout_constraintDimensionRatio = 2130968842;
        public static int layout_constraintEnd_toEndOf = 2130968843;
        public static int layout_constraintEnd_toStartOf = 2130968844;
        public static int layout_constraintGuide_begin = 2130968845;
        public static int layout_constraintGuide_end = 2130968846;
        public static int layout_constraintGuide_percent = 2130968847;
        public static int layout_constraintHeight_default = 2130968848;
        public static int layout_constraintHeight_max = 2130968849;
        public static int layout_constraintHeight_min = 2130968850;
        public static int layout_constraintHeight_percent = 2130968851;
        public static int layout_constraintHorizontal_bias = 2130968852;
        public static int layout_constraintHorizontal_chainStyle = 2130968853;
        public static int layout_constraintHorizontal_weight = 2130968854;
        public static int layout_constraintLeft_creator = 2130968855;
        public static int layout_constraintLeft_toLeftOf = 2130968856;
        public static int layout_constraintLeft_toRightOf = 2130968857;
        public static int layout_constraintRight_creator = 2130968858;
        public static int layout_constraintRight_toLeftOf = 2130968859;
        public static int layout_constraintRight_toRightOf = 2130968860;
        public static int layout_constraintStart_toEndOf = 2130968861;
        public static int layout_constraintStart_toStartOf = 2130968862;
        public static int layout_constraintTop_creator = 2130968863;
        public static int layout_constraintTop_toBottomOf = 2130968864;
        public static int layout_constraintTop_toTopOf = 2130968865;
        public static int layout_constraintVertical_bias = 2130968866;
        public static int layout_constraintVertical_chainStyle = 2130968867;
        public static int layout_constraintVertical_weight = 2130968868;
        public static int layout_constraintWidth_default = 2130968869;
        public static int layout_constraintWidth_max = 2130968870;
        public static int layout_constraintWidth_min = 2130968871;
        public static int layout_constraintWidth_percent = 2130968872;
        public static int layout_editor_absoluteX = 2130968874;
        public static int layout_editor_absoluteY = 2130968875;
        public static int layout_goneMarginBottom = 2130968876;
        public static int layout_goneMarginEnd = 2130968877;
        public static int layout_goneMarginLeft = 2130968878;
        public static int layout_goneMarginRight = 2130968879;
        public static int layout_goneMarginStart = 2130968880;
        public static int layout_goneMarginTop = 2130968881;
        public static int layout_optimizationLevel = 2130968884;

        private attr() {
        }
    }

    public static final class color {
        public static int action_border_color = 2131099675;
        public static int alpha_black = 2131099676;
        public static int border_color = 2131099684;
        public static int color_background = 2131099704;
        public static int dialog_background = 2131099765;
        public static int light_button = 2131099780;
        public static int light_button_pressed = 2131099781;
        public static int main = 2131099782;
        public static int main_button_text = 2131099783;
        public static int main_light = 2131099784;
        public static int main_second_text = 2131099785;
        public static int main_text = 2131099786;
        public static int main_third_text = 2131099787;
        public static int odc_button_background = 2131099803;
        public static int page_background = 2131099804;
        public static int primary = 2131099806;
        public static int tencent_button_background = 2131099829;

        private color() {
        }
    }

    public static final class drawable {
        public static int action_sheet_bg = 2131230800;
        public static int arrow = 2131230801;
        public static int border_line = 2131230803;
        public static int cursor = 2131230814;
        public static int dialog_progressbar_background = 2131230815;
        public static int ic_back = 2131230821;
        public static int icon_back = 2131230832;
        public static int itlogin_logo = 2131230833;
        public static int light_button = 2131230835;
        public static int light_button_normal = 2131230836;
        public static int light_button_pressed = 2131230837;
        public static int odc_entity = 2131230851;
        public static int primary_button = 2131230858;
        public static int primary_button_normal = 2131230859;
        public static int primary_button_pressed = 2131230860;
        public static int quick_btn_background_normal = 2131230861;
        public static int switches = 2131230867;
        public static int tencent_entity = 2131230868;
        public static int tencent_logo = 2131230869;

        private drawable() {
        }
    }

    public static final class id {
        public static int back = 2131296339;
        public static int back_iv = 2131296340;
        public static int back_to_quick_login = 2131296341;
        public static int back_to_select = 2131296342;
        public static int bottom = 2131296346;
        public static int cancel = 2131296356;
        public static int desc = 2131296377;
        public static int dialog_actionsheet = 2131296378;
        public static int dialog_common_message = 2131296380;
        public static int dialog_common_negative = 2131296381;
        public static int dialog_common_positive = 2131296382;
        public static int dialog_common_scroll_message = 2131296383;
        public static int dialog_common_title = 2131296384;
        public static int edit_background = 2131296388;
        public static int edit_line = 2131296389;
        public static int end = 2131296393;
        public static int entity_logo_odc = 2131296395;
        public static int entity_logo_tencent = 2131296396;
        public static int gone = 2131296416;
        public static int guideline = 2131296419;
        public static int invisible = 2131296430;
        public static int itlogin_edit_account = 2131296433;
        public static int itlogin_edit_password = 2131296434;
        public static int itlogin_edit_verification = 2131296435;
        public static int itlogin_group_edit = 2131296436;
        public static int itlogin_group_login = 2131296437;
        public static int itlogin_login = 2131296438;
        public static int itlogin_progress = 2131296439;
        public static int itlogin_quick_login = 2131296440;
        public static int itlogin_switch = 2131296441;
        public static int itlogin_title = 2131296442;
        public static int itlogin_verification_button = 2131296443;
        public static int left = 2131296446;
        public static int odc_entity = 2131296486;
        public static int packed = 2131296489;
        public static int parent = 2131296490;
        public static int percent = 2131296493;
        public static int pin_token = 2131296497;
        public static int pin_token_line = 2131296498;
        public static int protected_by_itlogin = 2131296506;
        public static int resend_button = 2131296512;
        public static int right = 2131296513;
        public static int spread = 2131296554;
        public static int spread_inside = 2131296555;
        public static int start = 2131296560;
        public static int tai_login = 2131296581;
        public static int tai_login_line = 2131296582;
        public static int tencent_entity = 2131296583;
        public static int tencent_logo = 2131296584;
        public static int title = 2131296592;
        public static int top = 2131296595;
        public static int webview = 2131296623;
        public static int wrap = 2131296625;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_web = 2131492894;
        public static int dialog_actionsheet = 2131492901;
        public static int dialog_common = 2131492902;
        public static int dialog_itlogin = 2131492903;
        public static int dialog_progress_bar = 2131492904;
        public static int dialog_verification = 2131492905;
        public static int entity_selection = 2131492906;

        private layout() {
        }
    }

    public static final class string {
        public static int itloginsdk_account = 2131689874;
        public static int itloginsdk_back_quick_login = 2131689875;
        public static int itloginsdk_back_select = 2131689876;
        public static int itloginsdk_cancel = 2131689877;
        public static int itloginsdk_choose_method = 2131689878;
        public static int itloginsdk_confirm = 2131689879;
        public static int itloginsdk_help_doc = 2131689880;
        public static int itloginsdk_hint_name = 2131689881;
        public static int itloginsdk_hint_pin_token = 2131689882;
        public static int itloginsdk_login = 2131689883;
        public static int itloginsdk_login_fail = 2131689884;
        public static int itloginsdk_login_outlook = 2131689885;
        public static int itloginsdk_login_outlook_tip = 2131689886;
        public static int itloginsdk_next = 2131689887;
        public static int itloginsdk_odc_entity = 2131689888;
        public static int itloginsdk_other_login = 2131689889;
        public static int itloginsdk_password = 2131689890;
        public static int itloginsdk_password_login = 2131689891;
        public static int itloginsdk_pin_token = 2131689892;
        public static int itloginsdk_pin_token_login = 2131689893;
        public static int itloginsdk_protected_by_itlogin = 2131689894;
        public static int itloginsdk_quick_login = 2131689895;
        public static int itloginsdk_resend = 2131689896;
        public static int itloginsdk_select_staff_type = 2131689897;
        public static int itloginsdk_signin_with_code = 2131689898;
        public static int itloginsdk_tai_pw = 2131689899;
        public static int itloginsdk_tencent_entity = 2131689900;
        public static int itloginsdk_tip_message = 2131689901;
        public static int itloginsdk_toast_empty = 2131689902;
        public static int itloginsdk_username = 2131689903;
        public static int itloginsdk_verification_hint = 2131689904;
        public static int itloginsdk_verify = 2131689905;

        private string() {
        }
    }

    public static final class style {
        public static int LoadingDialog = 2131755180;
        public static int LoginPage = 2131755181;
        public static int LoginTransparent = 2131755182;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ConstraintLayout_Layout = {android.R.attr.orientation, android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight, R.attr.barrierAllowsGoneWidgets, R.attr.barrierDirection, R.attr.chainUseRtl, R.attr.constraintSet, R.attr.constraint_referenced_ids, R.attr.layout_constrainedHeight, R.attr.layout_constrainedWidth, R.attr.layout_constraintBaseline_creator, R.attr.layout_constraintBaseline_toBaselineOf, R.attr.layout_constraintBottom_creator, R.attr.layout_constraintBottom_toBottomOf, R.attr.layout_constraintBottom_toTopOf, R.attr.layout_constraintCircle, R.attr.layout_constraintCircleAngle, R.attr.layout_constraintCircleRadius, R.attr.layout_constraintDimensionRatio, R.attr.layout_constraintEnd_toEndOf, R.attr.layout_constraintEnd_toStartOf, R.attr.layout_constraintGuide_begin, R.attr.layout_constraintGuide_end, R.attr.layout_constraintGuide_percent, R.attr.layout_constraintHeight_default, R.attr.layout_constraintHeight_max, R.attr.layout_constraintHeight_min, R.attr.layout_constraintHeight_percent, R.attr.layout_constraintHorizontal_bias, R.attr.layout_constraintHorizontal_chainStyle, R.attr.layout_constraintHorizontal_weight, R.attr.layout_constraintLeft_creator, R.attr.layout_constraintLeft_toLeftOf, R.attr.layout_constraintLeft_toRightOf, R.attr.layout_constraintRight_creator, R.attr.layout_constraintRight_toLeftOf, R.attr.layout_constraintRight_toRightOf, R.attr.layout_constraintStart_toEndOf, R.attr.layout_constraintStart_toStartOf, R.attr.layout_constraintTop_creator, R.attr.layout_constraintTop_toBottomOf, R.attr.layout_constraintTop_toTopOf, R.attr.layout_constraintVertical_bias, R.attr.layout_constraintVertical_chainStyle, R.attr.layout_constraintVertical_weight, R.attr.layout_constraintWidth_default, R.attr.layout_constraintWidth_max, R.attr.layout_constraintWidth_min, R.attr.layout_constraintWidth_percent, R.attr.layout_editor_absoluteX, R.attr.layout_editor_absoluteY, R.attr.layout_goneMarginBottom, R.attr.layout_goneMarginEnd, R.attr.layout_goneMarginLeft, R.attr.layout_goneMarginRight, R.attr.layout_goneMarginStart, R.attr.layout_goneMarginTop, R.attr.layout_optimizationLevel};
        public static int ConstraintLayout_Layout_android_maxHeight = 2;
        public static int ConstraintLayout_Layout_android_maxWidth = 1;
        public static int ConstraintLayout_Layout_android_minHeight = 4;
        public static int ConstraintLayout_Layout_android_minWidth = 3;
        public static int ConstraintLayout_Layout_android_orientation = 0;
        public static int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 5;
        public static int ConstraintLayout_Layout_barrierDirection = 6;
        public static int ConstraintLayout_Layout_chainUseRtl = 7;
        public static int ConstraintLayout_Layout_constraintSet = 8;
        public static int ConstraintLayout_Layout_constraint_referenced_ids = 9;
        public static int ConstraintLayout_Layout_layout_constrainedHeight = 10;
        public static int ConstraintLayout_Layout_layout_constrainedWidth = 11;
        public static int ConstraintLayout_Layout_layout_constraintBaseline_creator = 12;
        public static int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 13;
        public static int ConstraintLayout_Layout_layout_constraintBottom_creator = 14;
        public static int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 15;
        public static int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 16;
        public static int ConstraintLayout_Layout_layout_constraintCircle = 17;
        public static int ConstraintLayout_Layout_layout_constraintCircleAngle = 18;
        public static int ConstraintLayout_Layout_layout_constraintCircleRadius = 19;
        public static int ConstraintLayout_Layout_layout_constraintDimensionRatio = 20;
        public static int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 21;
        public static int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 22;
        public static int ConstraintLayout_Layout_layout_constraintGuide_begin = 23;
        public static int ConstraintLayout_Layout_layout_constraintGuide_end = 24;
        public static int ConstraintLayout_Layout_layout_constraintGuide_percent = 25;
        public static int ConstraintLayout_Layout_layout_constraintHeight_default = 26;
        public static int ConstraintLayout_Layout_layout_constraintHeight_max = 27;
        public static int ConstraintLayout_Layout_layout_constraintHeight_min = 28;
        public static int ConstraintLayout_Layout_layout_constraintHeight_percent = 29;
        public static int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 30;
        public static int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 31;
        public static int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 32;
        public static int ConstraintLayout_Layout_layout_constraintLeft_creator = 33;
        public static int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 34;
        public static int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 35;
        public static int ConstraintLayout_Layout_layout_constraintRight_creator = 36;
        public static int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 37;
        public static int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 38;
        public static int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 39;
        public static int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 40;
        public static int ConstraintLayout_Layout_layout_constraintTop_creator = 41;
        public static int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 42;
        public static int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 43;
        public static int ConstraintLayout_Layout_layout_constraintVertical_bias = 44;
        public static int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 45;
        public static int ConstraintLayout_Layout_layout_constraintVertical_weight = 46;
        public static int ConstraintLayout_Layout_layout_constraintWidth_default = 47;
        public static int ConstraintLayout_Layout_layout_constraintWidth_max = 48;
        public static int ConstraintLayout_Layout_layout_constraintWidth_min = 49;
        public static int ConstraintLayout_Layout_layout_constraintWidth_percent = 50;
        public static int ConstraintLayout_Layout_layout_editor_absoluteX = 51;
        public static int ConstraintLayout_Layout_layout_editor_absoluteY = 52;
        public static int ConstraintLayout_Layout_layout_goneMarginBottom = 53;
        public static int ConstraintLayout_Layout_layout_goneMarginEnd = 54;
        public static int ConstraintLayout_Layout_layout_goneMarginLeft = 55;
        public static int ConstraintLayout_Layout_layout_goneMarginRight = 56;
        public static int ConstraintLayout_Layout_layout_goneMarginStart = 57;
        public static int ConstraintLayout_Layout_layout_goneMarginTop = 58;
        public static int ConstraintLayout_Layout_layout_optimizationLevel = 59;
        public static int[] ConstraintLayout_placeholder = {R.attr.content, R.attr.emptyVisibility};
        public static int ConstraintLayout_placeholder_content = 0;
        public static int ConstraintLayout_placeholder_emptyVisibility = 1;
        public static int[] ConstraintSet = {android.R.attr.orientation, android.R.attr.id, android.R.attr.visibility, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop, android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom, android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.alpha, android.R.attr.transformPivotX, android.R.attr.transformPivotY, android.R.attr.translationX, android.R.attr.translationY, android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.rotationX, android.R.attr.rotationY, android.R.attr.layout_marginStart, android.R.attr.layout_marginEnd, android.R.attr.translationZ, android.R.attr.elevation, R.attr.barrierAllowsGoneWidgets, R.attr.barrierDirection, R.attr.chainUseRtl, R.attr.constraint_referenced_ids, R.attr.layout_constrainedHeight, R.attr.layout_constrainedWidth, R.attr.layout_constraintBaseline_creator, R.attr.layout_constraintBaseline_toBaselineOf, R.attr.layout_constraintBottom_creator, R.attr.layout_constraintBottom_toBottomOf, R.attr.layout_constraintBottom_toTopOf, R.attr.layout_constraintCircle, R.attr.layout_constraintCircleAngle, R.attr.layout_constraintCircleRadius, R.attr.layout_constraintDimensionRatio, R.attr.layout_constraintEnd_toEndOf, R.attr.layout_constraintEnd_toStartOf, R.attr.layout_constraintGuide_begin, R.attr.layout_constraintGuide_end, R.attr.layout_constraintGuide_percent, R.attr.layout_constraintHeight_default, R.attr.layout_constraintHeight_max, R.attr.layout_constraintHeight_min, R.attr.layout_constraintHeight_percent, R.attr.layout_constraintHorizontal_bias, R.attr.layout_constraintHorizontal_chainStyle, R.attr.layout_constraintHorizontal_weight, R.attr.layout_constraintLeft_creator, R.attr.layout_constraintLeft_toLeftOf, R.attr.layout_constraintLeft_toRightOf, R.attr.layout_constraintRight_creator, R.attr.layout_constraintRight_toLeftOf, R.attr.layout_constraintRight_toRightOf, R.attr.layout_constraintStart_toEndOf, R.attr.layout_constraintStart_toStartOf, R.attr.layout_constraintTop_creator, R.attr.layout_constraintTop_toBottomOf, R.attr.layout_constraintTop_toTopOf, R.attr.layout_constraintVertical_bias, R.attr.layout_constraintVertical_chainStyle, R.attr.layout_constraintVertical_weight, R.attr.layout_constraintWidth_default, R.attr.layout_constraintWidth_max, R.attr.layout_constraintWidth_min, R.attr.layout_constraintWidth_percent, R.attr.layout_editor_absoluteX, R.attr.layout_editor_absoluteY, R.attr.layout_goneMarginBottom, R.attr.layout_goneMarginEnd, R.attr.layout_goneMarginLeft, R.attr.layout_goneMarginRight, R.attr.layout_goneMarginStart, R.attr.layout_goneMarginTop};
        public static int ConstraintSet_android_alpha = 13;
        public static int ConstraintSet_android_elevation = 26;
        public static int ConstraintSet_android_id = 1;
        public static int ConstraintSet_android_layout_height = 4;
        public static int ConstraintSet_android_layout_marginBottom = 8;
        public static int ConstraintSet_android_layout_marginEnd = 24;
        public static int ConstraintSet_android_layout_marginLeft = 5;
        public static int ConstraintSet_android_layout_marginRight = 7;
        public static int ConstraintSet_android_layout_marginStart = 23;
        public static int ConstraintSet_android_layout_marginTop = 6;
        public static int ConstraintSet_android_layout_width = 3;
        public static int ConstraintSet_android_maxHeight = 10;
        public static int ConstraintSet_android_maxWidth = 9;
        public static int ConstraintSet_android_minHeight = 12;
        public static int ConstraintSet_android_minWidth = 11;
        public static int ConstraintSet_android_orientation = 0;
        public static int ConstraintSet_android_rotation = 20;
        public static int ConstraintSet_android_rotationX = 21;
        public static int ConstraintSet_android_rotationY = 22;
        public static int ConstraintSet_android_scaleX = 18;
        public static int ConstraintSet_android_scaleY = 19;
        public static int ConstraintSet_android_transformPivotX = 14;
        public static int ConstraintSet_android_transformPivotY = 15;
        public static int ConstraintSet_android_translationX = 16;
        public static int ConstraintSet_android_translationY = 17;
        public static int ConstraintSet_android_translationZ = 25;
        public static int ConstraintSet_android_visibility = 2;
        public static int ConstraintSet_barrierAllowsGoneWidgets = 27;
        public static int ConstraintSet_barrierDirection = 28;
        public static int ConstraintSet_chainUseRtl = 29;
        public static int ConstraintSet_constraint_referenced_ids = 30;
        public static int ConstraintSet_layout_constrainedHeight = 31;
        public static int ConstraintSet_layout_constrainedWidth = 32;
        public static int ConstraintSet_layout_constraintBaseline_creator = 33;
        public static int ConstraintSet_layout_constraintBaseline_toBaselineOf = 34;
        public static int ConstraintSet_layout_constraintBottom_creator = 35;
        public static int ConstraintSet_layout_constraintBottom_toBottomOf = 36;
        public static int ConstraintSet_layout_constraintBottom_toTopOf = 37;
        public static int ConstraintSet_layout_constraintCircle = 38;
        public static int ConstraintSet_layout_constraintCircleAngle = 39;
        public static int ConstraintSet_layout_constraintCircleRadius = 40;
        public static int ConstraintSet_layout_constraintDimensionRatio = 41;
        public static int ConstraintSet_layout_constraintEnd_toEndOf = 42;
        public static int ConstraintSet_layout_constraintEnd_toStartOf = 43;
        public static int ConstraintSet_layout_constraintGuide_begin = 44;
        public static int ConstraintSet_layout_constraintGuide_end = 45;
        public static int ConstraintSet_layout_constraintGuide_percent = 46;
        public static int ConstraintSet_layout_constraintHeight_default = 47;
        public static int ConstraintSet_layout_constraintHeight_max = 48;
        public static int ConstraintSet_layout_constraintHeight_min = 49;
        public static int ConstraintSet_layout_constraintHeight_percent = 50;
        public static int ConstraintSet_layout_constraintHorizontal_bias = 51;
        public static int ConstraintSet_layout_constraintHorizontal_chainStyle = 52;
        public static int ConstraintSet_layout_constraintHorizontal_weight = 53;
        public static int ConstraintSet_layout_constraintLeft_creator = 54;
        public static int ConstraintSet_layout_constraintLeft_toLeftOf = 55;
        public static int ConstraintSet_layout_constraintLeft_toRightOf = 56;
        public static int ConstraintSet_layout_constraintRight_creator = 57;
        public static int ConstraintSet_layout_constraintRight_toLeftOf = 58;
        public static int ConstraintSet_layout_constraintRight_toRightOf = 59;
        public static int ConstraintSet_layout_constraintStart_toEndOf = 60;
        public static int ConstraintSet_layout_constraintStart_toStartOf = 61;
        public static int ConstraintSet_layout_constraintTop_creator = 62;
        public static int ConstraintSet_layout_constraintTop_toBottomOf = 63;
        public static int ConstraintSet_layout_constraintTop_toTopOf = 64;
        public static int ConstraintSet_layout_constraintVertical_bias = 65;
        public static int ConstraintSet_layout_constraintVertical_chainStyle = 66;
        public static int ConstraintSet_layout_constraintVertical_weight = 67;
        public static int ConstraintSet_layout_constraintWidth_default = 68;
        public static int ConstraintSet_layout_constraintWidth_max = 69;
        public static int ConstraintSet_layout_constraintWidth_min = 70;
        public static int ConstraintSet_layout_constraintWidth_percent = 71;
        public static int ConstraintSet_layout_editor_absoluteX = 72;
        public static int ConstraintSet_layout_editor_absoluteY = 73;
        public static int ConstraintSet_layout_goneMarginBottom = 74;
        public static int ConstraintSet_layout_goneMarginEnd = 75;
        public static int ConstraintSet_layout_goneMarginLeft = 76;
        public static int ConstraintSet_layout_goneMarginRight = 77;
        public static int ConstraintSet_layout_goneMarginStart = 78;
        public static int ConstraintSet_layout_goneMarginTop = 79;
        public static int[] LinearConstraintLayout = {android.R.attr.orientation};
        public static int LinearConstraintLayout_android_orientation = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2131886089;

        private xml() {
        }
    }
}
