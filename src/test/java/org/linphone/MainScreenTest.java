/*
 * Checks the main screen's home page, bottom tabs and More tiles for a signed-in user. One test
 * first records a paid recharge on the backend, then signs in again so the stored user carries the
 * recharge date and balance. It then checks the home fields and the status bar that appears with
 * the dialer. The home buttons must each open their fragment or activity. The other test walks the
 * bottom tabs and taps every More tile in order, matching each to the screen it starts.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import org.linphone.vonecall.AccessNumberActivity;
import org.linphone.vonecall.CallHistoryActivity;
import org.linphone.vonecall.CallTypeActivity;
import org.linphone.vonecall.CallingInstructionActivity;
import org.linphone.vonecall.ProfileActivity;
import org.linphone.vonecall.SupportActivity;
import org.linphone.vonecall.TransactionHistoryActivity;
import org.linphone.vonecall.VoneCallCallingRateActivity;
import org.linphone.vonecall.VoneCallRechargeHistoryActivity;
import org.linphone.vonecall.fragment.MoreFrag;
import org.linphone.vonecall.fragment.OneCellTopUp2Fragment;
import org.linphone.vonecall.fragment.VoneHomeFragment;

/** Job 6: the main screen, its home buttons, bottom tabs, More tiles and status bar. */
public class MainScreenTest extends MainScreenTestBase {

    /**
     * The stamp's characters 5 to 6 hold the month, 8 to 9 the day, and 0 to 3 the year. They are
     * rejoined month first with dashes.
     */
    private static String usDay(String stamp) { // "yyyy-MM-dd hh:mm:ss" -> "MM-dd-yyyy"
        return stamp.substring(5, 7) + "-" + stamp.substring(8, 10) + "-" + stamp.substring(0, 4);
    }

    @Test
    public void homeShowsStoredUserAndItsButtonsOpenDialerRechargeReportAndRates() throws Exception {
        String phone = "5552060001";
        signIn(phone, "Ann");
        // The recharge is posted while the server counts it as paid. The finally block turns that
        // off again so later tests are not affected.
        server.setPaid(true);
        try {
            post("Recharge", "{\"phone_number\":\"" + phone + "\",\"amount\":\"12.5\"}");
        } finally {
            server.setPaid(false);
        }
        // Signing in again fetches the user after the recharge, so last_recharge and the balance
        // are filled.
        JsonObject user = signIn(phone, null); // signs in again: the stored user now has a recharge
        LinphoneActivity main = openMain();
        // The SIP login comes after the main screen opens, since logInSip needs the
        // LinphoneManager.
        logInSip(user);

        assertTrue(shown(main) instanceof VoneHomeFragment);
        assertEquals(phone, text(main, R.id.mobile_no_text));
        assertEquals(usDay(user.get("last_login").getAsString()), text(main, R.id.last_login_view));
        assertEquals(usDay(user.get("last_recharge").getAsString()), text(main, R.id.last_recharge_view));
        // An amount of 12.5 is shown with two decimals as $12.50.
        assertEquals("Current Balance $12.50", text(main, R.id.balance_view));
        View status = main.getStatusFragment().getView();
        // The status bar stays hidden on the home page and shows only once the dialer opens.
        assertEquals("status bar hidden until the dialer opens", View.GONE, status.getVisibility());

        click(main, R.id.btn_makeacall);
        assertTrue(shown(main) instanceof DialerFragment);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The status line names the SIP identity that logInSip registered.
        assertEquals("Registered as sip:ani1" + phone + "@" + DOMAIN, text(main, R.id.status_text));
        assertEquals("$12.50", text(main, R.id.status_balance));

        // The tabs return to home before each button, since the previous button replaced the home
        // fragment.
        click(main, R.id.tab_home);
        click(main, R.id.recharge_btn);
        assertTrue(shown(main) instanceof OneCellTopUp2Fragment);

        click(main, R.id.tab_home);
        click(main, R.id.report_btn);
        assertEquals(VoneCallRechargeHistoryActivity.class.getName(), started(main));
        // The rate button is tapped without going back home, because the report button started an
        // activity and left the home fragment in place.
        click(main, R.id.rate_btn);
        assertEquals(VoneCallCallingRateActivity.class.getName(), started(main));
    }

    @Test
    public void bottomTabsSwapFragmentsAndMoreTilesOpenTheirScreens() throws Exception {
        signIn("5552060002", "Ben");
        LinphoneActivity main = openMain();

        click(main, R.id.tab_recharge);
        assertTrue(shown(main) instanceof OneCellTopUp2Fragment);
        click(main, R.id.tab_more);
        assertTrue(shown(main) instanceof MoreFrag);
        assertEquals("Ben Tester", text(main, R.id.txt_username));
        // The stored ten-digit phone is shown in the +1 (555) 206-0002 style.
        assertEquals("+1 (555) 206-0002", text(main, R.id.txt_mobile));

        // The tiles must keep this order; tile i is matched with targets[i].
        Class<?>[] targets = {CallTypeActivity.class, VoneCallCallingRateActivity.class, ProfileActivity.class,
                AccessNumberActivity.class, SupportActivity.class, CallingInstructionActivity.class,
                TransactionHistoryActivity.class, CallHistoryActivity.class};
        RecyclerView tiles = main.findViewById(R.id.recycler_more);
        // Checking the count first makes an extra or missing tile fail here rather than in the
        // loop.
        assertEquals(targets.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < targets.length; i++) {
            row(tiles, i).findViewById(R.id.main_linearlayout).performClick();
            assertEquals("tile " + i, targets[i].getName(), started(main));
        }

        click(main, R.id.tab_home);
        assertTrue(shown(main) instanceof VoneHomeFragment);
    }
}
