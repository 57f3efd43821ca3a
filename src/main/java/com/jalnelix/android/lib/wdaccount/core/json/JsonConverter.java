package com.jalnelix.android.lib.wdaccount.core.json;

import java.lang.reflect.Type;

/**
 * JSON conversion used by the library (fastjson by default).
 */
public interface JsonConverter {
    <T> String toJson(T src);

    <T> T fromJson(String json, Type typeOfResult);
}
