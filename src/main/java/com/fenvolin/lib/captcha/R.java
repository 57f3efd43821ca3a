package com.fenvolin.lib.captcha;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int webview = 0x21060077;
    }

    public static final class color {
        private color() {
        }

        public static final int ac_colorAccent_white = 0x21030004;

        public static final int ac_colorPrimaryDark_white = 0x21030005;

        public static final int ac_colorPrimary_white = 0x21030006;

        public static final int ac_red = 0x21030013;

        public static final int ac_toolbar_colorAccent = 0x2103001b;

        public static final int ac_toolbar_colorPrimary = 0x2103001c;

        public static final int ac_toolbar_colorPrimaryDark = 0x2103001d;

        public static final int ac_transparent = 0x2103001e;

        public static final int ac_wd_color_101 = 0x2103001f;

        public static final int ac_wd_color_102 = 0x21030020;

        public static final int ac_wd_color_201 = 0x21030022;

        public static final int ac_wd_color_202 = 0x21030023;

        public static final int ac_wd_color_203 = 0x21030024;

        public static final int ac_wd_color_302 = 0x21030025;

        public static final int ac_wd_color_304 = 0x21030026;

        public static final int ac_wd_color_form = 0x21030027;

        public static final int ac_wd_font_color_ac_white60 = 0x21030028;

        public static final int ac_white = 0x2103002d;

        public static final int add_picture_bg_color = 0x2103002e;

        public static final int app_pop_line_color = 0x2103002f;

        public static final int black = 0x21030030;

        public static final int contents_text = 0x21030031;

        public static final int dark = 0x21030032;

        public static final int green = 0x21030033;

        public static final int half_ac_transparent_bg = 0x21030034;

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
    }

    public static final class layout {
        public static final int layout_web_verify = 0x21070025;

        private layout() {
        }
    }
}
