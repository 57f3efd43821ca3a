package com.jalnelix.android.lib.wdaccount.core.utils;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.json.JsonConverter;

/**
 * Copies the same-named fields of one object into a new object of another class, through JSON.
 */
public class JsonUtils {
    public static <T> T convertObject(Object src, Class<T> cls) {
        JsonConverter converter = ACJsonConvertManager.INSTANCE.getJsonConverter();
        String json = converter.toJson(src);
        // The object makes a round trip through the configured converter. If toJson gives null,
        // the result is null.
        return json == null ? null : converter.<T>fromJson(json, cls);
    }
}
