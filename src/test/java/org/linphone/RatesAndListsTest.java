/*
 * Checks three list screens against the test server. The calling-rate list recomputes its minutes
 * column from the amount spinner, and a search field narrows it. The country-code list is stored
 * locally, and the tapped country goes back as the activity result. The access-number list filters
 * by city or by number prefix. Each test first waits for its list to hold a known row count, then
 * edits the search text or spinner and reads columns back. The error-path test points the
 * vonecall.base_url property elsewhere and restores it in finally, so later tests still reach the
 * normal server.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.linphone.sqlitedb.CountryListDB;
import org.linphone.vonecall.AccessNumberActivity;
import org.linphone.vonecall.CountryCodeActivity;
import org.linphone.vonecall.VoneCallCallingRateActivity;

/** Jobs 9 and 10: calling rates, country codes, access numbers. */
public class RatesAndListsTest extends AppTestBase {

    /**
     * Sets the spinner by position, then calls idle() so queued work, such as the selection
     * callback that recomputes minutes, has run before the caller reads rows.
     */
    private static void selectAmount(android.app.Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        idle();
    }

    @Test
    public void callingRatesShowMinutesForTheChosenAmount() throws Exception {
        // Created only: the country list arrives before the spinner has reported any amount.
        ActivityController<VoneCallCallingRateActivity> controller = Robolectric.buildActivity(VoneCallCallingRateActivity.class).create();
        // The rows are read before start(), so they must already hold minutes for the default
        // amount at position 0: 500 cents / 2.5 = 200.
        RecyclerView list = loaded(controller.get(), R.id.contact_list_recycler, 5);
        assertEquals("India", text(row(list, 0), R.id.country_name_view));
        assertEquals("200", text(row(list, 0), R.id.txt_min)); // $5 at 2.5 cents a minute

        VoneCallCallingRateActivity activity = controller.start().resume().visible().get();
        // The same RecyclerView is read again, so changing the amount has to update rows that are
        // already shown: 1000 cents / 2.5 = 400.
        selectAmount(activity, 1); // $10
        assertEquals("400", text(row(list, 0), R.id.txt_min));
        // The rate column does not depend on the amount.
        assertEquals("2.5", text(row(list, 0), R.id.rate1_view));
    }

    @Test
    public void rateFilterStartsAtTheThirdLetterAndKeepsThroughAmountChanges() throws Exception {
        VoneCallCallingRateActivity activity = Robolectric.setupActivity(VoneCallCallingRateActivity.class);
        RecyclerView list = loaded(activity, R.id.contact_list_recycler, 5);
        EditText search = activity.findViewById(R.id.search_text);

        // Letters go in one at a time, so the text listener sees the one-letter and two-letter
        // states that a single setText would skip.
        search.getText().append("P");
        search.getText().append("a");
        assertEquals(5, list.getAdapter().getItemCount()); // one or two letters: whole list
        search.getText().append("k");
        assertEquals(List.of("Pakistan"), column(list, R.id.country_name_view)); // case-insensitive prefix

        // 2000 cents / 4.2 = 476.19, shown as 476. Only the Pakistan row is left, so the filter
        // outlives the amount change.
        selectAmount(activity, 3); // $20 at 4.2 -> 476.19 minutes, filter kept
        assertEquals(List.of("476"), column(list, R.id.txt_min));

        search.getText().delete(2, 3); // back to "Pa": a deletion at the third letter filters again
        assertEquals(List.of("Pakistan"), column(list, R.id.country_name_view));
        search.getText().clear(); // removing two letters filters with "" -> every country
        assertEquals(5, list.getAdapter().getItemCount());

        // Three letters that match nothing leave the list empty; it does not fall back to the
        // whole list.
        for (char c : "xyz".toCharArray()) {
            search.getText().append(c);
        }
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void countryCodeListIsStoredAndTheTappedCountryReturned() throws Exception {
        CountryCodeActivity activity = Robolectric.setupActivity(CountryCodeActivity.class);
        RecyclerView list = loaded(activity, R.id.country_code_recycler, 5);
        // The same five countries come back from the local CountryListDB, so loading the screen
        // also stores the list.
        assertEquals(5, new CountryListDB(activity).getAllCountryList().size());

        View mexico = row(list, 1);
        assertEquals("Mexico", text(mexico, R.id.txt_countryname));
        assertEquals("52", text(mexico, R.id.txt_countrycode)); // shown without the 011 prefix
        mexico.findViewById(R.id.country_code_layout).performClick();

        // The result code is 2, not RESULT_OK, so a caller has to match on that value.
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Mexico", result.getStringExtra("Country_Name"));
        // The code is shown as "52" but returned with the prefix, as "01152".
        assertEquals("01152", result.getStringExtra("Country_Code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryCodeErrorAnswerClosesTheDialog() throws Exception {
        System.setProperty("vonecall.base_url", server.baseUrl().replace("calling_api/", "")); // no such API: 404
        try {
            CountryCodeActivity activity = Robolectric.setupActivity(CountryCodeActivity.class);
            // The dialog is captured before waiting, so the test can check that the error answer
            // dismissed it.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
            assertFalse(progress.isShowing());
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests on the 404
            // address.
            System.setProperty("vonecall.base_url", server.baseUrl());
        }
    }

    @Test
    public void accessNumbersFilterByCityOrNumberPrefix() throws Exception {
        AccessNumberActivity activity = Robolectric.setupActivity(AccessNumberActivity.class);
        RecyclerView list = loaded(activity, R.id.access_number_recycler, 4);
        assertEquals("2125550147", text(row(list, 0), R.id.access_num));
        EditText search = activity.findViewById(R.id.search_countryname);

        // Surrounding spaces and upper case still match both cities, so the query is trimmed and
        // compared as a case-insensitive city prefix.
        search.setText(" NEW ");
        assertEquals(List.of("New York", "Newark"), column(list, R.id.city));
        // A digit query matches a number prefix. The same filter narrows the language column with
        // the row.
        search.setText("213");
        assertEquals(List.of("Los Angeles"), column(list, R.id.city));
        assertEquals(List.of("Spanish"), column(list, R.id.acces_lang));
        search.setText("york"); // prefix only, not anywhere in the name
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty query brings back all four rows.
        search.setText("");
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
