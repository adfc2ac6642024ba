/*
 * Stand-in for the SIP engine's logging class (its library is not available here): writes to
 * android.util.Log.
 */
package org.linphone.mediastream;

public final class Log {

    private Log() {
    }

    public static void e(Object... objects) {
        StringBuilder message = new StringBuilder();
        for (Object object : objects) {
            message.append(object).append(' ');
        }
        android.util.Log.e("Linphone", message.toString().trim());
    }
}
