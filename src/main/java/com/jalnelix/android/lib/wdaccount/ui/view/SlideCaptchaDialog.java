/*
 * Inflates the layout on creation, wires the buttons and asks the server for the picture of the
 * current session. The result of the request is posted to the main thread and handled by
 * onPicture. onPicture may replace mSession with the session in the response and either shows the
 * decoded image or shows failure text. mSession is shared: setDetail sets it, each response can
 * update it, and confirm hands the latest value to the listener. setDetail should therefore come
 * before show, since the first load runs in onCreate.
 */
package com.jalnelix.android.lib.wdaccount.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPicCodeRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACPicCodeResponse;
import com.jalnelix.android.lib.wdaccount.ui.R;

/**
 * Picture captcha asked for by the server when sending a code (430001 / 430002). The detail is
 * the captcha session the server gave with the error; the picture for it comes from
 * get.piccaptcha (ACPicCodeRequest). Tapping the picture loads a new one. Confirm hands the
 * session and the typed answer to the listener, which resends the code with them.
 */
public class SlideCaptchaDialog extends AlertDialog {

    public interface CaptchaListener {
        void onConfirm(String session, String answer);

        void onCancel();
    }

    /**
     * Network callbacks are posted through this main-looper handler before any view is touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CaptchaListener mListener;
    /**
     * Sent with each picture request and passed to onConfirm; a picture response with its own
     * session replaces it.
     */
    private String mSession;
    private CharSequence mMessage;

    private TextView mTitleView;
    private ImageView mImageView;
    private View mLoadingView;
    private EditText mAnswerEdit;

    public SlideCaptchaDialog(Context context) {
        super(context);
    }

    /** Title shown above the picture. */
    public void setMessage(CharSequence message) {
        mMessage = message;
        // Before onCreate the title view is null; the stored message is applied there instead.
        if (mTitleView != null) {
            mTitleView.setText(message);
        }
    }

    /** The captcha session from the server's error. */
    public void setDetail(String session) {
        mSession = session;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.ac_dialog_pic_verify, null);
        mTitleView = content.findViewById(R.id.gvc_msgcode_text);
        mImageView = content.findViewById(R.id.gvc_msgcode_image);
        mLoadingView = content.findViewById(R.id.gvc_msgcode_loading);
        mAnswerEdit = content.findViewById(R.id.gvc_msgcode_edit);
        setView(content);
        // A layout without the title view falls back to the dialog's own title; each looked-up
        // view may be null and is checked before use.
        if (mTitleView == null) {
            setTitle(mMessage);
        } else {
            mTitleView.setText(mMessage);
        }
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.ac_com_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        // Replaced after creation so that an empty answer keeps the dialog open.
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ac_com_confirm), (OnClickListener) null);
        // AlertDialog creates its buttons here, so getButton below would return null if called
        // earlier.
        super.onCreate(savedInstanceState);

        // Replacing the button's view listener bypasses AlertDialog's automatic dismiss, so the
        // code decides when to close.
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed; without an edit field it is empty, and confirm never goes
                // through.
                String answer = mAnswerEdit == null ? "" : mAnswerEdit.getText().toString().trim();
                if (TextUtils.isEmpty(answer)) {
                    if (mAnswerEdit != null) {
                        mAnswerEdit.setError(getContext().getString(R.string.ac_pvc_input_title));
                    }
                    return;
                }
                // The dialog closes before the listener runs with the session and answer.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(mSession, answer);
                }
            }
        });
        if (mImageView != null) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPicture();
                }
            });
        }
        loadPicture();
    }

    private void showLoadingText(int resId, boolean visible) {
        if (mLoadingView == null) {
            return;
        }
        // Text is set only when the loading view is a TextView; any other view is just shown or
        // hidden.
        if (mLoadingView instanceof TextView) {
            ((TextView) mLoadingView).setText(resId);
        }
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Asks the server for the picture of the current session. */
    private void loadPicture() {
        // Shows the loading text on each load, including refreshes from tapping the picture.
        showLoadingText(R.string.ac_pvc_loading, true);
        ACPicCodeRequest request = new ACPicCodeRequest();
        // Uses the current mSession, which an earlier response may already have replaced.
        request.sessionId = mSession;
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(final String response) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response string handed to openUrl is parsed as the picture response
                        // on the main thread.
                        onPicture(response);
                    }
                });
            }

            @Override
            public void handleError(ACException exception) {
                // The handler's default error handling still runs before the failure text is
                // shown.
                super.handleError(exception);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingText(R.string.ac_pvc_loadfailed, true);
                    }
                });
            }
        });
    }

    private void onPicture(String response) {
        // A response that arrives after the dialog has closed is dropped.
        if (!isShowing()) {
            return;
        }
        Bitmap bitmap = null;
        try {
            ACPicCodeResponse picture = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, ACPicCodeResponse.class);
            if (picture != null) {
                // An empty session in the response keeps the previous one.
                if (!TextUtils.isEmpty(picture.session)) {
                    mSession = picture.session;
                }
                if (!TextUtils.isEmpty(picture.image)) {
                    String data = picture.image;
                    int comma = data.indexOf(',');
                    // Strips a data URI prefix; e.g. "data:image/png;base64,<payload>" becomes
                    // "<payload>".
                    if (data.startsWith("data:") && comma > 0) {
                        data = data.substring(comma + 1);
                    }
                    // Bad Base64 throws and undecodable bytes give a null bitmap; both end in the
                    // failure branch below.
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
        } catch (Exception e) {
            // Any parse or decode error is treated as no picture.
            bitmap = null;
        }
        if (bitmap == null) {
            showLoadingText(R.string.ac_pvc_loadfailed, true);
            return;
        }
        // The loading view is hidden only on success; on failure the image view keeps its previous
        // picture.
        showLoadingText(R.string.ac_pvc_loading, false);
        if (mImageView != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
