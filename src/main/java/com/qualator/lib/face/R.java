package com.qualator.lib.face;

/**
 * Megvii SDK resource ids.
 */
public final class R {

    public static final class string {
        public static final int app_name = 554238157;
        public static final int livenessExit2HeadlineText = 554238255;
        public static final int livenessExit2LeftText = 554238256;
        public static final int livenessExit2MainText = 554238257;
        public static final int livenessExit2RightText = 554238258;
        public static final int livenessExitLeftPromptText = 554238259;
        public static final int livenessExitRightPromptText = 554238260;
        public static final int livenessExitTitlePromptText = 554238261;
        public static final int livenessHomePromptBlinkText = 554238262;
        public static final int livenessHomePromptBrighterText = 554238263;
        public static final int livenessHomePromptCloserText = 554238264;
        public static final int livenessHomePromptDarkerText = 554238265;
        public static final int livenessHomePromptFaceEreaText = 554238266;
        public static final int livenessHomePromptFrontalFaceInBoundingBoxText = 554238267;
        public static final int livenessHomePromptFrontalFaceText = 554238268;
        public static final int livenessHomePromptFurtherText = 554238269;
        public static final int livenessHomePromptMultiplayerText = 554238270;
        public static final int livenessHomePromptNoBacklightingText = 554238271;
        public static final int livenessHomePromptNoEyesOcclusionText = 554238272;
        public static final int livenessHomePromptNoMouthOcclusionText = 554238273;
        public static final int livenessHomePromptNodText = 554238274;
        public static final int livenessHomePromptOpenMouthText = 554238275;
        public static final int livenessHomePromptShakeHeadText = 554238276;
        public static final int livenessHomePromptStayStillText = 554238277;
        public static final int livenessHomePromptTooBrightText = 554238278;
        public static final int livenessHomePromptVerticalText = 554238279;
        public static final int livenessHomePromptWaitText = 554238280;
        public static final int livenessRetryLeftPromptText = 554238281;
        public static final int livenessRetryRightPromptText = 554238282;

        private string() {}
    }

    public static final class raw {
        public static final int faceidmodel = 554172416;
        public static final int liveness_blink = 554172417;
        public static final int liveness_mouth_open = 554172418;
        public static final int liveness_nod = 554172419;
        public static final int liveness_shakehead = 554172420;
        public static final int liveness_well_done = 554172421;

        private raw() {}
    }

    public static final class id {
        public static final int left = 554041445;
        public static final int line = 554041446;
        public static final int right = 554041455;

        private id() {}
    }

    public static final class drawable {
        public static final int liveness_blink_eye_close = 553975931;
        public static final int liveness_blink_eye_open = 553975932;
        public static final int liveness_exit2_icon = 553975933;
        public static final int liveness_home_closeicon = 553975934;
        public static final int liveness_home_loadingicon = 553975935;
        public static final int liveness_image_center = 553975936;
        public static final int liveness_mouth_close = 553975937;
        public static final int liveness_mouth_open = 553975938;
        public static final int liveness_nod_down = 553975939;
        public static final int liveness_nod_up = 553975940;
        public static final int liveness_shakehead_left = 553975941;
        public static final int liveness_shakehead_right = 553975942;

        private drawable() {}
    }

    public static final class color {
        public static final int livenessDetectButtonHighlightBGColor = 553844790;
        public static final int livenessDetectButtonNormalBGColor = 553844791;
        public static final int livenessDetectButtonSelectedBGColor = 553844792;
        public static final int livenessDetectButtonTextColor = 553844793;
        public static final int livenessExit2HeadlineTextColor = 553844794;
        public static final int livenessExit2LeftButtonBorderColor = 553844795;
        public static final int livenessExit2LeftButtonColor = 553844796;
        public static final int livenessExit2LeftTextColor = 553844797;
        public static final int livenessExit2MainTextColor = 553844798;
        public static final int livenessExit2RightButtonColor = 553844799;
        public static final int livenessExit2RightTextColor = 553844800;
        public static final int livenessExitLeftPromptColor = 553844801;
        public static final int livenessExitRightPromptColor = 553844802;
        public static final int livenessExitTitlePromptColor = 553844803;
        public static final int livenessGuideReadColor = 553844804;
        public static final int livenessGuideRemindTextColor = 553844805;
        public static final int livenessHomeBackgroundColor = 553844806;
        public static final int livenessHomeProcessBarColor = 553844807;
        public static final int livenessHomePromptColor = 553844808;
        public static final int livenessHomeRingColor = 553844809;
        public static final int livenessHomeUpperInfoTextFontColor = 553844810;
        public static final int livenessHomeValidationFailProcessBarColor = 553844811;
        public static final int livenessRetryLeftPromptColor = 553844812;
        public static final int livenessRetryRightPromptColor = 553844813;
        public static final int livenessRetryTitlePromptColor = 553844814;

        private color() {}
    }

    public static final class dimen {
        public static final int livenessExitLeftPromptSize = 553910301;
        public static final int livenessExitRightPromptSize = 553910302;
        public static final int livenessExitTitlePromptSize = 553910303;
        public static final int livenessGuideImageSize = 553910304;
        public static final int livenessHomePromptSize = 553910305;
        public static final int livenessHomeUpperInfoTextFontSize = 553910306;
        public static final int livenessRetryLeftPromptSize = 553910307;
        public static final int livenessRetryRightPromptSize = 553910308;
        public static final int livenessRetryTitlePromptSize = 553910309;

        private dimen() {}
    }
}
