/*
 * Formatting helper for card numbers shown on screen.
 */
package org.linphone;

public final class LinphoneUtils {

    private LinphoneUtils() {
    }

    /**
     * Masks a card number for display: every character but the last four becomes 'X'.
     */
    public static String changeCardNumber(String cardNumber) {
        StringBuilder masked = new StringBuilder(cardNumber);
        // The bound length − 4 keeps the last four characters: "1234567890" gives "XXXXXX7890",
        // and four or fewer characters come back unchanged.
        for (int i = 0; i < masked.length() - 4; i++) {
            masked.setCharAt(i, 'X');
        }
        return masked.toString();
    }
}
