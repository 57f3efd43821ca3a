/*
 * Keeps process-wide tables of country codes. They are filled from a JSON array fetched through
 * the Thor "get.countrycodes" service or, when that answer is empty or the call fails, from the
 * bundled asset zh_zero_code.txt. parseCountries fills countries, hotCountries, both lookup maps,
 * groups and codeIndex in one pass. filteredCountries is the list a picker reads: after a load it
 * holds the hot entries followed by all entries, and filterCountries narrows it. All state is
 * static and shared, so until a load has parsed, lookups see empty tables and getCountryName falls
 * back to its fixed answers.
 */
package com.jalnelix.android.lib.wdaccount.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.wdaccount.model.ACStatusResult;
import com.jalnelix.android.lib.wdaccount.ui.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CountryCodes {

    /** 所有国家 **/
    public static List<ACStatusResult> countries = new ArrayList<>();

    /** 过滤之后的国家 **/
    public static List<ACStatusResult> filteredCountries = new ArrayList<>();

    /** 区号到国家名的map **/
    public static Map<String, String>  codeToName        = new HashMap<>();

    /** 国家名到区号的map **/
    public static Map<String, String>  nameToCode        = new HashMap<>();

    /** 按首字母分组 **/
    public static List<List<ACStatusResult>> groups               = new ArrayList<>();

    /** 首字母对应的组的index **/
    public static Map<String, Integer> codeIndex         = new HashMap<>();

    /**
     * Becomes true only after a successful parse. A failed load leaves it false, so the next call
     * fetches again. Each parse appends to the existing lists and maps without clearing them, so an
     * answer that arrives once the tables are loaded (two loads in flight) is not parsed.
     */
    private static volatile boolean           loaded      = false;
    /**
     * Copies of the entries whose "s" value was "T". They are placed ahead of countries in
     * filteredCountries, so an unfiltered list shows each hot country twice.
     */
    public static List<ACStatusResult> hotCountries = new ArrayList<>();

    /**
     * Thor binding for the server list; the callback receives the raw response text, which
     * parseCountries reads as a JSON array.
     */
    interface CountryCodeService {
        @ThorApi(scope = "passport", name = "get.countrycodes", version = "1.0")
        void fetchCountryCodes(ThorCallback<String> callback);
    }

    /**
     * 读取服务端配置区号, 失败时读取本地配置
     **/
    public static void loadCountries(final Context context) {
        // Once loaded, no request is made; filteredCountries is only rebuilt, which also clears
        // any earlier keyword filter.
        if (loaded) {
            filteredCountries.clear();
            if (hotCountries.size() > 0) {
                filteredCountries.addAll(0, hotCountries);
            }
            filteredCountries.addAll(countries);
            return;
        }

        try {
            ThorManager.getInstance().getService(CountryCodeService.class).fetchCountryCodes(new ThorCallback<String>() {
                @Override
                public void onSuccess(ThorStatus status, String object) {
                    onResponse(status, object);
                }

                public void onResponse(ThorStatus status, String response) {
                    // The loaded || guard skips parsing when an earlier answer already filled the
                    // tables, because parsing again would append duplicates.
                    loaded = loaded || parseCountries(context, response);
                }

                @Override
                public void onFailure(ThorException failure) {
                    // An empty response makes parseCountries fall back to the bundled asset.
                    loaded = loaded || parseCountries(context, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the service cannot be obtained or called synchronously, so the asset is
            // parsed right away on this thread.
            loaded = parseCountries(context, "");
        }
    }

    private static boolean parseCountries(Context context, String response) {
        InputStream inputStream = null;
        List<ACStatusResult> group = new ArrayList<>();
        try {
            // Both a null and an empty server answer switch to the asset text.
            if (TextUtils.isEmpty(response)) {
                inputStream = context.getAssets().open("zh_zero_code.txt");
                response = StreamUtils.read(inputStream);
            }
            if (TextUtils.isEmpty(response)) {
                // Only an empty asset reaches this point; it reports failure so that loaded stays
                // false.
                return false;
            }
            JSONArray jsonArray = new JSONArray(response);
            int alphabeticalIndex = 0;
            String lastAlphabeticalString = "";
            // Each element maps "c" to code, "i" to url and "n" to message. The elements are
            // assumed to be sorted by "i", because grouping compares each "i" only with the one
            // before it.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ACStatusResult result = new ACStatusResult();
                    result.code = jsonArray.getJSONObject(i).getInt("c");
                    result.url = jsonArray.getJSONObject(i).getString("i");
                    result.message = jsonArray.getJSONObject(i).getString("n");
                    result.needRedirect = "T".equals(jsonArray.getJSONObject(i).getString("s"));
                    countries.add(result);

                    if (result.needRedirect) {
                        ACStatusResult hot = new ACStatusResult();
                        hot.code = result.code;
                        hot.message = result.message;
                        hot.needRedirect = result.needRedirect;
                        hotCountries.add(hot);
                    }

                    // Duplicate codes keep the first name seen: if two entries share code 1,
                    // codeToName holds the earlier one.
                    if(!codeToName.containsKey(result.code + "")) {
                        codeToName.put(result.code + "", result.message);
                    }
                    // Duplicate names keep the last code seen, the opposite of codeToName.
                    nameToCode.put(result.message, result.code + "");

                    String alphabetical = jsonArray.getJSONObject(i).getString("i");
                    // Trace with "i" values A, A, B. The first A differs from "", so codeIndex
                    // gets A=0 and group=[A]. The second A matches, so group=[A, A]. B then gets
                    // codeIndex B=1, [A, A] goes into groups, and group=[B]. A letter that recurs
                    // after a different one starts a new group and overwrites its codeIndex entry.
                    if (lastAlphabeticalString.equalsIgnoreCase(alphabetical)) {
                        ACStatusResult last = new ACStatusResult();
                        last.url = lastAlphabeticalString;
                        last.code = jsonArray.getJSONObject(i).getInt("c");
                        last.message = jsonArray.getJSONObject(i).getString("n");
                        group.add(last);
                    } else {
                        codeIndex.put(alphabetical, alphabeticalIndex);
                        alphabeticalIndex++;
                        if (group.size() > 0) {
                            groups.add(group);
                            group = new ArrayList<>();
                        }
                        ACStatusResult current = new ACStatusResult();
                        current.url = alphabetical;
                        current.code = jsonArray.getJSONObject(i).getInt("c");
                        current.message = jsonArray.getJSONObject(i).getString("n");
                        group.add(current);
                        lastAlphabeticalString = alphabetical;
                    }
                    // The open group is flushed only when the last element parses; if that element
                    // throws, the final group is not added.
                    if (i == jsonArray.length() - 1) {
                        groups.add(group);
                    }
                } catch (Exception e) {
                    LogUtils.getLogger().e("load default category error", e);
                }
            }
            filteredCountries.clear();
            if (hotCountries.size() > 0) {
                filteredCountries.addAll(0, hotCountries);
            }
            filteredCountries.addAll(countries);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static String getCountryName(Context context, int code) {
        // These four codes return localized resource strings and never consult codeToName.
        if (code == 1) {
            return context.getString(R.string.ac_login_america);
        }
        if (code == 44) {
            return context.getString(R.string.ac_login_england);
        }
        if (code == 39) {
            return context.getString(R.string.ac_login_etaly);
        }
        if (code == 64) {
            return context.getString(R.string.ac_login_newzealand);
        }
        // Negative codes mean no selection and yield the pick-from-list prompt.
        if (code < 0) {
            return context.getString(R.string.ac_login_select_from_list);
        }
        if (codeToName != null && codeToName.containsKey(code + "")) {
            return codeToName.get(code + "");
        }
        // Any code missing from the table, including every code before a load, falls back to this
        // fixed name.
        return "中国大陆";
    }

    public static boolean isKnownCode(String code) {
        if(codeToName == null) {
            return true;
        }
        // Keys are decimal strings built as code + "", so "86" can match and "+86" cannot.
        return codeToName.containsKey(code);
    }

    /**
     * Matches on the "i" value, not the numeric code, and returns the first match or -1; hot
     * countries, copied without an "i" value, never match.
     */
    public static int indexOfCode(String letter) {
        for (ACStatusResult result : filteredCountries) {
            if (letter.equals(result.url)) {
                return filteredCountries.indexOf(result);
            }
        }
        return -1;
    }

    public static void filterCountries(String keyword) {

        // An empty or null keyword restores the full list with hot entries first, the same as
        // after a load.
        if(TextUtils.isEmpty(keyword)) {
            filteredCountries.clear();
            if (hotCountries.size() > 0) {
                filteredCountries.addAll(0, hotCountries);
            }
            filteredCountries.addAll(countries);
            return;
        }

        List<ACStatusResult> filtered = new ArrayList<>();
        // Only countries is searched, so hot duplicates never appear in a filtered result. For
        // example, "86" matches code 86 exactly and also any name that contains "86".
        for(ACStatusResult country : countries){
            if(country.message.contains(keyword) || String.valueOf(country.code).equals(keyword)){
                filtered.add(country);
            }
        }
        filteredCountries.clear();
        filteredCountries.addAll(filtered);
    }

}
