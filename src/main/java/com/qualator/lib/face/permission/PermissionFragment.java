/*
 * Runs runtime permission requests from a retained fragment with no UI. Each request draws a
 * random code, stores its callback under that code, and passes the code to the system. The
 * matching result is reduced to one boolean and delivered once, after which the entry is dropped.
 */
package com.qualator.lib.face.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yl.lib.privacy_proxy.PrivacyPermissionProxy;

import java.util.Random;

public class PermissionFragment extends Fragment {
    private FragmentActivity activity;
    private SparseArray<PermissionCallbacks.Callback> callbacks = new SparseArray<>();
    private Random random = new Random();

    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the pending callbacks map alive across configuration
        // changes, so results arriving after a rotation still find their callback.
        setRetainInstance(true);
        activity = getActivity();
    }

    /**
     * Tries up to ten random codes in 0..65534 and stops at the first one not already mapped. If
     * all ten are taken, the last drawn code is returned anyway, and the put in askPermissions
     * replaces that entry.
     */
    private int generateRequestCode() {
        int requestCode = 0;

        for (int i = 0; i < 10; i++) {
            // 生成随机数
            requestCode = random.nextInt(65535);
            // 查看 requestCode 是否已被使用
            if (callbacks.indexOfKey(requestCode) < 0) {
               break;
            }
        }
        return requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionCallbacks.Callback callback = callbacks.get(requestCode);
        // 这里是唯一有效删除的地方
        callbacks.remove(requestCode);
        // Codes with no stored callback, such as ones already handled, end here without any call.
        if (callback == null) return;

        // Starting at false makes an empty grantResults (for example, a cancelled request) report
        // false. For [GRANTED, DENIED], the loop sets true, then false, and breaks.
        boolean allGranted = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            } else {
                allGranted = true;
            }
        }
        if (allGranted) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    public void askPermissions(String[] permissions, PermissionCallbacks.Callback callback) {
        int requestCode = generateRequestCode();
        callbacks.put(requestCode, callback);
        PrivacyPermissionProxy.Proxy.requestPermissions(this, permissions, requestCode);
    }
}
