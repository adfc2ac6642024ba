/*
 * Adds a SIP account to the engine, which is the identity DialerFragment and StatusFragment later
 * look for. The constructor stores every new instance in a static field, so instance() returns the
 * one built most recently, or null before any is built.
 */
package org.linphone.assistant;

import android.app.Activity;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneAddress;

/**
 * Signs the SIP account in; the instance created last is the one instance() returns.
 */
public class AssistantActivity extends Activity {
    private static AssistantActivity instance;

    public AssistantActivity() {
        instance = this;
    }

    public static AssistantActivity instance() {
        return instance;
    }

    /**
     * Gives the engine the account sip:username@domain with its password and transport. userid,
     * displayName and prefix are not used by this app's account.
     */
    public void genericLogIn(String username, String userid, String password, String displayName, String prefix, String domain, LinphoneAddress.TransportType transport) {
        // The address is built from username, domain and transport only, and the password is
        // passed next to it.
        LinphoneManager.getLc().addAccount(new LinphoneAddress(username, domain, transport), password);
    }
}
