/*
 * Stand-in for the SIP engine (the real engine is native and not available here). It keeps the
 * one account it is given in the app's "linphonerc" preferences, so the account survives a
 * restart, reports that account as registered, and records outgoing calls. No network.
 */
package org.linphone.core;

import android.content.Context;
import android.content.SharedPreferences;

public class LinphoneCore {
    private final SharedPreferences config;
    private LinphoneAddress currentCall;

    public LinphoneCore(Context context) {
        config = context.getSharedPreferences("linphonerc", Context.MODE_PRIVATE);
    }

    public void addAccount(LinphoneAddress identity, String password) {
        config.edit()
                .putString("identity", identity.asStringUriOnly())
                .putString("password", password)
                .putString("transport", identity.getTransport().name())
                .commit();
    }

    /**
     * The registered account, or null when none was given.
     */
    public LinphoneAddress getIdentity() {
        String identity = config.getString("identity", null);
        return identity == null ? null : LinphoneAddress.parse(identity, getTransport());
    }

    /**
     * Places an outgoing call over the account's transport and returns the called address.
     */
    public LinphoneAddress invite(String uri) {
        currentCall = LinphoneAddress.parse(uri, getTransport());
        return currentCall;
    }

    public LinphoneAddress getCurrentCall() {
        return currentCall;
    }

    private LinphoneAddress.TransportType getTransport() {
        return LinphoneAddress.TransportType.valueOf(config.getString("transport", LinphoneAddress.TransportType.LinphoneTransportUdp.name()));
    }
}
