/*
 * Enum singleton that supplies the library's JSON converter. init empties the shared map and
 * registers a FastJsonConverter under "fastJson"; getJsonConverter asks for that name and gets the
 * static converter field back.
 */
package com.jalnelix.android.lib.wdaccount.core.json;

import com.jalnelix.android.lib.wdaccount.core.json.fastjson.FastJsonConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ACJsonConvertManager {
    INSTANCE;

    private static JsonConverter converter = new FastJsonConverter();

    private static Map<String, JsonConverter> converterMap = new ConcurrentHashMap<>();

    private static final String KEY_FAST_JSON = "fastJson";
    private static final String KEY_GSON = "gson";

    public void init(){
        converterMap.clear();
        INSTANCE.addJsonConverter(KEY_FAST_JSON, new FastJsonConverter());
    }

    public JsonConverter getJsonConverter() {
        return getConverterByName(KEY_FAST_JSON);
    }

    private void addJsonConverter(String converterName, JsonConverter jsonConverter) {
        converterMap.put(converterName, jsonConverter);
    }

    /**
     * Returns the static converter whatever the name, creating a FastJsonConverter first if the
     * field is null; converterMap is not read here.
     */
    private JsonConverter getConverterByName(String converterName) {
        if (converter == null) {
            converter = new FastJsonConverter();
        }
        return converter;
    }
}
