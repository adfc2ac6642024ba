/*
 * Keeps one LinphoneCore behind a static instance. The constructor creates the core on the
 * application context and publishes itself, and getLc reads the core from anywhere. isInstantiated
 * lets callers create the manager once before first use.
 */
package org.linphone;

import android.content.Context;

import org.linphone.core.LinphoneCore;

/**
 * Owns the SIP engine for the app and hands it to the screens that sign in and call.
 */
public class LinphoneManager {
    private static LinphoneManager instance;
    private final LinphoneCore lc;

    public LinphoneManager(Context context) {
        lc = new LinphoneCore(context.getApplicationContext());
        instance = this;
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    public static LinphoneCore getLc() {
        return instance.lc;
    }
}
