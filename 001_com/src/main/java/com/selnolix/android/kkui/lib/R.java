package com.selnolix.android.kkui.lib;

public final class R {
    public static final class anim {
        public static final int selnolix_anim = 2131034126;
    }

    public static final class animator {
        public static final int auto_complete_text_view_popup_hidden_anim = 2131099648;
        public static final int auto_complete_text_view_popup_show_anim = 2131099649;
        public static final int selnolix_animator = 2131099652;
    }

    public static final class array {
        public static final int selnolix_array = 2131689475;
    }

    public static final class attr {
        public static final int backgroundcolor = 2130772129;
        public static final int downloadbackgroundcolor = 2130772032;
        public static final int downloadprogresscolor = 2130772033;
        public static final int iconPosition = 2130772047;
        public static final int kkprogressbar_backgroundcolor = 2130772048;
        public static final int kkprogressbar_progresscolor = 2130772049;
        public static final int layoutManager = 2130772145;
        public static final int leftpicpaddingleft = 2130772386;
        public static final int lefttextpaddingleft = 2130772385;
        public static final int listheight = 2130772389;
        public static final int listmarginleft = 2130772388;
        public static final int listmarginright = 2130772387;
        public static final int progresscolor = 2130772130;
        public static final int reverseLayout = 2130772147;
        public static final int rightpicpaddingright = 2130772383;
        public static final int righttextpaddingright = 2130772384;
        public static final int secondprogresscolor = 2130772131;
        public static final int select_box = 2130772051;
        public static final int spacing = 2130772050;
        public static final int spanCount = 2130772146;
        public static final int stackFromEnd = 2130772148;
        public static final int textcolor = 2130772391;
        public static final int textsize = 2130772390;
        public static final int voicebackgroundcolor = 2130772325;
        public static final int voiceprogresscolor = 2130772326;
        public static final int volumebackgroundcolor = 2130772327;
        public static final int volumeprogresscolor = 2130772328;
    }

    public static final class color {
        public static final int blue = 2131755019;
        public static final int default_background_color = 2131755037;
        public static final int default_dialog_color = 2131755038;
        public static final int default_loading_text_color = 2131755039;
        public static final int default_progress_color = 2131755040;
        public static final int default_secondprogress_color = 2131755041;
        public static final int default_text_color = 2131755042;
        public static final int gold = 2131755058;
        public static final int grey = 2131755060;
        public static final int kkswitch_thumb = 2131755074;
        public static final int kkswitch_thumb_stroke = 2131755075;
        public static final int kkswitch_track_off = 2131755076;
        public static final int kkswitch_track_on = 2131755077;
        public static final int kktoast_text_color = 2131755078;
        public static final int large_loading_color = 2131755079;
        public static final int message_color = 2131755137;
        public static final int red = 2131755148;
        public static final int reddish_blue = 2131755149;
        public static final int sky_blue = 2131755157;
        public static final int slate_blue = 2131755158;
        public static final int small_loading_color = 2131755159;
        public static final int test_background_drawable = 2131755164;
        public static final int title_color = 2131755166;
        public static final int white = 2131755176;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131492979;
        public static final int kkswitch_corner_radius = 2131492985;
        public static final int kkswitch_thumb_height = 2131492986;
        public static final int kkswitch_thumb_stroke_width = 2131492987;
        public static final int kkswitch_thumb_text_padding = 2131492988;
        public static final int kkswitch_thumb_width = 2131492989;
        public static final int kkswitch_track_height = 2131492990;
        public static final int kkswitch_track_width = 2131492991;
        public static final int selectbox_x_offset = 2131493173;
    }

    public static final class drawable {
        public static final int alpha = 2130837573;
        public static final int big_circle = 2130837576;
        public static final int blue = 2130837577;
        public static final int bt_nor_bg = 2130837579;
        public static final int bt_sel_bg = 2130837580;
        public static final int btn_default_bg = 2130837581;
        public static final int btn_red = 2130837582;
        public static final int btn_text_color = 2130837583;
        public static final int button = 2130837584;
        public static final int checkbox_s = 2130837585;
        public static final int checkbox_selector = 2130837586;
        public static final int checkbox_sprite = 2130837587;
        public static final int checkbox_uns = 2130837588;
        public static final int dialog_bg = 2130837613;
        public static final int disabled = 2130837614;
        public static final int enabled = 2130837617;
        public static final int focused = 2130837625;
        public static final int focused_background = 2130837626;
        public static final int hover = 2130837629;
        public static final int ic_launcher = 2130837630;
        public static final int indeterminate_big_progressbar = 2130837631;
        public static final int indeterminate_small_progressbar = 2130837632;
        public static final int kk_focus_block = 2130837637;
        public static final int kktoast = 2130837638;
        public static final int list_selector = 2130837687;
        public static final int main_focus = 2130837688;
        public static final int mute = 2130837694;
        public static final int nomal = 2130837696;
        public static final int radio_button_s = 2130837724;
        public static final int radio_button_selector = 2130837725;
        public static final int radio_button_uns = 2130837726;
        public static final int select = 2130837729;
        public static final int select_box = 2130837730;
        public static final int select_box2 = 2130837731;
        public static final int select_lv = 2130837732;
        public static final int selected = 2130837733;
        public static final int selected_background = 2130837734;
        public static final int small_circle = 2130837736;
        public static final int switch_check_s = 2130837737;
        public static final int switch_thumb = 2130837738;
        public static final int switch_track = 2130837739;
        public static final int switch_track_off = 2130837740;
        public static final int switch_track_on = 2130837741;
        public static final int switch_uncheck_s = 2130837742;
        public static final int text_color = 2130837743;
        public static final int voice = 2130837760;
        public static final int voice_bg = 2130837761;
        public static final int vol_bg = 2130837762;
        public static final int volume = 2130837763;
        public static final int white = 2130837765;
        public static final int win = 2130837766;
    }

    public static final class id {
        public static final int btn_sec_bg = 2131886533;
        public static final int button_negative = 2131886299;
        public static final int button_positive = 2131886298;
        public static final int checkbox = 2131886196;
        public static final int icon = 2131886180;
        public static final int img = 2131886524;
        public static final int item_touch_helper_previous_elevation = 2131886085;
        public static final int kk_auto_edit_text1 = 2131886231;
        public static final int kk_auto_edittext_image1 = 2131886232;
        public static final int kk_edit_text1 = 2131886253;
        public static final int kk_edittext_image1 = 2131886254;
        public static final int kktoast = 2131886302;
        public static final int l1 = 2131886391;
        public static final int l2 = 2131886394;
        public static final int layout_content = 2131886295;
        public static final int left_image = 2131886392;
        public static final int left_text = 2131886393;
        public static final int list = 2131886297;
        public static final int list_layout = 2131886390;
        public static final int message = 2131886303;
        public static final int msg_text = 2131886296;
        public static final int none = 2131886113;
        public static final int parent_layout = 2131886300;
        public static final int progressbar = 2131886304;
        public static final int radiobutton = 2131886397;
        public static final int rightAndInsideEdit = 2131886145;
        public static final int rightAndOutsideEdit = 2131886146;
        public static final int right_image = 2131886396;
        public static final int right_text = 2131886395;
        public static final int select_box = 2131886301;
        public static final int text = 2131886286;
        public static final int textview = 2131886305;
        public static final int title = 2131886181;
        public static final int value = 2131886525;
        public static final int volume = 2131886523;
    }

    public static final class integer {
        public static final int selnolix_integer = 2131623941;
    }

    public static final class interpolator {
        public static final int selnolix_interpolator = 2131230720;
    }

    public static final class layout {
        public static final int auto_complete_edit_text_gen = 2130968605;
        public static final int edit_text_gen = 2130968621;
        public static final int kkdialog_list = 2130968633;
        public static final int kkdialog_message = 2130968634;
        public static final int kktoast = 2130968635;
        public static final int large_loading = 2130968636;
        public static final int list_item = 2130968679;
        public static final int list_item_dialog = 2130968680;
        public static final int small_loading = 2130968701;
        public static final int volume_view = 2130968721;
    }

    public static final class mipmap {
        public static final int selnolix_mipmap = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131361814;
        public static final int selnolix = 2131361960;
        public static final int message = 2131361965;
        public static final int negative_btn = 2131361966;
        public static final int positive_btn = 2131361967;
        public static final int progress_text = 2131361968;
        public static final int zero = 2131361971;
    }

    public static final class style {
        public static final int KKDialog = 2131558585;
        public static final int SelnolixProgressDialog = 2131558586;
        public static final int auto_complete_text_view_popwindow_anim_style = 2131558808;
        public static final int kk_switch = 2131558813;
    }

    public static final class styleable {
        public static final int DownLoadProgressbar_downloadbackgroundcolor = 0;
        public static final int DownLoadProgressbar_downloadprogresscolor = 1;
        public static final int[] DownLoadProgressbar = new int[]{R.attr.downloadbackgroundcolor, R.attr.downloadprogresscolor};
        public static final int KKAutoCompleteTextView_android_completionHint = 0;
        public static final int KKAutoCompleteTextView_android_completionHintView = 1;
        public static final int KKAutoCompleteTextView_android_completionThreshold = 2;
        public static final int KKAutoCompleteTextView_android_dropDownAnchor = 5;
        public static final int KKAutoCompleteTextView_android_dropDownHeight = 6;
        public static final int KKAutoCompleteTextView_android_dropDownHorizontalOffset = 7;
        public static final int KKAutoCompleteTextView_android_dropDownSelector = 3;
        public static final int KKAutoCompleteTextView_android_dropDownVerticalOffset = 8;
        public static final int KKAutoCompleteTextView_android_dropDownWidth = 4;
        public static final int[] KKAutoCompleteTextView = new int[]{16843122, 16843123, 16843124, 16843125, 16843362, 16843363, 16843395, 16843436, 16843437};
        public static final int KKEditText_android_alpha = 49;
        public static final int KKEditText_android_background = 9;
        public static final int KKEditText_android_capitalize = 43;
        public static final int KKEditText_android_clickable = 15;
        public static final int KKEditText_android_cursorVisible = 23;
        public static final int KKEditText_android_digits = 41;
        public static final int KKEditText_android_drawablePadding = 46;
        public static final int KKEditText_android_drawableRight = 45;
        public static final int KKEditText_android_editable = 44;
        public static final int KKEditText_android_editorExtras = 48;
        public static final int KKEditText_android_ellipsize = 7;
        public static final int KKEditText_android_gravity = 8;
        public static final int KKEditText_android_height = 26;
        public static final int KKEditText_android_hint = 21;
        public static final int KKEditText_android_includeFontPadding = 34;
        public static final int KKEditText_android_lineSpacingMultiplier = 47;
        public static final int KKEditText_android_lines = 25;
        public static final int KKEditText_android_maxEms = 28;
        public static final int KKEditText_android_maxHeight = 17;
        public static final int KKEditText_android_maxLength = 35;
        public static final int KKEditText_android_maxLines = 24;
        public static final int KKEditText_android_maxWidth = 16;
        public static final int KKEditText_android_minEms = 30;
        public static final int KKEditText_android_minHeight = 19;
        public static final int KKEditText_android_minLines = 27;
        public static final int KKEditText_android_minWidth = 18;
        public static final int KKEditText_android_numeric = 40;
        public static final int KKEditText_android_padding = 10;
        public static final int KKEditText_android_paddingBottom = 14;
        public static final int KKEditText_android_paddingEnd = 53;
        public static final int KKEditText_android_paddingLeft = 11;
        public static final int KKEditText_android_paddingRight = 13;
        public static final int KKEditText_android_paddingStart = 52;
        public static final int KKEditText_android_paddingTop = 12;
        public static final int KKEditText_android_password = 31;
        public static final int KKEditText_android_phoneNumber = 42;
        public static final int KKEditText_android_selectAllOnFocus = 33;
        public static final int KKEditText_android_shadowColor = 36;
        public static final int KKEditText_android_shadowDx = 37;
        public static final int KKEditText_android_shadowDy = 38;
        public static final int KKEditText_android_shadowRadius = 39;
        public static final int KKEditText_android_singleLine = 32;
        public static final int KKEditText_android_text = 20;
        public static final int KKEditText_android_textAlignment = 51;
        public static final int KKEditText_android_textAllCaps = 50;
        public static final int KKEditText_android_textAppearance = 0;
        public static final int KKEditText_android_textColor = 3;
        public static final int KKEditText_android_textColorHighlight = 4;
        public static final int KKEditText_android_textColorHint = 5;
        public static final int KKEditText_android_textColorLink = 6;
        public static final int KKEditText_android_textScaleX = 22;
        public static final int KKEditText_android_textSize = 1;
        public static final int KKEditText_android_textStyle = 2;
        public static final int KKEditText_android_width = 29;
        public static final int KKEditText_iconPosition = 54;
        public static final int[] KKEditText = new int[]{16842804, 16842901, 16842903, 16842904, 16842905, 16842906, 16842907, 16842923, 16842927, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842981, 16843039, 16843040, 16843071, 16843072, 16843087, 16843088, 16843089, 16843090, 16843091, 16843092, 16843093, 16843094, 16843095, 16843097, 16843098, 16843100, 16843101, 16843102, 16843103, 16843104, 16843105, 16843106, 16843107, 16843108, 16843109, 16843110, 16843111, 16843113, 16843115, 16843120, 16843121, 16843288, 16843300, 16843551, 16843660, 16843697, 16843699, 16843700, R.attr.iconPosition};
        public static final int KKProgressbar_kkprogressbar_backgroundcolor = 0;
        public static final int KKProgressbar_kkprogressbar_progresscolor = 1;
        public static final int[] KKProgressbar = new int[]{R.attr.kkprogressbar_backgroundcolor, R.attr.kkprogressbar_progresscolor};
        public static final int KkButton_select_box = 1;
        public static final int KkButton_spacing = 0;
        public static final int[] KkButton = new int[]{R.attr.spacing, R.attr.select_box};
        public static final int MediaProgress_backgroundcolor = 0;
        public static final int MediaProgress_progresscolor = 1;
        public static final int MediaProgress_secondprogresscolor = 2;
        public static final int[] MediaProgress = new int[]{R.attr.backgroundcolor, R.attr.progresscolor, R.attr.secondprogresscolor};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = new int[]{16842948, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd};
        public static final int VoiceProgressbar_voicebackgroundcolor = 0;
        public static final int VoiceProgressbar_voiceprogresscolor = 1;
        public static final int[] VoiceProgressbar = new int[]{R.attr.voicebackgroundcolor, R.attr.voiceprogresscolor};
        public static final int VolumeProgressbar_volumebackgroundcolor = 0;
        public static final int VolumeProgressbar_volumeprogresscolor = 1;
        public static final int[] VolumeProgressbar = new int[]{R.attr.volumebackgroundcolor, R.attr.volumeprogresscolor};
        public static final int listIt_leftpicpaddingleft = 3;
        public static final int listIt_lefttextpaddingleft = 2;
        public static final int listIt_listheight = 6;
        public static final int listIt_listmarginleft = 5;
        public static final int listIt_listmarginright = 4;
        public static final int listIt_rightpicpaddingright = 0;
        public static final int listIt_righttextpaddingright = 1;
        public static final int listIt_textcolor = 8;
        public static final int listIt_textsize = 7;
        public static final int[] listIt = new int[]{R.attr.rightpicpaddingright, R.attr.righttextpaddingright, R.attr.lefttextpaddingleft, R.attr.leftpicpaddingleft, R.attr.listmarginright, R.attr.listmarginleft, R.attr.listheight, R.attr.textsize, R.attr.textcolor};
    }
}
