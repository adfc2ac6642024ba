/*
 * Exercises card recharge on the main screen's Recharge tab and the recharge history reached from
 * Home. openRecharge must come first in each flow: it switches tabs and waits for the saved-card
 * list, whose arrival resets the card field and would wipe anything typed earlier. The form is
 * then filled as amount, card, CVV, expiry through pickExpiry and the agree box. After that,
 * payAndWaitForToast presses Pay now and returns the toast text. The server's setPaid switch
 * decides whether billing succeeds, and it is always turned off again in finally so other tests
 * see unpaid billing.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.linphone.vonecall.TermsAndConditions;
import org.linphone.vonecall.VoneCallRechargeHistoryActivity;
import org.linphone.vonecall.fragment.OneCellTopUp2Fragment;

/** Job 8: recharge by card (OneCellTopUp2Fragment) and, after it, the user's own recharge history. */
public class RechargeTest extends MainScreenTestBase {

    /** The Recharge tab, once its saved-card list has loaded (that load resets the card field). */
    private static Spinner openRecharge(Activity main) throws Exception {
        click(main, R.id.tab_recharge);
        assertTrue(shown(main) instanceof OneCellTopUp2Fragment);
        Spinner cards = main.findViewById(R.id.spinner_savecard);
        // Waits for the spinner's adapter, then calls idle so the field reset it triggers runs
        // before the caller types anything.
        waitFor(() -> cards.getAdapter() != null);
        idle();
        return cards;
    }

    private static void pickExpiry(Activity main) {
        click(main, R.id.month_text);
        // Accepts the picker's preset with the positive button. The check below shows the preset
        // is the current year and month, in "yyyy MMMM" form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new SimpleDateFormat("yyyy MMMM").format(new Date()), text(main, R.id.month_text));
    }

    private static void tick(Activity main, int id) {
        ((CheckBox) main.findViewById(id)).setChecked(true);
    }

    private static String payAndWaitForToast(Activity main) throws Exception {
        // Clearing the last toast first stops an older toast from ending the wait.
        ShadowToast.reset();
        click(main, R.id.btn_paynow);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paidRechargeUpdatesBalancesAndShowsOnlyInTheUsersOwnRechargeHistory() throws Exception {
        String phone = "5552080001";
        String otherPhone = "5552080091";
        signIn(phone, "Eve");
        // A second verified user gives the server someone else's recharge to keep out of this
        // user's history.
        post("verify_phone_number", "{\"phone_number\":\"" + otherPhone + "\"}");
        LinphoneActivity main = openMain();
        openRecharge(main);
        click(main, R.id.select_amount_3_view);
        // Tile 3 on this tab is $20.
        assertEquals("$20", text(main, R.id.select_amount_view));
        fill(main, R.id.card_number_text, "4111111111111234");
        fill(main, R.id.cvv_text, "123");
        pickExpiry(main);
        tick(main, R.id.box_agree);
        server.setPaid(true);
        String toast;
        try {
            // Posted before paying, so the history holds both recharges and must filter by user.
            post("Recharge", "{\"phone_number\":\"" + otherPhone + "\",\"amount\":\"50\"}"); // someone else's recharge
            toast = payAndWaitForToast(main);
        } finally {
            server.setPaid(false);
        }
        assertEquals("Recharge successful", toast);
        // A $20 payment on a zero balance shows in three places: the tab label, the stored user
        // JSON and the status fragment.
        assertEquals("$20.00", text(main, R.id.txt_bal));
        assertEquals("20.00", storedUser().get("balance").getAsString());
        assertEquals("$20.00", ((TextView) main.getStatusFragment().getView().findViewById(R.id.status_balance)).getText().toString());

        click(main, R.id.tab_home);
        assertEquals("Current Balance $20.00", text(main, R.id.balance_view));
        click(main, R.id.report_btn);
        // Dialogs are counted before the history screen opens, so the check below proves exactly
        // one request, with today as both dates.
        int dialogs = ShadowDialog.getShownDialogs().size();
        VoneCallRechargeHistoryActivity history = Robolectric.buildActivity(VoneCallRechargeHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        assertEquals(today, text(history, R.id.from_date_view));
        assertEquals(today, text(history, R.id.to_date_view));
        assertEquals("one request, for today", dialogs + 1, ShadowDialog.getShownDialogs().size());
        RecyclerView rows = history.findViewById(R.id.recycler_recharge_detail);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("only the user's own recharge", 1, rows.getAdapter().getItemCount());
        // Only this user's $20 appears; the other user's $50 is excluded, and the amount is
        // written with the sign after it.
        assertEquals("20.00$", text(row(rows, 0), R.id.amount_view));
    }

    @Test
    public void payNowValidatesThenUnpaidFailsKeepsBalanceAndSavesTheCardForPickingAndRemoval() throws Exception {
        signIn("5552080002", "Fay");
        LinphoneActivity main = openMain();
        openRecharge(main);
        click(main, R.id.txt_readmore);
        assertEquals(TermsAndConditions.class.getName(), started(main));

        // Save card is ticked before any payment, so even the failed payment below stores the
        // card.
        tick(main, R.id.box_save_card);
        fill(main, R.id.card_number_text, "4111111111111234");
        fill(main, R.id.cvv_text, "123");
        // Validation runs in this order: the agree box, then the card (15 digits refused), then
        // the CVV (2 digits refused).
        click(main, R.id.btn_paynow);
        assertEquals("Agree with terms", ((CheckBox) main.findViewById(R.id.box_agree)).getError().toString());
        tick(main, R.id.box_agree);
        fill(main, R.id.card_number_text, "411111111111123");
        click(main, R.id.btn_paynow);
        assertEquals("Please enter valid card no", ((EditText) main.findViewById(R.id.card_number_text)).getError().toString());
        fill(main, R.id.card_number_text, "4111111111111234");
        fill(main, R.id.cvv_text, "12");
        click(main, R.id.btn_paynow);
        assertEquals("Please enter cvv", ((EditText) main.findViewById(R.id.cvv_text)).getError().toString());
        assertNull("no request (no progress dialog) for invalid input", ShadowDialog.getLatestDialog());

        fill(main, R.id.cvv_text, "123");
        pickExpiry(main);
        // With billing unpaid the toast reports failure and the balance stays at 0.00.
        assertEquals("Payment not completed: billing is not available", payAndWaitForToast(main));
        assertEquals("$0.00", text(main, R.id.txt_bal));
        assertEquals("0.00", storedUser().get("balance").getAsString());

        // Reopening the tab reloads the cards. "None" is always the first entry, and the saved
        // card shows masked to its last four digits.
        Spinner cards = openRecharge(main);
        assertEquals("the failed payment's card only", 2, cards.getAdapter().getCount());
        assertEquals("None", cards.getItemAtPosition(0).toString());
        assertEquals("XXXXXXXXXXXX1234", cards.getItemAtPosition(1).toString());
        // Choosing a saved card puts the masked number in the field, locks it, and hides Save
        // card, since that card is already stored.
        cards.setSelection(1);
        idle();
        EditText cardField = main.findViewById(R.id.card_number_text);
        assertEquals("XXXXXXXXXXXX1234", cardField.getText().toString());
        assertFalse(cardField.isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.box_save_card).getVisibility());

        ShadowToast.reset();
        // The delete icon removes the selected card. The list then shrinks to "None" alone.
        click(main, R.id.img_dlt);
        waitFor(() -> "Card removed".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> cards.getAdapter().getCount() == 1);
        assertEquals("None", cards.getItemAtPosition(0).toString());
    }

    @Test
    public void aSavedCardPaysWithItsOwnExpiryAndNoneAsksForAMonthAgain() throws Exception {
        String phone = "5552080003";
        String customer = signIn(phone, "Gus").get("customer_id").getAsString();
        // Seeds one saved card with its own expiry, so the tab opens with "None" plus that card.
        post("Recharge", "{\"phone_number\":\"" + phone + "\",\"first_name\":\"Gus\",\"card_number\":\"4000000000000002\",\"cvv\":\"123\","
                + "\"exp_date\":\"2031-02\",\"save_card\":\"1\"}");
        LinphoneActivity main = openMain();
        Spinner cards = openRecharge(main);
        // The month is picked first, so choosing the saved card can be seen replacing it with
        // 2031-02.
        pickExpiry(main);
        tick(main, R.id.box_save_card); // the payment saves its card again, with the expiry it sends
        cards.setSelection(1);
        idle();
        assertEquals("2031-02", text(main, R.id.month_text));
        fill(main, R.id.cvv_text, "123");
        tick(main, R.id.box_agree);
        assertEquals("Payment not completed: billing is not available", payAndWaitForToast(main));
        // Two entries now exist. The second carries 2031-02, so the payment sent the saved card's
        // expiry, not the picked month.
        JsonArray saved = post("get_user_saved_card", "{\"customer_id\":\"" + customer + "\"}").getAsJsonArray("user_data");
        assertEquals(2, saved.size());
        assertEquals("2031-02", saved.get(1).getAsJsonObject().get("sa_card_exp").getAsString());

        cards.setSelection(0); // back to typing a card: its expiry has to be picked
        idle();
        fill(main, R.id.card_number_text, "4111111111111234");
        fill(main, R.id.cvv_text, "123");
        tick(main, R.id.box_agree);
        click(main, R.id.btn_paynow);
        // Returning to "None" clears the expiry, so a typed card needs a month picked again.
        assertEquals("Please select expiry date", ((TextView) main.findViewById(R.id.month_text)).getError().toString());
    }

    @Test
    public void aPaymentThatFailsAfterTheScreenIsGoneOnlyClosesItsDialog() throws Exception {
        signIn("5552080004", "Hal");
        ActivityController<LinphoneActivity> controller = Robolectric.buildActivity(LinphoneActivity.class).setup();
        LinphoneActivity main = controller.get();
        openRecharge(main);
        fill(main, R.id.card_number_text, "4111111111111234");
        fill(main, R.id.cvv_text, "123");
        pickExpiry(main);
        tick(main, R.id.box_agree);
        // A closed port makes the request fail only after the activity has been destroyed.
        System.setProperty("vonecall.base_url", "http://127.0.0.1:1/"); // nothing listens there
        try {
            main.findViewById(R.id.btn_paynow).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The screen is torn down while the request is pending. The test passes once the
            // progress dialog is dismissed without the screen.
            controller.pause().stop().destroy();
            waitFor(() -> !progress.isShowing());
        } finally {
            // Restored in finally, so later tests reach the test server again.
            System.setProperty("vonecall.base_url", server.baseUrl());
        }
    }
}
