/*
 * Walks the sign-up path: the splash screen's timed routing, the terms check on the launch screen,
 * sending a phone number, and entering the SMS code. The splash screen routes on the stored user.
 * With none it goes to the launcher, with an unnamed user to profile building, and with a named
 * user to the main screen. Code-screen tests build the activity from an intent carrying
 * user_phone_no, the extra the phone screen passes on. After each branch they check prefs, the
 * stored user and the SIP identity.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.linphone.vonecall.OneCellLunchActivity;
import org.linphone.vonecall.OneCellVerification2Activity;
import org.linphone.vonecall.OneCellVerificationActivity;
import org.linphone.vonecall.VoneBuildYourProfileActivity;
import org.linphone.vonecall.VoneCallSplashActivity;

/** Jobs 1-4: splash routing, launch screen, phone verification, code verification. */
public class SignUpTest extends AppTestBase {

    private static OneCellVerification2Activity codeScreen(String phone) {
        // The phone number goes in the same extra that the phone screen sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneCellVerification2Activity.class)
                .putExtra("user_phone_no", phone);
        return Robolectric.buildActivity(OneCellVerification2Activity.class, intent).setup().get();
    }

    private static String splashAfter3s() {
        VoneCallSplashActivity splash = Robolectric.setupActivity(VoneCallSplashActivity.class);
        // Advancing 2900 ms and then 100 ms proves the move happens at the 3 s mark and not
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("nothing before 3 s", started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return started(splash);
    }

    @Test
    public void splashRoutesOnStoredUser() throws Exception {
        // No stored user: the splash goes to the launcher, which forwards to the launch screen and
        // finishes.
        assertEquals(LinphoneLauncherActivity.class.getName(), splashAfter3s());
        LinphoneLauncherActivity launcher = Robolectric.setupActivity(LinphoneLauncherActivity.class);
        assertEquals(OneCellLunchActivity.class.getName(), started(launcher));
        assertTrue(launcher.isFinishing());

        // A signed-in user without a first name is sent to build a profile.
        signIn("5550001001", null);
        assertEquals(VoneBuildYourProfileActivity.class.getName(), splashAfter3s());

        signIn("5550001001", "Ann");
        assertEquals(LinphoneActivity.class.getName(), splashAfter3s());
    }

    @Test
    public void getStartedNeedsTermsTicked() {
        OneCellLunchActivity activity = Robolectric.setupActivity(OneCellLunchActivity.class);
        activity.onClickGetStartBtn(null);
        assertEquals("Please Accept Terms Policy", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        ((CheckBox) activity.findViewById(R.id.box_terms_policy)).performClick();
        activity.onClickGetStartBtn(null);
        assertEquals(OneCellVerificationActivity.class.getName(), started(activity));
    }

    @Test
    public void phoneNumberOpensCodeScreen() throws Exception {
        online(false); // the screen opens offline; the network is back before the number is sent
        OneCellVerificationActivity activity = Robolectric.setupActivity(OneCellVerificationActivity.class);
        online(true);
        fill(activity, R.id.mobile_no_text, "5550002001");
        activity.onClickSendCodeBtn(null);
        // The request is asynchronous. The test waits for the next screen before reading its
        // intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneCellVerification2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("5550002001", next.getStringExtra("user_phone_no"));
        // The number is also kept in prefs.
        assertEquals("5550002001", prefs().getString("user_phone_no", null));
    }

    @Test
    public void phoneVerificationRefusesBadNumbers() throws Exception {
        OneCellVerificationActivity activity = Robolectric.setupActivity(OneCellVerificationActivity.class);
        EditText number = activity.findViewById(R.id.mobile_no_text);

        // Nine digits are refused on the screen, with no request. The server query below confirms
        // no user was created.
        number.setText("555000300");
        activity.onClickSendCodeBtn(null);
        assertEquals("Please enter valid mobile no", ShadowToast.getTextOfLatestToast());
        assertNull("no request sent", ShadowDialog.getLatestDialog());
        assertEquals("failure", post("GetUserDetails", "{\"phone_number\":\"555000300\"}").get("status").getAsString());

        // ten characters pass the screen's check; the server refuses them and its message shows
        number.setText("555000300x");
        assertEquals("Please enter a valid 10 digit phone number", toastAfter(() -> activity.onClickSendCodeBtn(null)));
        assertNull(started(activity));
        // A refused number leaves nothing stored and opens nothing.
        assertNull(prefs().getString("user_phone_no", null));
    }

    @Test
    public void smsCodeSignsNewUserIn() throws Exception {
        OneCellVerification2Activity activity = codeScreen("5550004001");
        // Ten digits are shown with a +1 prefix, grouped 3-3-4.
        assertEquals("+1 (555) 000-4001", ((TextView) activity.findViewById(R.id.text_show_mobile_no)).getText().toString());

        // The resend toast carries the 4-digit code, which is then typed back.
        String code = toastAfter(() -> activity.findViewById(R.id.txt_resendsms).performClick());
        assertTrue(code, code.matches("\\d{4}"));
        fill(activity, R.id.code_text, code);
        activity.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(VoneBuildYourProfileActivity.class.getName(), started(activity));
        assertEquals("5550004001", storedUser().get("phone").getAsString());
        // The SIP identity is set at once and contains the number with a leading 1.
        assertEquals("sip:ani15550004001@203.0.113.10", LinphoneManager.getLc().getIdentity().asStringUriOnly());
    }

    @Test
    public void codeVerificationBranches() throws Exception {
        // a returning user (named, but nothing stored on this device) goes to the main screen
        signIn("5550005001", "Ann");
        // Prefs are cleared after signIn, so the server knows the user but the device does not.
        prefs().edit().clear().commit();
        String otp = post("verify_phone_number", "{\"phone_number\":\"5550005001\"}").get("otp").getAsString();
        OneCellVerification2Activity activity = codeScreen("5550005001");
        EditText code = activity.findViewById(R.id.code_text);

        // Three digits are refused locally, with no progress dialog.
        code.setText(otp.substring(0, 3));
        activity.onClickSendCodeBtn(null);
        assertEquals("Please enter valid code", ShadowToast.getTextOfLatestToast());
        assertNull("no request sent", ShadowDialog.getLatestDialog());

        // Picks a 4-digit code that is sure to differ from the real one.
        code.setText(otp.equals("0000") ? "1111" : "0000");
        activity.onClickSendCodeBtn(null);
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code stores no user, sets no identity and opens nothing.
        assertEquals("", prefs().getString("user_detail", ""));
        assertNull(LinphoneManager.getLc().getIdentity());
        assertNull(started(activity));

        code.setText(otp);
        activity.onClickSendCodeBtn(null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinphoneActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task the sign-up screens ran in.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored user now holds the server's first name, though it was not stored on this
        // device before.
        assertTrue(prefs().getString("user_detail", "").contains("\"first_name\":\"Ann\""));
    }
}
