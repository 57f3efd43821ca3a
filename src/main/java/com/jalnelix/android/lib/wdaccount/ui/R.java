package com.jalnelix.android.lib.wdaccount.ui;

public final class R {
	public static final class anim {
		public static final int ac_fade_in = 0x21010000;

		public static final int ac_fade_out = 0x21010001;

		public static final int ac_push_left_in = 0x21010002;

		public static final int ac_push_right_out = 0x21010003;

		public static final int umcsdk_anim_loading = 0x21010010;

		private anim() {}
	}
	public static final class attr {
		public static final int ac_10text_size = 0x21020000;

		public static final int ac_12text_color = 0x21020001;

		public static final int ac_12text_size = 0x21020002;

		public static final int ac_14text_color = 0x21020003;

		public static final int ac_14text_size = 0x21020004;

		public static final int ac_16text_color = 0x21020005;

		public static final int ac_16text_gray_color = 0x21020006;

		public static final int ac_16text_size = 0x21020007;

		public static final int ac_18text_color = 0x21020008;

		public static final int ac_18text_size = 0x21020009;

		public static final int ac_appbar_layout = 0x2102000a;

		public static final int ac_bigSize_text = 0x2102000b;

		public static final int ac_gray_text = 0x2102000c;

		public static final int ac_smallSize_text = 0x2102000d;

		public static final int ac_submit = 0x2102000e;

		public static final int ac_superSmallSize_text = 0x2102000f;

		public static final int ac_text = 0x21020010;

		public static final int acpstsDividerColor = 0x21020011;

		public static final int acpstsDividerPadding = 0x21020012;

		public static final int acpstsIndicatorColor = 0x21020013;

		public static final int acpstsIndicatorHeight = 0x21020014;

		public static final int acpstsScrollOffset = 0x21020015;

		public static final int acpstsShouldExpand = 0x21020016;

		public static final int acpstsTabBackground = 0x21020017;

		public static final int acpstsTabLengthPercent = 0x21020018;

		public static final int acpstsTabPaddingLeftRight = 0x21020019;

		public static final int acpstsTabTextColor = 0x2102001a;

		public static final int acpstsTabTextColorStateList = 0x2102001b;

		public static final int acpstsTabTextSize = 0x2102001c;

		public static final int acpstsTextAllCaps = 0x2102001d;

		public static final int acpstsUnderlineColor = 0x2102001e;

		public static final int acpstsUnderlineHeight = 0x2102001f;

		public static final int acpstsUnderlinePaddingLeftRight = 0x21020020;

		public static final int acscale_side = 0x21020021;

		public static final int acscale_value = 0x21020022;

		public static final int bga_sil_bottomMode = 0x21020023;
		public static final int bga_sil_springDistance = 0x21020024;
		public static final int bga_sil_swipeAble = 0x21020025;
		public static final int bga_sil_swipeDirection = 0x21020026;

		public static final int exclude_navigationBar = 0x21020027;

		private attr() {}
	}
	public static final class color {
		public static final int ac_ac_red_dark = 0x21030000;

		public static final int ac_ac_red_light = 0x21030001;

		public static final int ac_black_font_color = 0x21030002;

		public static final int ac_btn_press_color = 0x21030003;

		public static final int ac_colorAccent_white = 0x21030004;

		public static final int ac_colorPrimaryDark_white = 0x21030005;

		public static final int ac_colorPrimary_white = 0x21030006;

		public static final int ac_color_297CE6 = 0x21030007;

		public static final int ac_color_A8ABAE = 0x21030008;

		public static final int ac_color_D91B1B = 0x21030009;

		public static final int ac_dividing_line_color_1 = 0x2103000a;

		public static final int ac_exception_banner_bg = 0x2103000b;

		public static final int ac_exception_banner_txt_color = 0x2103000c;

		public static final int ac_list_item_bg_color = 0x2103000d;

		public static final int ac_list_item_press_color = 0x2103000e;

		public static final int ac_next_button_unenable_color = 0x2103000f;

		public static final int ac_page_default_bg = 0x21030010;

		public static final int ac_pic_verify_divider = 0x21030011;

		public static final int ac_pic_verify_txt_color = 0x21030012;

		public static final int ac_red = 0x21030013;

		public static final int ac_red_btn_text = 0x21030014;

		public static final int ac_right_image_pressed_color = 0x21030015;

		public static final int ac_select_country_code_txt_color = 0x21030016;

		public static final int ac_select_country_divider_txt_color = 0x21030017;

		public static final int ac_select_country_index_color = 0x21030018;

		public static final int ac_select_country_side_bar_color_blue = 0x21030019;

		public static final int ac_select_country_txt_color = 0x2103001a;

		public static final int ac_toolbar_colorAccent = 0x2103001b;

		public static final int ac_toolbar_colorPrimary = 0x2103001c;

		public static final int ac_toolbar_colorPrimaryDark = 0x2103001d;

		public static final int ac_transparent = 0x2103001e;

		public static final int ac_wd_color_101 = 0x2103001f;

		public static final int ac_wd_color_102 = 0x21030020;

		public static final int ac_wd_color_12_blue = 0x21030021;

		public static final int ac_wd_color_201 = 0x21030022;

		public static final int ac_wd_color_202 = 0x21030023;

		public static final int ac_wd_color_203 = 0x21030024;

		public static final int ac_wd_color_302 = 0x21030025;

		public static final int ac_wd_color_304 = 0x21030026;

		public static final int ac_wd_color_form = 0x21030027;

		public static final int ac_wd_font_color_ac_white60 = 0x21030028;

		public static final int ac_wd_green_color = 0x21030029;

		public static final int ac_wd_grey = 0x2103002a;

		public static final int ac_wd_wx_color = 0x2103002b;

		public static final int ac_wdb_btn_press_color = 0x2103002c;

		public static final int ac_white = 0x2103002d;

		public static final int add_picture_bg_color = 0x2103002e;

		public static final int app_pop_line_color = 0x2103002f;

		public static final int black = 0x21030030;

		public static final int contents_text = 0x21030031;

		public static final int dark = 0x21030032;

		public static final int green = 0x21030033;

		public static final int half_ac_transparent_bg = 0x21030034;

		public static final int livenessDetectButtonHighlightBGColor = 0x21030036;
		public static final int livenessDetectButtonNormalBGColor = 0x21030037;
		public static final int livenessDetectButtonSelectedBGColor = 0x21030038;
		public static final int livenessDetectButtonTextColor = 0x21030039;

		public static final int livenessExit2HeadlineTextColor = 0x2103003a;
		public static final int livenessExit2LeftButtonBorderColor = 0x2103003b;
		public static final int livenessExit2LeftButtonColor = 0x2103003c;
		public static final int livenessExit2LeftTextColor = 0x2103003d;
		public static final int livenessExit2MainTextColor = 0x2103003e;
		public static final int livenessExit2RightButtonColor = 0x2103003f;
		public static final int livenessExit2RightTextColor = 0x21030040;

		public static final int livenessExitLeftPromptColor = 0x21030041;
		public static final int livenessExitRightPromptColor = 0x21030042;
		public static final int livenessExitTitlePromptColor = 0x21030043;

		public static final int livenessGuideReadColor = 0x21030044;
		public static final int livenessGuideRemindTextColor = 0x21030045;

		public static final int livenessHomeBackgroundColor = 0x21030046;

		public static final int livenessHomeProcessBarColor = 0x21030047;

		public static final int livenessHomePromptColor = 0x21030048;
		public static final int livenessHomeRingColor = 0x21030049;
		public static final int livenessHomeUpperInfoTextFontColor = 0x2103004a;
		public static final int livenessHomeValidationFailProcessBarColor = 0x2103004b;

		public static final int livenessRetryLeftPromptColor = 0x2103004c;
		public static final int livenessRetryRightPromptColor = 0x2103004d;
		public static final int livenessRetryTitlePromptColor = 0x2103004e;

		public static final int main_page_mask = 0x2103004f;
		public static final int nocolor = 0x21030050;
		public static final int possible_result_points = 0x21030052;
		public static final int result_points = 0x21030055;
		public static final int result_view = 0x21030056;
		public static final int viewfinder_frame = 0x2103005e;
		public static final int viewfinder_laser = 0x2103005f;
		public static final int viewfinder_mask = 0x21030060;
		public static final int wd_background_color_gray = 0x21030061;
		public static final int wd_color_102 = 0x21030063;
		public static final int wd_color_103 = 0x21030064;
		public static final int wd_color_202 = 0x21030066;
		public static final int wd_color_204 = 0x21030068;
		public static final int wd_color_205 = 0x21030069;
		public static final int wd_color_301 = 0x2103006a;
		public static final int wd_color_303 = 0x2103006c;
		public static final int wd_color_305 = 0x2103006e;
		public static final int wd_color_306 = 0x2103006f;
		public static final int wd_color_307 = 0x21030070;
		public static final int wd_color_tele = 0x21030072;
		public static final int wd_font_btn_color_ac_red = 0x21030073;
		public static final int wd_font_color_ac_red = 0x21030075;
		public static final int wd_font_color_black = 0x21030076;
		public static final int wd_font_color_black222222 = 0x21030077;
		public static final int wd_font_color_black30 = 0x21030078;
		public static final int wd_font_color_black54 = 0x21030079;
		public static final int wd_font_color_black737373 = 0x2103007a;
		public static final int wd_font_color_black80 = 0x2103007b;
		public static final int wd_font_color_black87 = 0x2103007c;
		public static final int wd_font_color_black90 = 0x2103007d;
		public static final int wd_font_color_disable = 0x2103007e;
		public static final int wd_font_color_gray = 0x2103007f;
		public static final int wd_green_color = 0x21030082;
		public static final int wd_main_bg_color = 0x21030083;
		public static final int wd_order_ac_red = 0x21030084;
		public static final int wd_order_state2_black = 0x21030086;
		public static final int wd_pop_text_color = 0x21030087;
		public static final int wd_rim_color_ac_red = 0x21030088;
		public static final int wd_rim_color_gray = 0x21030089;
		public static final int wd_stats_bg_color1 = 0x2103008b;
		public static final int wd_stats_font_color1 = 0x2103008c;
		public static final int wd_stats_font_color3 = 0x2103008d;
		public static final int wd_stats_font_color4 = 0x2103008e;
		public static final int wd_stats_line_color1 = 0x2103008f;
		public static final int wd_qualator_notes_color1 = 0x21030090;

		private color() {}
	}
	public static final class dimen {
		public static final int ac_btn_next_height = 0x21040000;

		public static final int ac_height_text = 0x21040001;

		public static final int ac_thin_line = 0x21040002;

		public static final int ac_wd_font_1 = 0x21040003;

		public static final int ac_wd_font_13 = 0x21040004;

		public static final int ac_wd_font_3 = 0x21040005;

		public static final int ac_wd_font_5 = 0x21040006;

		public static final int ac_wd_font_6 = 0x21040007;

		public static final int ac_wd_font_7 = 0x21040008;

		public static final int ac_wd_font_9 = 0x21040009;

		public static final int ac_wd_height_sub_nav_bar = 0x2104000a;

		public static final int ac_wd_msgcode_maxlength = 0x2104000b;

		public static final int ac_wd_padding_horizontal_1 = 0x2104000c;

		public static final int ac_wd_padding_horizontal_2 = 0x2104000d;

		public static final int ac_wd_padding_horizontal_4 = 0x2104000e;

		public static final int ac_wd_padding_horizontal_5 = 0x2104000f;

		public static final int ac_wd_padding_vertical_1 = 0x21040010;

		public static final int ac_wd_padding_vertical_2 = 0x21040011;

		public static final int ac_wd_padding_vertical_3 = 0x21040012;

		public static final int ac_wd_padding_vertical_4 = 0x21040013;

		public static final int ac_wd_padding_vertical_6 = 0x21040014;

		public static final int ac_wd_phonenum_maxlength = 0x21040015;

		public static final int livenessExitLeftPromptSize = 0x2104001d;
		public static final int livenessExitRightPromptSize = 0x2104001e;
		public static final int livenessExitTitlePromptSize = 0x2104001f;

		public static final int livenessGuideImageSize = 0x21040020;
		public static final int livenessHomePromptSize = 0x21040021;
		public static final int livenessHomeUpperInfoTextFontSize = 0x21040022;

		public static final int livenessRetryLeftPromptSize = 0x21040023;
		public static final int livenessRetryRightPromptSize = 0x21040024;
		public static final int livenessRetryTitlePromptSize = 0x21040025;

		private dimen() {}
	}
	public static final class drawable {
		public static final int ac_action_close = 0x21050000;

		public static final int ac_arrow = 0x21050001;

		public static final int ac_arrow_gray_down = 0x21050002;

		public static final int ac_arrow_gray_up = 0x21050003;

		public static final int ac_bg_pic_verify_input = 0x21050004;

		public static final int ac_checkbox_checked = 0x21050005;

		public static final int ac_checkbox_uncheck = 0x21050006;

		public static final int ac_fx_login_fxx_logo = 0x21050007;

		public static final int ac_fx_login_ic_close = 0x21050008;

		public static final int ac_green_btn_selector = 0x21050009;

		public static final int ac_ic_back_material = 0x2105000a;

		public static final int ac_ic_clear = 0x2105000b;

		public static final int ac_ic_frame_backgroud = 0x2105000c;

		public static final int ac_ic_register_checked_agreement = 0x2105000d;

		public static final int ac_ic_register_logo = 0x2105000e;

		public static final int ac_ic_register_unchecked_agreement = 0x2105000f;

		public static final int ac_icon_search = 0x21050010;

		public static final int ac_indicator = 0x21050011;

		public static final int ac_indicator_point = 0x21050012;

		public static final int ac_jverify_toast_bg = 0x21050013;

		public static final int ac_loading = 0x21050014;

		public static final int ac_loading_home = 0x21050015;

		public static final int ac_loading_progress = 0x21050016;

		public static final int ac_login_btn_white_bg = 0x21050017;

		public static final int ac_login_btn_white_normal = 0x21050018;

		public static final int ac_login_btn_white_press = 0x21050019;

		public static final int ac_login_ic_bg = 0x2105001a;

		public static final int ac_login_ic_guide_content1 = 0x2105001b;

		public static final int ac_login_ic_guide_content2 = 0x2105001c;

		public static final int ac_login_ic_guide_content3 = 0x2105001d;

		public static final int ac_login_ic_guide_content4 = 0x2105001e;

		public static final int ac_login_ic_guide_content5 = 0x2105001f;

		public static final int ac_login_ic_guide_content6 = 0x21050020;

		public static final int ac_login_ic_guide_header1 = 0x21050021;

		public static final int ac_login_ic_guide_header2 = 0x21050022;

		public static final int ac_login_ic_guide_header3 = 0x21050023;

		public static final int ac_login_ic_guide_header4 = 0x21050024;

		public static final int ac_login_ic_guide_header5 = 0x21050025;

		public static final int ac_login_ic_guide_header6 = 0x21050026;

		public static final int ac_login_ic_guide_index = 0x21050027;

		public static final int ac_login_ic_guide_index_normal = 0x21050028;

		public static final int ac_login_ic_guide_index_selected = 0x21050029;

		public static final int ac_login_ic_weixin_logo = 0x2105002a;

		public static final int ac_luc_login_cancel = 0x2105002b;

		public static final int ac_luc_login_msg_btn = 0x2105002c;

		public static final int ac_luc_login_round_bg = 0x2105002d;

		public static final int ac_luc_login_wechat_btn = 0x2105002e;

		public static final int ac_pic_verify_circle_loading = 0x2105002f;

		public static final int ac_pic_verify_cursor = 0x21050030;

		public static final int ac_pic_verify_loading = 0x21050031;

		public static final int ac_pwd_invisible = 0x21050032;

		public static final int ac_pwd_visible = 0x21050033;

		public static final int ac_re_checkbox_selector = 0x21050034;

		public static final int ac_rectangle_d91b1b_8_bg = 0x21050035;

		public static final int ac_red_btn_selector = 0x21050036;

		public static final int ac_regist_btn_red_bg = 0x21050037;

		public static final int ac_regist_btn_red_bg_normal = 0x21050038;

		public static final int ac_regist_btn_red_bg_press = 0x21050039;

		public static final int ac_selector_red_corners_button = 0x2105003a;

		public static final int ac_shape_f7f7f8_8 = 0x2105003b;

		public static final int ac_shape_green_corners_button_enable = 0x2105003c;

		public static final int ac_shape_green_corners_button_press = 0x2105003d;

		public static final int ac_shape_red_corners_button_enable = 0x2105003e;

		public static final int ac_shape_red_corners_button_press = 0x2105003f;

		public static final int ac_shape_red_corners_button_unenable = 0x21050040;

		public static final int ac_shape_wdb_red_corners_button_enable = 0x21050041;

		public static final int ac_sms_agree_select = 0x21050042;

		public static final int ac_sms_agree_selector = 0x21050043;

		public static final int ac_sms_agree_unselect = 0x21050044;

		public static final int ac_ui_comp_pager_tab_selector = 0x21050045;

		public static final int ac_wdb_red_btn_selector = 0x21050046;

		public static final int ac_webview_ic_net_address_tip = 0x21050047;

		public static final int ac_webview_ic_net_state_tip = 0x21050048;

		public static final int ac_webview_red_round_bg = 0x21050049;

		public static final int ac_white_click_ripple = 0x2105004a;

		public static final int ac_white_round_dialog_bg = 0x2105004b;

		public static final int ac_white_selector = 0x2105004c;

		public static final int ac_wx_icon = 0x2105004d;

		public static final int ac_zone_empty_icon = 0x2105004e;

		public static final int account_zone_select_close = 0x2105004f;

		public static final int liveness_blink_eye_close = 0x2105007b;
		public static final int liveness_blink_eye_open = 0x2105007c;
		public static final int liveness_exit2_icon = 0x2105007d;
		public static final int liveness_home_closeicon = 0x2105007e;
		public static final int liveness_home_loadingicon = 0x2105007f;
		public static final int liveness_image_center = 0x21050080;
		public static final int liveness_mouth_close = 0x21050081;
		public static final int liveness_mouth_open = 0x21050082;
		public static final int liveness_nod_down = 0x21050083;
		public static final int liveness_nod_up = 0x21050084;
		public static final int liveness_shakehead_left = 0x21050085;
		public static final int liveness_shakehead_right = 0x21050086;

		public static final int umcsdk_check_image = 0x21050089;

		public static final int umcsdk_exception_bg = 0x2105008a;

		public static final int umcsdk_exception_icon = 0x2105008b;

		public static final int umcsdk_get_smscode_btn_bg = 0x2105008c;

		public static final int umcsdk_load_complete_w = 0x2105008d;

		public static final int umcsdk_load_dot_white = 0x2105008e;

		public static final int umcsdk_login_btn_bg = 0x2105008f;

		public static final int umcsdk_login_btn_normal = 0x21050090;

		public static final int umcsdk_login_btn_press = 0x21050091;

		public static final int umcsdk_login_btn_unable = 0x21050092;

		public static final int umcsdk_mobile_logo = 0x21050093;

		public static final int umcsdk_return_bg = 0x21050094;

		public static final int umcsdk_shape_input = 0x21050095;

		public static final int umcsdk_sms_normal = 0x21050096;

		public static final int umcsdk_sms_press = 0x21050097;

		public static final int umcsdk_sms_unable = 0x21050098;

		public static final int umcsdk_toast_bg = 0x21050099;

		public static final int umcsdk_uncheck_image = 0x2105009a;

		private drawable() {}
	}
	public static final class string {
		public static final int ac_already_registered = 0x2109006b;

		public static final int ac_apply_msgcode = 0x2109006c;

		public static final int ac_binding_phonenum = 0x2109006d;

		public static final int ac_binding_phonenum_used = 0x2109006e;

		public static final int ac_btn_agree = 0x2109006f;

		public static final int ac_btn_can = 0x21090070;

		public static final int ac_btn_can_not = 0x21090071;

		public static final int ac_btn_disagree = 0x21090072;

		public static final int ac_btn_open = 0x21090073;

		public static final int ac_cannot_login = 0x21090074;

		public static final int ac_check_detail = 0x21090075;

		public static final int ac_com_cancel = 0x21090076;

		public static final int ac_com_confirm = 0x21090077;

		public static final int ac_com_done = 0x21090078;

		public static final int ac_com_next = 0x21090079;

		public static final int ac_com_quit = 0x2109007a;

		public static final int ac_com_retry_later = 0x2109007b;

		public static final int ac_create_shop = 0x2109007c;

		public static final int ac_def_error_desc = 0x2109007d;

		public static final int ac_def_network_error_desc = 0x2109007e;

		public static final int ac_face_auth_check_condition_error = 0x2109007f;

		public static final int ac_face_auth_check_error = 0x21090080;

		public static final int ac_filter_vcode = 0x21090081;

		public static final int ac_find_pwd_title = 0x21090082;

		public static final int ac_go_login = 0x21090083;

		public static final int ac_go_register = 0x21090084;

		public static final int ac_input_again = 0x21090085;

		public static final int ac_input_phonenum = 0x21090086;

		public static final int ac_login_america = 0x21090087;

		public static final int ac_login_and = 0x21090088;

		public static final int ac_login_china = 0x21090089;

		public static final int ac_login_confirm_tele = 0x2109008a;

		public static final int ac_login_england = 0x2109008b;

		public static final int ac_login_etaly = 0x2109008c;

		public static final int ac_login_login = 0x2109008d;

		public static final int ac_login_modify_pwd = 0x2109008e;

		public static final int ac_login_newzealand = 0x2109008f;

		public static final int ac_login_prohibit_goods = 0x21090090;

		public static final int ac_login_reed_and_agree = 0x21090091;

		public static final int ac_login_register = 0x21090092;

		public static final int ac_login_reset_password = 0x21090093;

		public static final int ac_login_select_country_zone = 0x21090094;

		public static final int ac_login_select_from_list = 0x21090095;

		public static final int ac_login_set_password = 0x21090096;

		public static final int ac_login_qualator_agreement = 0x21090097;

		public static final int ac_login_weixin = 0x21090098;

		public static final int ac_msgcode_format_error = 0x21090099;

		public static final int ac_password_format_error = 0x2109009a;

		public static final int ac_phone_num_receive_SMS = 0x2109009b;

		public static final int ac_phonenum_format_error = 0x2109009c;

		public static final int ac_phonenum_registeac_red = 0x2109009d;

		public static final int ac_phonenum_risk = 0x2109009e;

		public static final int ac_phonenum_unregister = 0x2109009f;

		public static final int ac_picture_verify_code_error = 0x210900a0;

		public static final int ac_privacy_statement = 0x210900a1;

		public static final int ac_pvc_input_title = 0x210900a2;

		public static final int ac_pvc_loadfailed = 0x210900a3;

		public static final int ac_pvc_loading = 0x210900a4;

		public static final int ac_re_agree_toast = 0x210900a5;

		public static final int ac_recieve_sms_tips = 0x210900a6;

		public static final int ac_register_phonenum_used = 0x210900a7;

		public static final int ac_send_msg = 0x210900a8;

		public static final int ac_setpwd_format_error = 0x210900a9;

		public static final int ac_setpwd_hint = 0x210900aa;

		public static final int ac_sms_login = 0x210900ab;

		public static final int ac_sms_login_hint = 0x210900ac;

		public static final int ac_sms_protocol_sub_1 = 0x210900ad;

		public static final int ac_sms_protocol_sub_2 = 0x210900ae;

		public static final int ac_sms_protocol_sub_3 = 0x210900af;

		public static final int ac_sms_protocol_sub_4 = 0x210900b0;

		public static final int ac_sub_input_phonenum = 0x210900b1;

		public static final int ac_sub_nick_name = 0x210900b2;

		public static final int ac_upload_res = 0x210900b3;

		public static final int ac_userinfo_modify_passord = 0x210900b4;

		public static final int ac_voice_dialog = 0x210900b5;

		public static final int ac_warn_country_code_error = 0x210900b6;

		public static final int ac_warn_have_resend_check_code = 0x210900b7;

		public static final int ac_warn_have_send_check_code = 0x210900b8;

		public static final int ac_warn_no_check_code = 0x210900b9;

		public static final int ac_warn_send_check_code = 0x210900ba;

		public static final int ac_warn_speech_success = 0x210900bb;

		public static final int ac_webview_net_check_address = 0x210900bc;

		public static final int ac_webview_net_error = 0x210900bd;

		public static final int ac_webview_net_illegal_address = 0x210900be;

		public static final int ac_webview_net_slowly = 0x210900bf;

		public static final int ac_webview_reload = 0x210900c0;

		public static final int ac_wxbind_back_cancel = 0x210900c1;

		public static final int ac_wxbind_back_confirm = 0x210900c2;

		public static final int ac_wxbind_back_toast = 0x210900c3;

		public static final int app_name = 0x210900cd;

		public static final int choose_photo_dialog_msg = 0x210900d2;

		public static final int choose_photo_dialog_title = 0x210900d3;

		public static final int flurry_101950 = 0x210900ea;

		public static final int flurry_101951 = 0x210900eb;

		public static final int flurry_101952 = 0x210900ec;

		public static final int flurry_101953 = 0x210900ed;

		public static final int flurry_101954 = 0x210900ee;

		public static final int flurry_101955 = 0x210900ef;

		public static final int flurry_101956 = 0x210900f0;

		public static final int flurry_101957 = 0x210900f1;

		public static final int flurry_101958 = 0x210900f2;

		public static final int flurry_101959 = 0x210900f3;

		public static final int flurry_101960 = 0x210900f4;

		public static final int flurry_101961 = 0x210900f5;

		public static final int flurry_101962 = 0x210900f6;

		public static final int flurry_101963 = 0x210900f7;

		public static final int flurry_101964 = 0x210900f8;

		public static final int flurry_101965 = 0x210900f9;

		public static final int flurry_101966 = 0x210900fa;

		public static final int flurry_101967 = 0x210900fb;

		public static final int flurry_101969 = 0x210900fc;

		public static final int flurry_101970 = 0x210900fd;

		public static final int have_no_camera_permission = 0x2109010a;

		public static final int have_no_sd_permission = 0x2109010b;

		public static final int js_camera = 0x21090128;

		public static final int js_check_file = 0x21090129;

		public static final int js_check_sd = 0x2109012a;

		public static final int js_gallery = 0x2109012b;

		public static final int jsbridge_file_read_fail = 0x2109012c;

		public static final int livenessExit2HeadlineText = 0x2109012f;
		public static final int livenessExit2LeftText = 0x21090130;
		public static final int livenessExit2MainText = 0x21090131;
		public static final int livenessExit2RightText = 0x21090132;

		public static final int livenessExitLeftPromptText = 0x21090133;
		public static final int livenessExitRightPromptText = 0x21090134;
		public static final int livenessExitTitlePromptText = 0x21090135;

		public static final int livenessHomePromptBlinkText = 0x21090136;
		public static final int livenessHomePromptBrighterText = 0x21090137;
		public static final int livenessHomePromptCloserText = 0x21090138;
		public static final int livenessHomePromptDarkerText = 0x21090139;

		public static final int livenessHomePromptFaceEreaText = 0x2109013a;
		public static final int livenessHomePromptFrontalFaceInBoundingBoxText = 0x2109013b;
		public static final int livenessHomePromptFrontalFaceText = 0x2109013c;
		public static final int livenessHomePromptFurtherText = 0x2109013d;
		public static final int livenessHomePromptMultiplayerText = 0x2109013e;
		public static final int livenessHomePromptNoBacklightingText = 0x2109013f;
		public static final int livenessHomePromptNoEyesOcclusionText = 0x21090140;
		public static final int livenessHomePromptNoMouthOcclusionText = 0x21090141;
		public static final int livenessHomePromptNodText = 0x21090142;
		public static final int livenessHomePromptOpenMouthText = 0x21090143;
		public static final int livenessHomePromptShakeHeadText = 0x21090144;
		public static final int livenessHomePromptStayStillText = 0x21090145;
		public static final int livenessHomePromptTooBrightText = 0x21090146;
		public static final int livenessHomePromptVerticalText = 0x21090147;
		public static final int livenessHomePromptWaitText = 0x21090148;

		public static final int livenessRetryLeftPromptText = 0x21090149;
		public static final int livenessRetryRightPromptText = 0x2109014a;

		public static final int wdaccount_network_not_avaliable = 0x21090157;

		public static final int wdaccount_wx_not_install = 0x21090158;

		private string() {}
	}
	public static final class id {
		public static final int ac_agreement_check = 0x21060000;

		public static final int ac_agreement_text = 0x21060001;

		public static final int ac_bottom_view = 0x21060002;

		public static final int ac_code_clear = 0x21060003;

		public static final int ac_count_down_view = 0x21060004;

		public static final int ac_countdown = 0x21060005;

		public static final int ac_error_desc_view = 0x21060006;

		public static final int ac_error_image_view = 0x21060007;

		public static final int ac_error_retry_view = 0x21060008;

		public static final int ac_error_title_view = 0x21060009;

		public static final int ac_exception_banner = 0x2106000a;

		public static final int ac_getmsg = 0x2106000b;

		public static final int ac_go_modify_pwd = 0x2106000c;

		public static final int ac_go_register = 0x2106000d;

		public static final int ac_home_header_view = 0x2106000e;

		public static final int ac_identity_btn = 0x2106000f;

		public static final int ac_identity_id_card = 0x21060010;

		public static final int ac_identity_next = 0x21060011;

		public static final int ac_identity_password_edit = 0x21060012;

		public static final int ac_identity_password_mark = 0x21060013;

		public static final int ac_identity_pwd_clear = 0x21060014;

		public static final int ac_identity_pwd_visible = 0x21060015;

		public static final int ac_identity_user_name = 0x21060016;

		public static final int ac_login = 0x21060017;

		public static final int ac_login_problem = 0x21060018;

		public static final int ac_login_view = 0x21060019;

		public static final int ac_modify_register_phone_btn = 0x2106001a;

		public static final int ac_net_error_view = 0x2106001b;

		public static final int ac_next = 0x2106001c;

		public static final int ac_nick_clear = 0x2106001d;

		public static final int ac_nick_edit = 0x2106001e;

		public static final int ac_nick_mark = 0x2106001f;

		public static final int ac_password_edit = 0x21060020;

		public static final int ac_password_identity_mark_container = 0x21060021;

		public static final int ac_password_mark = 0x21060022;

		public static final int ac_password_mark_container = 0x21060023;

		public static final int ac_phone_clear = 0x21060024;

		public static final int ac_phone_edit = 0x21060025;

		public static final int ac_phone_login = 0x21060026;

		public static final int ac_phone_mark = 0x21060027;

		public static final int ac_pwd_clear = 0x21060028;

		public static final int ac_pwd_visible = 0x21060029;

		public static final int ac_regetmsg = 0x2106002a;

		public static final int ac_register = 0x2106002b;

		public static final int ac_sms_clear = 0x2106002c;

		public static final int ac_sms_code_get_problem = 0x2106002d;

		public static final int ac_sms_edit = 0x2106002e;

		public static final int ac_sms_login = 0x2106002f;

		public static final int ac_sms_mark = 0x21060030;

		public static final int ac_sms_mark_container = 0x21060031;

		public static final int ac_webview = 0x21060032;

		public static final int ac_wx_login = 0x21060033;

		public static final int ac_wxlogin = 0x21060034;

		public static final int ac_zone_code_cancel = 0x21060035;

		public static final int ac_zone_code_edit = 0x21060036;

		public static final int ac_zone_code_select = 0x21060037;

		public static final int ac_zone_code_title = 0x21060038;

		public static final int ac_zone_code_view = 0x21060039;

		public static final int ac_zone_empty = 0x2106003a;

		public static final int ac_zone_mark = 0x2106003b;

		public static final int ac_zone_name = 0x2106003c;

		public static final int ac_zone_search = 0x2106003d;

		public static final int ac_zone_search_cancel = 0x2106003e;

		public static final int back_bg = 0x21060046;

		public static final int change_bind_wx = 0x21060047;

		public static final int change_bind_wx_title = 0x21060048;

		public static final int change_phone_dialog = 0x21060049;

		public static final int change_phone_dialog_close = 0x2106004a;

		public static final int change_phone_dialog_divider = 0x2106004b;

		public static final int change_phone_dialog_titlebar = 0x2106004c;

		public static final int code = 0x2106004d;

		public static final int country_index_container = 0x2106004e;

		public static final int country_list = 0x2106004f;

		public static final int country_name = 0x21060050;

		public static final int crm_rule_message = 0x21060051;

		public static final int crm_sms_buy_rule = 0x21060052;

		public static final int crm_sms_choice = 0x21060053;

		public static final int crm_sms_rule_message = 0x21060054;

		public static final int go_to_change_phone_button = 0x21060057;

		public static final int gvc = 0x21060058;

		public static final int gvc_msgcode = 0x21060059;

		public static final int gvc_msgcode_edit = 0x2106005a;

		public static final int gvc_msgcode_edit_view = 0x2106005b;

		public static final int gvc_msgcode_image = 0x2106005c;

		public static final int gvc_msgcode_loading = 0x2106005d;

		public static final int gvc_msgcode_text = 0x2106005e;

		public static final int gvc_msgcode_view = 0x2106005f;

		public static final int image1 = 0x21060060;

		public static final int image2 = 0x21060061;

		public static final int index_name = 0x21060062;

		public static final int item_container = 0x21060063;

		public static final int layDown = 0x21060064;

		public static final int left = 0x21060065;

		public static final int line = 0x21060066;

		public static final int logo = 0x21060068;

		public static final int page_layout = 0x21060069;

		public static final int pager_index = 0x2106006a;

		public static final int parent_container = 0x2106006b;

		public static final int pullOut = 0x2106006c;

		public static final int right = 0x2106006f;

		public static final int search = 0x21060070;

		public static final int select_country_container = 0x21060071;

		public static final int side_bar = 0x21060072;

		public static final int topbar = 0x21060074;

		public static final int view_close = 0x21060075;

		public static final int viewpager = 0x21060076;

		public static final int webview = 0x21060077;

		public static final int qualator_logo_layout = 0x21060078;

		public static final int wording = 0x21060079;

		public static final int zone_code_search_condition = 0x2106007a;

		public static final int zone_code_search_icon = 0x2106007b;

		public static final int zone_code_select = 0x2106007c;

		private id() {}
	}
	public static final class layout {
		public static final int ac_acidentity_set_pwd_layout = 0x21070000;

		public static final int ac_acidentity_verification_activity = 0x21070001;

		public static final int ac_activity_base = 0x21070002;

		public static final int ac_activity_fx_login = 0x21070003;

		public static final int ac_activity_select_country = 0x21070004;

		public static final int ac_change_bind_wx_item = 0x21070005;

		public static final int ac_change_bind_wx_layout = 0x21070006;

		public static final int ac_change_phone_prompt_dialog = 0x21070007;

		public static final int ac_country_item = 0x21070008;

		public static final int ac_country_item_index = 0x21070009;

		public static final int ac_dialog_pic_verify = 0x2107000a;

		public static final int ac_home_activity = 0x2107000b;

		public static final int ac_home_header_view_layout = 0x2107000c;

		public static final int ac_identity_verification_activity_layout = 0x2107000d;

		public static final int ac_jverify_toast = 0x2107000e;

		public static final int ac_layout_appbar = 0x2107000f;

		public static final int ac_login_guide_view = 0x21070010;

		public static final int ac_login_head_view_layout = 0x21070011;

		public static final int ac_login_home_appbar = 0x21070012;

		public static final int ac_phone_input_activity = 0x21070013;

		public static final int ac_privacy_view_layout = 0x21070014;

		public static final int ac_register_activity = 0x21070015;

		public static final int ac_set_pwd_activity = 0x21070016;

		public static final int ac_sms_login_activity = 0x21070017;

		public static final int ac_sub_account_activity = 0x21070018;

		public static final int ac_webview_activity = 0x21070019;

		public static final int ac_webview_error_layout = 0x2107001a;

		public static final int ac_wx_bind_activity = 0x2107001b;

		public static final int ac_wx_login_prompt_message = 0x2107001c;

		public static final int ac_zone_code_dialog_header_layout = 0x2107001d;

		public static final int ac_zone_code_dialog_layout = 0x2107001e;

		public static final int ac_zone_first_letter_item_layout = 0x2107001f;

		public static final int ac_zone_item_layout = 0x21070020;

		public static final int acwd_login_activity = 0x21070024;

		public static final int layout_web_verify = 0x21070025;

		private layout() {}
	}
	public static final class raw {

		public static final int faceidmodel = 0x21080000;

		public static final int liveness_blink = 0x21080001;
		public static final int liveness_mouth_open = 0x21080002;
		public static final int liveness_nod = 0x21080003;
		public static final int liveness_shakehead = 0x21080004;
		public static final int liveness_well_done = 0x21080005;

		private raw() {}
	}
	public static final class style {
		public static final int ACAccount_12text_style = 0x210a0000;

		public static final int ACAccount_14text_style = 0x210a0001;

		public static final int ACAccount_16text_gray_style = 0x210a0002;

		public static final int ACAccount_16text_style = 0x210a0003;

		public static final int ACAccount_18text_style = 0x210a0004;

		public static final int ACAccount_activity_anima = 0x210a0005;

		public static final int ACAccount_activity_part_startup_anima = 0x210a0006;

		public static final int ACAccount_button_style = 0x210a0007;

		public static final int ACAccount_wx_button_style = 0x210a0008;

		public static final int notitle = 0x210a0010;

		private style() {}
	}
	public static final class styleable {

		public static final int[] ACPagerSlidingTabStrip = new int[] {
			0x21020011, 0x21020012, 0x21020013, 0x21020014,
			0x21020015, 0x21020016, 0x21020017, 0x21020018,
			0x21020019, 0x2102001a, 0x2102001b, 0x2102001c,
			0x2102001d, 0x2102001e, 0x2102001f, 0x21020020
		};

		public static final int ACPagerSlidingTabStrip_acpstsDividerColor = 0;

		public static final int ACPagerSlidingTabStrip_acpstsDividerPadding = 1;

		public static final int ACPagerSlidingTabStrip_acpstsIndicatorColor = 2;

		public static final int ACPagerSlidingTabStrip_acpstsIndicatorHeight = 3;

		public static final int ACPagerSlidingTabStrip_acpstsScrollOffset = 4;

		public static final int ACPagerSlidingTabStrip_acpstsShouldExpand = 5;

		public static final int ACPagerSlidingTabStrip_acpstsTabBackground = 6;

		public static final int ACPagerSlidingTabStrip_acpstsTabLengthPercent = 7;

		public static final int ACPagerSlidingTabStrip_acpstsTabPaddingLeftRight = 8;

		public static final int ACPagerSlidingTabStrip_acpstsTabTextColor = 9;

		public static final int ACPagerSlidingTabStrip_acpstsTabTextColorStateList = 10;

		public static final int ACPagerSlidingTabStrip_acpstsTabTextSize = 11;

		public static final int ACPagerSlidingTabStrip_acpstsTextAllCaps = 12;

		public static final int ACPagerSlidingTabStrip_acpstsUnderlineColor = 13;

		public static final int ACPagerSlidingTabStrip_acpstsUnderlineHeight = 14;

		public static final int ACPagerSlidingTabStrip_acpstsUnderlinePaddingLeftRight = 15;

		public static final int[] ACScaleImageView = new int[] {
			0x21020021, 0x21020022, 0x21020027
		};

		public static final int ACScaleImageView_acscale_side = 0;

		public static final int ACScaleImageView_acscale_value = 1;

		public static final int ACScaleImageView_exclude_navigationBar = 2;

		public static final int[] BGASwipeItemLayout = new int[] {
			0x21020023, 0x21020024, 0x21020025, 0x21020026
		};

		public static final int BGASwipeItemLayout_bga_sil_bottomMode = 0;

		public static final int BGASwipeItemLayout_bga_sil_springDistance = 1;

		public static final int BGASwipeItemLayout_bga_sil_swipeAble = 2;

		public static final int BGASwipeItemLayout_bga_sil_swipeDirection = 3;

		public static final int[] KdAccountStyle = new int[] {
			0x21020000, 0x21020001, 0x21020002, 0x21020003,
			0x21020004, 0x21020005, 0x21020006, 0x21020007,
			0x21020008, 0x21020009, 0x2102000a, 0x2102000b,
			0x2102000c, 0x2102000d, 0x2102000e, 0x2102000f,
			0x21020010
		};

		public static final int KdAccountStyle_ac_10text_size = 0;

		public static final int KdAccountStyle_ac_12text_color = 1;

		public static final int KdAccountStyle_ac_12text_size = 2;

		public static final int KdAccountStyle_ac_14text_color = 3;

		public static final int KdAccountStyle_ac_14text_size = 4;

		public static final int KdAccountStyle_ac_16text_color = 5;

		public static final int KdAccountStyle_ac_16text_gray_color = 6;

		public static final int KdAccountStyle_ac_16text_size = 7;

		public static final int KdAccountStyle_ac_18text_color = 8;

		public static final int KdAccountStyle_ac_18text_size = 9;

		public static final int KdAccountStyle_ac_appbar_layout = 10;

		public static final int KdAccountStyle_ac_bigSize_text = 11;

		public static final int KdAccountStyle_ac_gray_text = 12;

		public static final int KdAccountStyle_ac_smallSize_text = 13;

		public static final int KdAccountStyle_ac_submit = 14;

		public static final int KdAccountStyle_ac_superSmallSize_text = 15;

		public static final int KdAccountStyle_ac_text = 16;

		private styleable() {}
	}
}
