/*
 * Covers the support, contact-us, call-type and text-page screens, and screens that are started on
 * their own rather than through the main screen. It checks which screen each tap starts and which
 * field errors each form shows. Local helpers read a field's error as a string or null, click
 * buttons found by their label by walking the view tree, and fetch a list row by list id. The wifi
 * helper rewrites every NetworkInfo that Robolectric reports so the call-type screen can tell
 * Wi-Fi from mobile. It must run before that screen is created, because the screen reads it for
 * its first tick.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.linphone.vonecall.CallTypeActivity;
import org.linphone.vonecall.CallingInstructionActivity;
import org.linphone.vonecall.ContactUsActivity;
import org.linphone.vonecall.HowItWorksActivity;
import org.linphone.vonecall.OneCellContactsActivity;
import org.linphone.vonecall.OneCellMessageActivity;
import org.linphone.vonecall.OneCellMoreActivity;
import org.linphone.vonecall.OneCellRecentCallActivity;
import org.linphone.vonecall.OneCellTopUp2Activity;
import org.linphone.vonecall.OneCellTopUp3Activity;
import org.linphone.vonecall.OneCellTopUpActivity;
import org.linphone.vonecall.SupportActivity;
import org.linphone.vonecall.TermsAndConditions;
import org.linphone.vonecall.VoneBuildYourProfileActivity;
import org.linphone.vonecall.VoneCallCallingRateActivity;
import org.linphone.vonecall.VoneCallContactDetailActivity;
import org.linphone.vonecall.VoneCallRechargeHistoryActivity;
import org.linphone.vonecall.VoneCallVerification3Activity;
import org.linphone.vonecall.rest.OneCellUtil;

/** Jobs 12 (support, contact us, access type, text pages) and 13 (screens started directly). */
public class ScreensTest extends AppTestBase {

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Null means no error is set, which lets a test prove that a corrected field lost its
        // earlier error.
        return error == null ? null : error.toString();
    }

    /** Clicks the first button showing this text (the buttons of these screens have no ids). */
    private static void clickButton(View view, String text) {
        // The text must match exactly, case included. Views that are neither a Button nor a
        // ViewGroup are skipped.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static View row(Activity activity, int listId, int position) {
        // Casts the view found by id and hands it to the shared row helper.
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    @Test
    public void supportRowsOpenContactUsHowItWorksAndACallWhenAllowed() {
        SupportActivity support = Robolectric.setupActivity(SupportActivity.class);
        support.findViewById(R.id.linear_email).performClick();
        // started() takes the intent off the queue, so each tap is checked on its own.
        assertEquals(ContactUsActivity.class.getName(), started(support));
        support.findViewById(R.id.linear_how_works).performClick();
        assertEquals(HowItWorksActivity.class.getName(), started(support));

        support.findViewById(R.id.linear_call_us).performClick();
        assertNull(started(support)); // no CALL_PHONE: nothing is dialled
        // After the grant, the same tap starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        support.findViewById(R.id.linear_call_us).performClick();
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5555550100", call.getDataString());
    }

    @Test
    public void contactUsSendsTheMessageAndGoesOn() throws Exception {
        signIn("5550004444", "Cy");
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        fill(activity, R.id.edt_name, "Cy Tester");
        fill(activity, R.id.edtPhone, "5550004444");
        fill(activity, R.id.edt_mail, "cy@example.com");
        fill(activity, R.id.edt_subject, "Refund");
        fill(activity, R.id.edt_msg, "Please refund my last call");
        // Send has no id, so it is found by its label.
        clickButton(activity.getWindow().getDecorView(), "Send");
        // Sending is asynchronous, so the test waits for the next screen before reading the toast
        // and the server's mail list.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The toast repeats the message text.
        assertEquals("Please refund my last call", ShadowToast.getTextOfLatestToast());
        assertEquals(LinphoneActivity.class.getName(), started(activity));
        assertEquals("the user's own address, for the reply", "cy@example.com",
                server.mails().get(server.mails().size() - 1).get("email").getAsString());
    }

    @Test
    public void contactUsFlagsEveryMissingFieldAndSendsNothing() throws Exception {
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        fill(activity, R.id.edt_mail, "cy@example");
        // The click handler is called directly with a null view, so it must not use its argument.
        activity.onClickSendEmailBtn(null);
        // Every bad field is flagged in one pass rather than stopping at the first; "cy@example"
        // fails the email check because it has no domain suffix.
        assertEquals("Please mention the name", error(activity, R.id.edt_name));
        assertEquals("Please mention the Phone Number", error(activity, R.id.edtPhone));
        assertEquals("Enter valid email id", error(activity, R.id.edt_mail));
        assertEquals("Please mention the subject", error(activity, R.id.edt_subject));
        assertEquals("Message is empty!", error(activity, R.id.edt_msg));

        fill(activity, R.id.edt_name, "Cy");
        fill(activity, R.id.edt_mail, "cy@example.com");
        activity.onClickSendEmailBtn(null);
        assertNull(error(activity, R.id.edt_name)); // a fixed field loses its error
        assertNull(error(activity, R.id.edt_mail));
        assertEquals("Please mention the subject", error(activity, R.id.edt_subject));
        assertNull(ShadowDialog.getLatestDialog()); // no request was started
        // idle runs any queued work. No toast and no new screen afterwards confirm that nothing
        // was sent.
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }

    /** Names the networks as a device does (Robolectric leaves the type names null); Wi-Fi connected or not. */
    private static void wifi(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            boolean isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            ReflectionHelpers.setField(info, "mTypeName", isWifi ? "WIFI" : "MOBILE");
            // Only the Wi-Fi entry's state is changed; the mobile entry keeps the state
            // Robolectric gave it.
            if (isWifi) {
                shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            }
        }
    }

    private static String ticked(Activity activity) {
        boolean wifi = ((CheckBox) activity.findViewById(R.id.box_wifiaccess)).isChecked();
        // Returns "both or none" when the boxes agree, so the two-box screen fails any test
        // expecting a single choice.
        return wifi == ((CheckBox) activity.findViewById(R.id.box_accessnum)).isChecked() ? "both or none" : wifi ? "wifi" : "access";
    }

    @Test
    public void accessTypeStoresTheTickedBoxAndUnticksTheOther() {
        // With Wi-Fi down and nothing stored, the screen opens on the access-number box.
        wifi(false);
        CallTypeActivity activity = Robolectric.setupActivity(CallTypeActivity.class);
        assertEquals("access", ticked(activity));
        SharedPreferences prefs = OneCellUtil.getDefaultAppSharedPreferences(activity);

        // Ticking one box stores its value under CallType and unticks the other.
        activity.findViewById(R.id.box_wifiaccess).performClick();
        assertEquals("WifiAccess", prefs.getString("CallType", ""));
        assertEquals("wifi", ticked(activity));
        activity.findViewById(R.id.box_accessnum).performClick();
        assertEquals("DirectCall", prefs.getString("CallType", ""));
        assertEquals("access", ticked(activity));
        activity.findViewById(R.id.box_accessnum).performClick(); // unticking leaves the stored choice
        assertEquals("DirectCall", prefs.getString("CallType", ""));
    }

    @Test
    public void accessTypeOpensOnTheStoredChoiceOnlyWithWifi() {
        // Each case is a stored choice, whether Wi-Fi is connected, and the expected tick. A
        // stored WifiAccess is honoured only while Wi-Fi is up.
        String[][] cases = {{"WifiAccess", "true", "wifi"}, {"DirectCall", "true", "access"}, {"WifiAccess", "false", "access"}};
        for (String[] c : cases) {
            wifi(Boolean.parseBoolean(c[1]));
            // commit() writes the value before the next screen is created and reads it.
            prefs().edit().putString("CallType", c[0]).commit();
            // The failure message joins the case's three values.
            assertEquals(String.join("/", c), c[2], ticked(Robolectric.setupActivity(CallTypeActivity.class)));
        }
    }

    @Test
    public void textPagesShowTheirTitleAndTextAndGoBack() {
        // Each row holds a screen class, its toolbar title and the string resource its page text
        // must equal.
        Object[][] pages = {{CallingInstructionActivity.class, "Calling Instruction", R.string.calling_instruction_text},
                {HowItWorksActivity.class, "How It Works", R.string.how_it_works_text},
                {TermsAndConditions.class, "Terms and Conditions", R.string.terms_text}};
        for (Object[] page : pages) {
            // The cast is unchecked because the row stores the class as an Object.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.setupActivity((Class<? extends Activity>) page[0]);
            assertEquals(page[1], ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(activity.getString((Integer) page[2]), ((TextView) activity.findViewById(R.id.page_text)).getText().toString());
            // The toolbar back button finishes the page.
            activity.findViewById(R.id.toolbar_back_btn).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void directlyStartedScreensOpenTheirNextScreens() {
        OneCellRecentCallActivity recent = Robolectric.setupActivity(OneCellRecentCallActivity.class);
        assertEquals("Top up", text(row(recent, R.id.left_drawer, 2), R.id.menu_name));
        // Drawer positions and the screen each one starts. The tap goes to the row's menu_layout
        // child, not the row itself.
        Object[][] menu = {{2, OneCellTopUpActivity.class}, {3, OneCellContactsActivity.class}, {4, OneCellMessageActivity.class},
                {6, VoneCallCallingRateActivity.class}, {7, OneCellMoreActivity.class}};
        for (Object[] entry : menu) {
            row(recent, R.id.left_drawer, (Integer) entry[0]).findViewById(R.id.menu_layout).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(recent));
        }
        // Position 10 logs out, which finishes the screen instead of starting one.
        row(recent, R.id.left_drawer, 10).findViewById(R.id.menu_layout).performClick(); // Logout
        assertTrue(recent.isFinishing());
        // Tapping the first recent call opens Top up.
        row(recent, R.id.recycler_call_detail, 0).findViewById(R.id.recent_call_layout).performClick();
        assertEquals(OneCellTopUpActivity.class.getName(), started(recent));

        OneCellContactsActivity contacts = Robolectric.setupActivity(OneCellContactsActivity.class);
        row(contacts, R.id.contact_list_recycler, 0).findViewById(R.id.recent_call_layout).performClick();
        assertEquals(VoneCallContactDetailActivity.class.getName(), started(contacts));

        OneCellMessageActivity messages = Robolectric.setupActivity(OneCellMessageActivity.class);
        // The message list is built with ten rows.
        assertEquals(10, ((RecyclerView) messages.findViewById(R.id.message_recycler)).getAdapter().getItemCount());

        OneCellMoreActivity more = Robolectric.setupActivity(OneCellMoreActivity.class);
        more.findViewById(R.id.linear_call_rate).performClick();
        assertEquals(VoneCallCallingRateActivity.class.getName(), started(more));

        OneCellTopUpActivity topUp = Robolectric.setupActivity(OneCellTopUpActivity.class);
        clickButton(topUp.getWindow().getDecorView(), "Credit / Debit card");
        assertEquals(OneCellTopUp2Activity.class.getName(), started(topUp));
        clickButton(topUp.getWindow().getDecorView(), "Recharge history");
        assertEquals(VoneCallRechargeHistoryActivity.class.getName(), started(topUp));

        // A user JSON is stored before the screen opens, and its balance is shown as "$12.50".
        prefs().edit()
                .putString("user_detail", "{\"phone\":\"5550005555\",\"balance\":\"12.50\"}").commit();
        VoneCallVerification3Activity verification = Robolectric.setupActivity(VoneCallVerification3Activity.class);
        assertEquals("$12.50", ((TextView) verification.findViewById(R.id.balance_view)).getText().toString());
        clickButton(verification.getWindow().getDecorView(), "Submit");
        assertEquals(VoneBuildYourProfileActivity.class.getName(), started(verification));
    }

    @Test
    public void topUpAmountTilesAndCardFormsValidate() {
        OneCellTopUp2Activity topUp2 = Robolectric.setupActivity(OneCellTopUp2Activity.class);
        TextView tile3 = topUp2.findViewById(R.id.select_amount_3_view);
        tile3.performClick();
        // On this screen tile 3 is "15$", with the sign after the amount.
        assertEquals("15$", ((TextView) topUp2.findViewById(R.id.select_amount_view)).getText().toString());
        // The chosen tile turns white, while the others keep colorA.
        assertEquals(Color.WHITE, tile3.getCurrentTextColor());
        assertEquals(topUp2.getColor(R.color.colorA), ((TextView) topUp2.findViewById(R.id.select_amount_1_view)).getCurrentTextColor());

        fill(topUp2, R.id.card_number_text, "411111111111111"); // 15 digits
        // A 4-digit CVV is refused here.
        fill(topUp2, R.id.cvv_text, "1234");
        // One submit flags first name, card, CVV and year together.
        topUp2.onClickSubmitPaymentBtn(null);
        assertEquals("Please enter first name", error(topUp2, R.id.first_name_text));
        assertEquals("Please enter valid card no", error(topUp2, R.id.card_number_text));
        assertEquals("Please enter cvv", error(topUp2, R.id.cvv_text));
        assertEquals("Please enter year", error(topUp2, R.id.year_text));

        OneCellTopUp3Activity topUp3 = Robolectric.setupActivity(OneCellTopUp3Activity.class);
        fill(topUp3, R.id.card_number_text, "4111111111111111");
        fill(topUp3, R.id.zip_postal_code_text, "12345");
        // Each pair is a month entry and the error it must give. 13 and 00 are out of range, the
        // single digit 1 counts as missing, and 12 passes.
        String[][] months = {{"13", "Please enter correct month"}, {"00", "Please enter correct month"},
                {"1", "Please enter month"}, {"12", null}};
        for (String[] month : months) {
            fill(topUp3, R.id.month_text, month[0]);
            topUp3.onClickSubmitPaymentBtn(null);
            // The failure message names the month being tried.
            assertEquals(month[0], month[1], error(topUp3, R.id.month_text));
        }
        // 16 digits pass on this screen.
        assertNull(error(topUp3, R.id.card_number_text));
        // A 5-digit zip is refused, and the 6-digit entry below passes, which moves the first
        // error on to the city.
        assertEquals("Please enter zip/postal code", error(topUp3, R.id.zip_postal_code_text));
        fill(topUp3, R.id.zip_postal_code_text, "123456");
        topUp3.onClickSubmitPaymentBtn(null);
        assertNull(error(topUp3, R.id.zip_postal_code_text));
        assertEquals("Please enter city", error(topUp3, R.id.city_text));
    }
}
