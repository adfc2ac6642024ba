/*
 * Drives the dialer from the main screen. openDialer opens the main screen, logs the SIP account
 * in when asked, and taps the make-a-call button. pickCountry taps the country button and checks
 * that CountryCodeActivity was started for a result. dial types a number and taps call. Each test
 * feeds the country screen's result back to the main screen, then checks that the shown address
 * and the SIP engine's current call URI agree.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import org.linphone.sqlitedb.CountryListDB;
import org.linphone.vonecall.CountryCodeActivity;

/** Job 7: the dialer, its country code from CountryCodeActivity, and the call through the SIP engine. */
public class DialerTest extends MainScreenTestBase {

    /**
     * Passing false leaves the SIP account logged out, which the second test relies on to prove no
     * call is placed.
     */
    private static LinphoneActivity openDialer(JsonObject user, boolean withAccount) {
        LinphoneActivity main = openMain();
        if (withAccount) {
            logInSip(user);
        }
        click(main, R.id.btn_makeacall);
        assertTrue(shown(main) instanceof DialerFragment);
        return main;
    }

    private static void dial(Activity main, String number) {
        fill(main, R.id.dialer_number, number);
        click(main, R.id.dialer_call_btn);
    }

    private static ShadowActivity.IntentForResult pickCountry(Activity main) {
        click(main, R.id.dialer_country_btn);
        // The returned request carries the intent that later builds the country screen and is
        // handed back to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CountryCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void countryPickedInCountryCodeScreenPrefixesTheCalledNumber() throws Exception {
        LinphoneActivity main = openDialer(signIn("5552070001", "Cal"), true);
        ShadowActivity.IntentForResult started = pickCountry(main);

        CountryCodeActivity countries = Robolectric.buildActivity(CountryCodeActivity.class, started.intent).setup().get();
        RecyclerView list = countries.findViewById(R.id.country_code_recycler);
        // The country list fills after setup, so the first row is tapped only once the adapter has
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        assertTrue(countries.isFinishing());
        // The row tap must finish the screen with result code 2; the dialer is handed this same
        // code below.
        assertEquals(2, shadowOf(countries).getResultCode());
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("India", result.getStringExtra("Country_Name"));
        assertEquals("01191", result.getStringExtra("Country_Code"));
        // Tapping a row also leaves the listed countries stored in CountryListDB.
        assertTrue("rows stored", new CountryListDB(countries).getAllCountryList().stream()
                .anyMatch(c -> "01191".equals(c.getDialCode())));

        shadowOf(main).receiveResult(started.intent, 2, result);
        assertEquals("India", text(main, R.id.dialer_country_btn));
        dial(main, "5551234567");
        // The chosen code goes before the typed digits: 01191 followed by 5551234567 gives
        // 011915551234567 as the SIP user.
        String called = "sip:011915551234567@" + DOMAIN;
        assertEquals(called, text(main, R.id.dialer_address));
        assertEquals(called, LinphoneManager.getLc().getCurrentCall().asStringUriOnly());
    }

    @Test
    public void noCallWithoutAccountOrNumberAndCancelledPickKeepsNoPrefix() throws Exception {
        JsonObject user = signIn("5552070002", "Dee");
        LinphoneActivity main = openDialer(user, false);
        assertEquals("Not registered", text(main, R.id.status_text));
        dial(main, "5551234567");
        assertEquals("Not registered", ShadowToast.getTextOfLatestToast());
        assertNull("no call without an account", LinphoneManager.getLc().getCurrentCall());

        logInSip(user);
        // Dropping the earlier toast makes the null check below prove that the blank number raised
        // none.
        ShadowToast.reset();
        // A number made only of spaces counts as empty, so no call starts.
        dial(main, "  ");
        assertNull("no call for an empty number", LinphoneManager.getLc().getCurrentCall());
        assertNull(ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult started = pickCountry(main);
        // A cancelled pick returns no intent, so the label stays "Country" and 4420 is called as
        // sip:4420 at the domain with no prefix.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null); // Back on the country list
        assertEquals("Country", text(main, R.id.dialer_country_btn));
        dial(main, "4420");
        assertEquals("sip:4420@" + DOMAIN, text(main, R.id.dialer_address));
        assertEquals("sip:4420@" + DOMAIN, LinphoneManager.getLc().getCurrentCall().asStringUriOnly());
    }
}
