/*
 * Shows a square dialog with a web view that loads a bundled captcha page and reports its result.
 * show() sizes the window, builds the web view inside the webview container with a JS bridge
 * interceptor, then registers a plugin and loads the page. Messages from the page reach the plugin
 * callback, which either shows the web view or passes the data to the listener and closes the
 * dialog. A context that is not an Activity makes the dialog dismiss itself without loading.
 */
package com.fenvolin.lib.captcha;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvolin.lib.design.widget.dialog.AlertDialog;
import com.qualator.lib.webview.WDWebCreator;

import org.json.JSONObject;

public class WebCodeVerifyDialog extends AlertDialog {


    String appId;
    WDWebCreator mWDWeb;
    /**
     * Side length in pixels set by reSize. The same value sizes the window, the web view's layout
     * params and the page's width and height parameters.
     */
    int size = 0;
    private JSBridgeInterceptor mJSBridgeInterceptor;

    ACWebVerifyListener webVerifyListener;

    public WebCodeVerifyDialog(Context context, String appId) {
        super(context, 0);
        this.appId = appId;
        mContext = context;

    }

    Context mContext;

    @Override
    protected View onCreateCustomContentView(LayoutInflater inflater, ViewGroup rootView) {
        return inflater.inflate(R.layout.layout_web_verify, rootView, false);
    }

    @Override
    public void show() {
        super.show();
        // initView runs after super.show(), and loadUrl needs the web view and interceptor that
        // initView creates, so this order must stay.
        initView();
        loadUrl();


    }

    private void initView() {
        size = reSize();
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            mJSBridgeInterceptor = new JSBridgeInterceptor(activity);
            mWDWeb = WDWebCreator.with(activity)
                    .setLayoutParent(findViewById(R.id.webview), new FrameLayout.LayoutParams(size, size))
                    .setProtocolInterceptor(mJSBridgeInterceptor)
                    .
                            createWDWeb();
        } else {
            dismiss();
            Log.e("WebCodeVerifyDialog", "context must be Activity !!!");
        }
    }


    private void loadUrl() {
        // the web view is only created for an Activity context
        if (mWDWeb == null || mJSBridgeInterceptor == null) {
            return;
        }
        WebVerifyPlugin webVerifyPlugin = new WebVerifyPlugin();
        // Only the action webCodeReady keeps the dialog open. Any other action counts as a final
        // result.
        webVerifyPlugin.setWebVerifyPluginCallBack(new WebVerifyPlugin.WebVerifyPluginCallBack() {
            @Override
            public void handle(String action, JSONObject data) {

                if (action.equals("webCodeReady")) {

                    mWDWeb.getWebView().setVisibility(View.VISIBLE);

                } else {

                    if (webVerifyListener != null) {
                        webVerifyListener.onVerifyCallback(data);
                    }
                    dismiss();
                }
            }
        });
        // The plugin is added before the page loads, so the page's first bridge calls can reach
        // it.
        mJSBridgeInterceptor.getJSBridge().addPlugin(webVerifyPlugin);

        String url = "file:///android_asset/captcha.html?loading=0&needFeedBack=0&app_id=" + appId + "&width=" + size + "&height=" + size;
        mWDWeb.getWebView().loadUrl(url);
        mWDWeb.getWebView().setVisibility(View.VISIBLE);
    }


    /**
     * Takes 90% of the shorter screen side, capped at 400 dp. At 1080x1920 px and density 3 that
     * gives 972 (the cap is 1200); at 1600x2560 and density 2 it gives 1440, capped to 800. Any
     * exception falls back to 300 dp. It also sets a transparent window background and resizes the
     * window to that square.
     */
    public int reSize() {

        float density = getContext().getResources().getDisplayMetrics().density;
        int size;
        try {
            int screenWidth = Math.min(getContext().getResources().getDisplayMetrics().widthPixels,
                    getContext().getResources().getDisplayMetrics().heightPixels);
            float percent = 0.9f;
            size = (int) (screenWidth * percent);
            int maxSize = (int) (density * 400);
            if (size > maxSize) {
                size = maxSize;
            }

        } catch (Exception e) {
            size = (int) (density * 300);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = size;
        lp.height = size;
        getWindow().setAttributes(lp);
        return size;
    }


    public void setWebVerifyListener(ACWebVerifyListener webVerifyListener) {
        this.webVerifyListener = webVerifyListener;
    }

    /**
     * Receives the JSON data of every page action except webCodeReady, just before the dialog
     * dismisses.
     */
    public interface ACWebVerifyListener {
        void onVerifyCallback(JSONObject data);
    }
}
