/*
 * Shared helpers for tests that open the main screen as a signed-in user and act on it through
 * taps.
 */
package org.linphone;

import android.app.Activity;
import android.app.Fragment;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import org.linphone.assistant.AssistantActivity;
import org.linphone.core.LinphoneAddress;

/** Opens the main screen for a signed-in user and drives it as a user does. */
public abstract class MainScreenTestBase extends AppTestBase {
    /**
     * The SIP domain used to log in; tests build expected addresses from it.
     */
    protected static final String DOMAIN = "sip.example.test";

    protected static LinphoneActivity openMain() {
        // setup takes the activity through create, start and resume, so its views exist when
        // returned.
        return Robolectric.buildActivity(LinphoneActivity.class).setup().get();
    }

    /** Logs the user's SIP account in as code verification does (needs the LinphoneManager). */
    protected static void logInSip(JsonObject user) {
        // The SIP username is "ani1" followed by the user's phone, with the account password, over
        // TCP.
        new AssistantActivity().genericLogIn("ani1" + user.get("phone").getAsString(), null, user.get("password").getAsString(),
                null, null, DOMAIN, LinphoneAddress.TransportType.LinphoneTransportTcp);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the tap lets the work it posted finish before the caller asserts.
        idle();
    }

    protected static Fragment shown(Activity activity) {
        // Returns whatever fragment currently fills the main container, so tests can check which
        // page a tap opened.
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

}
