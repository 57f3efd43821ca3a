/*
 * Checks CountryCodes, the process-wide country tables, as loaded from the stub server. The
 * private static loaded flag is read and reset by reflection. forgetTables empties every table
 * after each test, so the next load asks the server again. One test makes the server answer with
 * an error and expects the bundled list to fill the country picker. The other starts two loads
 * together and expects the tables to be filled once, not twice.
 */
package com.jalnelix.android.lib.wdaccount.utils;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACSelectCountryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class CountryCodesTest {

    /**
     * loaded is read reflectively; a missing field fails the test with an AssertionError.
     */
    private static boolean loaded() {
        try {
            Field f = CountryCodes.class.getDeclaredField("loaded");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tables are static for the process: forget them so the next load asks the server again. */
    @After
    public void forgetTables() throws Exception {
        // A fresh server is installed first, so nothing set up by the finished test answers a
        // later load.
        Gateway.setServer(new AccountServer());
        Field f = CountryCodes.class.getDeclaredField("loaded");
        f.setAccessible(true);
        f.setBoolean(null, false);
        CountryCodes.countries.clear();
        CountryCodes.filteredCountries.clear();
        CountryCodes.hotCountries.clear();
        CountryCodes.groups.clear();
        CountryCodes.codeIndex.clear();
        CountryCodes.codeToName.clear();
        CountryCodes.nameToCode.clear();
    }

    @Test
    public void serverErrorFallsBackToTheBundledList() throws Exception {
        Await.until(CountryCodesTest::loaded); // the load the host's start began
        // Forgets what the startup load filled, so this test's server is asked.
        forgetTables();
        AccountServer server = new AccountServer();
        // A riskPages entry for the request name makes the server answer it with an error.
        server.riskPages.put("get.countrycodes", "https://risk.mall.example/v"); // an error answer
        Gateway.setServer(server);

        ACSelectCountryActivity a = Robolectric.buildActivity(ACSelectCountryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.country_list);
        Await.until(() -> loaded() && list.getChildCount() > 0);
        // The fallback list puts 中国大陆 in the first row.
        assertEquals("中国大陆", ((TextView) list.getChildAt(0).findViewById(R.id.country_name)).getText().toString());
        // The fallback tables map the default zone name 中国大陆 to code 86.
        assertEquals("86", CountryCodes.nameToCode.get("中国大陆")); // the screens' default zone name
        // getCountryName resolves code 84 to 越南 from the fallback tables.
        assertEquals("越南", CountryCodes.getCountryName(a, 84));
    }

    @Test
    public void twoLoadsInFlightFillTheTablesOnce() throws Exception {
        Await.until(CountryCodesTest::loaded);
        forgetTables();
        // Both loads are started back to back, before either answer arrives.
        CountryCodes.loadCountries(RuntimeEnvironment.getApplication());
        CountryCodes.loadCountries(RuntimeEnvironment.getApplication());
        // the gateway answers in order: once this third call is answered, both loads are
        final boolean[] answered = {false};
        // A third request on the same service; either outcome sets the flag, since only the
        // answer's arrival matters.
        ThorManager.getInstance().getService(CountryCodes.CountryCodeService.class).fetchCountryCodes(new ThorCallback<String>() {
            @Override public void onSuccess(ThorStatus status, String object) { answered[0] = true; }
            @Override public void onFailure(ThorException failure) { answered[0] = true; }
        });
        Await.until(() -> answered[0]);
        // 12 countries and 4 hot ones are the sizes of a single load, so a second fill would show
        // up here.
        assertEquals(12, CountryCodes.countries.size());
        assertEquals(4, CountryCodes.hotCountries.size());
    }
}
