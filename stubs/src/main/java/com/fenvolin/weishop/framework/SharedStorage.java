// Stand-in for the host framework's per-module shared storage: one SharedPreferences file per
// module name, in the host application's context.
package com.fenvolin.weishop.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualator.framework.Framework;

public class SharedStorage {

    public enum ModuleName {
        ACCOUNT("unit_account"),
        SHOPMANAGEMENT("unit_shop_management");

        final String fileName;

        ModuleName(String fileName) {
            this.fileName = fileName;
        }
    }

    private final SharedPreferences mPreferences;

    private SharedStorage(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SharedStorage getSharedStorage(ModuleName module) {
        Context context = Framework.appContext();
        return new SharedStorage(context.getSharedPreferences("shared_storage_" + module.fileName,
                Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return mPreferences.edit();
    }
}
