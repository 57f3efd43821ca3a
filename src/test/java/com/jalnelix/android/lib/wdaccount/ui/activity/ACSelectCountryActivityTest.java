/*
 * Tests the country picker. A touch at the bottom of the side letter bar must scroll the list to
 * the first country under "Z", and tapping that row must finish the screen with result code 4, the
 * country's code and its name. The second part checks that the adapter gives no header to an entry
 * with an empty index letter. The screen and the test share the static
 * CountryCodes.filteredCountries list, so the test removes the entry it adds.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.wdaccount.model.ACStatusResult;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.adapter.CountryPickerAdapter;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACSelectCountryActivityTest {

    /**
     * Sends a down and an up event at the same time and spot, horizontally centred, at the given
     * height.
     */
    private static void touch(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    @Test
    public void sideBarScrollsToTheLetterAndARowIsTheResult() {
        Gateway.setServer(new AccountServer());
        ACSelectCountryActivity a = Robolectric.buildActivity(ACSelectCountryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.country_list);
        // The country list loads after setup, so the test waits for both the data and the first
        // rows.
        Await.until(() -> !CountryCodes.filteredCountries.isEmpty() && list.getChildCount() > 0);

        // the last letter, off screen: the list moves to the first country under it
        View sideBar = a.findViewById(R.id.side_bar);
        // The last pixel row inside the bar's bottom padding is where the last letter sits; for a
        // height of 1000 and a bottom padding of 20 the touch lands at y 979.
        touch(sideBar, sideBar.getHeight() - sideBar.getPaddingBottom() - 1);
        int z = CountryCodes.indexOfCode("Z");
        assertTrue(z > 0);
        // The Z row must start off screen; otherwise the scroll check below would prove nothing.
        assertTrue(list.getLayoutManager().findViewByPosition(z) == null);
        // The scroll completes after the touch, so the test waits for the row to be laid out.
        Await.until(() -> list.getLayoutManager().findViewByPosition(z) != null);
        String name = CountryCodes.filteredCountries.get(z).message;

        View row = list.getLayoutManager().findViewByPosition(z);
        assertEquals(name, ((TextView) row.findViewById(R.id.country_name)).getText().toString());
        row.performClick();
        assertTrue(a.isFinishing());
        // The screen finishes with result code 4 and returns the chosen entry.
        assertEquals(4, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // -1 is only the default for a missing extra, so a missing code fails the assertion.
        assertEquals(CountryCodes.filteredCountries.get(z).code, result.getIntExtra("mCode", -1));
        assertEquals(name, result.getStringExtra("mZoneName"));

        // an entry with an empty index letter gets no header, as its title holder expects
        ACStatusResult blank = new ACStatusResult();
        blank.url = "";
        CountryCodes.filteredCountries.add(blank);
        assertEquals(-1, new CountryPickerAdapter().getHeaderId(CountryCodes.filteredCountries.size() - 1));
        // Removing it restores the shared static list for later tests.
        CountryCodes.filteredCountries.remove(blank);
    }
}
