package com.jalnelix.android.lib.wdaccount.core;

public final class R {

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x210900cd;
        public static final int wdaccount_network_not_avaliable = 0x21090157;
        public static final int wdaccount_wx_not_install = 0x21090158;

    }

    public static final class anim {
        private anim() {
        }

        public static final int umcsdk_anim_loading = 0x21010010;
    }

    public static final class drawable {
        public static final int umcsdk_check_image = 0x21050089;
        public static final int umcsdk_exception_bg = 0x2105008A;
        public static final int umcsdk_exception_icon = 0x2105008B;
        public static final int umcsdk_get_smscode_btn_bg = 0x2105008C;
        public static final int umcsdk_load_complete_w = 0x2105008D;
        public static final int umcsdk_load_dot_white = 0x2105008E;
        public static final int umcsdk_login_btn_bg = 0x2105008F;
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
        public static final int umcsdk_uncheck_image = 0x2105009A;

        private drawable() {

        }
    }
}
