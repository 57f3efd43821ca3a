// Stand-in for the one-click-login SDK (not served): the look of the confirm page. The stand-in page
// uses the texts, text colours, privacy settings, hint toast and custom views; the offsets, sizes,
// bar/link colours and image names that only dress the real page are accepted and not used.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JVerifyUIConfig {

    /** A view the app adds to the page; finishFlag closes the page after a click. */
    public static class CustomView {
        public final View view;
        public final boolean finishFlag;
        public final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    String navText = "";
    String logBtnText = "本机号码一键登录";
    int logBtnTextColor = 0xffffffff;
    int logBtnTextSize = 16;
    int numberColor = 0xff222222;
    int numberSize = 20;
    boolean privacyCheckboxHidden;
    boolean privacyState;
    String privacyTextBegin = "";
    String privacyTextEnd = "";
    int privacyTextSize = 13;
    int privacyBaseColor = 0xff8c8c8c;
    final List<PrivacyBean> privacyList = new ArrayList<>();
    boolean hintToastEnabled;
    Toast hintToast;
    final List<CustomView> customViews = new ArrayList<>();

    public String getNavText() {
        return navText;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public boolean isPrivacyCheckboxHidden() {
        return privacyCheckboxHidden;
    }

    public boolean getPrivacyState() {
        return privacyState;
    }

    public String getPrivacyTextBegin() {
        return privacyTextBegin;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getPrivacyBaseColor() {
        return privacyBaseColor;
    }

    public List<PrivacyBean> getPrivacyList() {
        return Collections.unmodifiableList(privacyList);
    }

    public boolean isHintToastEnabled() {
        return hintToastEnabled;
    }

    public Toast getHintToast() {
        return hintToast;
    }

    public List<CustomView> getCustomViews() {
        return Collections.unmodifiableList(customViews);
    }

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();
        private PrivacyBean appPrivacyOne;
        private PrivacyBean appPrivacyTwo;
        private List<PrivacyBean> beanList;

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text == null ? "" : text;
            return this;
        }

        /**
         * The colour is ignored here, while the real SDK's builder uses it for the title text of
         * the navigation bar.
         */
        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNavReturnImgPath(String imgName) {
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean withNav) {
            return this;
        }

        public Builder setLogoImgPath(String imgName) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        /**
         * The flag is ignored here, while in the real SDK it hides the operator's slogan on the
         * confirm page.
         */
        public Builder setSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            config.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnImgPath(String imgName) {
            return this;
        }

        public Builder setUncheckedImgPath(String imgName) {
            return this;
        }

        public Builder setCheckedImgPath(String imgName) {
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean hidden) {
            config.privacyCheckboxHidden = hidden;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setPrivacyTopOffsetY(int offsetY) {
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            config.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return this;
        }

        public Builder setPrivacyNavColor(int color) {
            return this;
        }

        public Builder setPrivacyText(String begin, String end) {
            config.privacyTextBegin = begin == null ? "" : begin;
            config.privacyTextEnd = end == null ? "" : end;
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            beanList = list;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            appPrivacyOne = new PrivacyBean(name, url, "，");
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            appPrivacyTwo = new PrivacyBean(name, url, "，");
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            config.privacyBaseColor = baseColor;
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            config.hintToastEnabled = enable;
            config.hintToast = toast;
            return this;
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            if (view != null) {
                config.customViews.add(new CustomView(view, finishFlag, callback));
            }
            return this;
        }

        /**
         * The bean list wins over the two single agreements when both are set (as on the real page).
         */
        public JVerifyUIConfig build() {
            config.privacyList.clear();
            if (beanList != null && !beanList.isEmpty()) {
                config.privacyList.addAll(beanList);
            } else {
                if (appPrivacyOne != null) config.privacyList.add(appPrivacyOne);
                if (appPrivacyTwo != null) config.privacyList.add(appPrivacyTwo);
            }
            return config;
        }
    }
}
