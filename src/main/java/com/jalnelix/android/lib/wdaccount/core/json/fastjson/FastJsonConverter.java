/*
 * Adapts fastjson to the JsonConverter contract: objects become JSON strings and strings are
 * parsed into a given reflective type, with null input returning null without calling the library.
 */
package com.jalnelix.android.lib.wdaccount.core.json.fastjson;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.lib.wdaccount.core.json.JsonConverter;

import java.lang.reflect.Type;

public class FastJsonConverter implements JsonConverter {

    @Override
    public <T> String toJson(T src) {
        if (src == null) {
            return null;
        }
        return JSON.toJSONString(src);
    }

    @Override
    public <T> T fromJson(String json, Type typeOfResult) {
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, typeOfResult);
    }
}
