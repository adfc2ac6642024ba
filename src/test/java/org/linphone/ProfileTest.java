/*
 * Covers the profile screens against the backend: building a profile, editing my profile with a
 * photo, and changing the password. Each test signs in a fresh phone and fills fields through the
 * field helper. It submits by calling onClickSubmitBtn directly. It then checks either the field
 * errors or the stored user. A null latest dialog proves that validation stopped the submit before
 * any request. toastAfter captures the server's answer shown as a toast.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.linphone.vonecall.ProfileActivity;
import org.linphone.vonecall.VoneBuildYourProfileActivity;
import org.linphone.vonecall.VoneCallChangePasswordActivity;

/** Job 5: build profile, my profile with photo, change password. */
public class ProfileTest extends AppTestBase {

    /**
     * A null text only looks the field up, so the same helper can read errors.
     */
    private static EditText field(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        if (text != null) {
            field.setText(text);
        }
        return field;
    }

    @Test
    public void buildProfileNamesUserAndOpensMainScreen() throws Exception {
        signIn("5550101001", null);
        // Opening the screen offline and restoring the network before submit checks that the
        // submit does not depend on the network state when the screen opened.
        online(false); // the screen opens offline; the network is back before submit
        VoneBuildYourProfileActivity activity = Robolectric.setupActivity(VoneBuildYourProfileActivity.class);
        online(true);
        field(activity, R.id.first_name_text, "Ann");
        field(activity, R.id.last_name_text, "Lee");
        field(activity, R.id.email_text, "ann@example.com");
        activity.onClickSubmitBtn(null);
        // The request runs in the background, so the test waits until the next screen has been
        // started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LinphoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ann", storedUser().get("first_name").getAsString());
        assertEquals("ann@example.com", storedUser().get("email").getAsString());
    }

    @Test
    public void buildProfileValidatesFields() throws Exception {
        signIn("5550102001", null);
        VoneBuildYourProfileActivity activity = Robolectric.setupActivity(VoneBuildYourProfileActivity.class);
        activity.onClickSubmitBtn(null);
        // An empty submit marks all three fields.
        assertNotNull(field(activity, R.id.first_name_text, null).getError());
        assertNotNull(field(activity, R.id.last_name_text, null).getError());
        assertNotNull(field(activity, R.id.email_text, null).getError());

        field(activity, R.id.first_name_text, "Ann");
        field(activity, R.id.last_name_text, "Lee");
        // An address with no dot after the @ is still refused.
        field(activity, R.id.email_text, "ann@example");
        activity.onClickSubmitBtn(null);
        // Valid fields lose their earlier errors while the email alone stays marked.
        assertNull(field(activity, R.id.first_name_text, null).getError());
        assertNull(field(activity, R.id.last_name_text, null).getError());
        assertEquals("Enter valid email id", field(activity, R.id.email_text, null).getError().toString());
        assertNull("no request sent", ShadowDialog.getLatestDialog());
        // The profile name stays blank because the user signed in with no first name and nothing
        // was sent.
        assertEquals("", storedUser().get("first_name").getAsString());
    }

    @Test
    public void myProfileSavesEmailAndRefusesBadPhone() throws Exception {
        signIn("5550103001", "Ann");
        online(false); // the screen opens offline; the network is back before submit
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        online(true);
        assertEquals("Ann", field(activity, R.id.first_name_text, null).getText().toString());
        EditText phone = field(activity, R.id.phone_no_text, null);
        assertEquals("5550103001", phone.getText().toString());

        // Nine digits are one short, so the phone is refused even though the email is valid.
        phone.setText("555010300");
        field(activity, R.id.email_text, "new@example.com");
        activity.onClickSubmitBtn(null);
        assertEquals("Enter valid phone no.", phone.getError().toString());
        assertNull("no request sent", ShadowDialog.getLatestDialog());

        phone.setText("5550103001");
        // Restoring the ten-digit phone lets the submit reach the server; the new email is stored
        // and the name is kept.
        assertEquals("Profile updated", toastAfter(() -> activity.onClickSubmitBtn(null)));
        assertNull(phone.getError());
        assertEquals("new@example.com", storedUser().get("email").getAsString());
        assertEquals("Ann", storedUser().get("first_name").getAsString());
    }

    @Test
    public void pickedPhotoIsUploaded() throws Exception {
        signIn("5550104001", "Ann");
        // An 8 by 8 one-colour bitmap, saved as PNG, serves as the picked photo.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // The content resolver serves the PNG bytes for this URI, so the screen can read the
        // picked image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        activity.onPickImage(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser returns the URI as the picked image.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Profile updated", toastAfter(() -> activity.onClickSubmitBtn(null)));

        String image = storedUser().get("image").getAsString();
        // The stored image must point at the local backend, and fetching it must return bytes.
        assertTrue(image, image.startsWith("http://127.0.0.1"));
        try (InputStream in = new URL(image).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void changePasswordSendsNewPassword() throws Exception {
        // The password comes from the sign-in response, so the old password field holds the real
        // value.
        String old = signIn("5550105001", "Ann").get("password").getAsString();
        VoneCallChangePasswordActivity activity = Robolectric.setupActivity(VoneCallChangePasswordActivity.class);
        field(activity, R.id.old_password_text, old);
        field(activity, R.id.new_password_text, "secret42");
        field(activity, R.id.confirm_password_text, "secret42");

        assertEquals("Password changed", toastAfter(() -> activity.onClickSubmitBtn(null)));
        assertEquals("secret42", storedUser().get("password").getAsString());
        // A direct request using the new password as the old one succeeds. This proves the server
        // now holds the change, not just the stored user.
        JsonObject again = post("change_password", "{\"phone_number\":\"5550105001\",\"old_password\":\"secret42\",\"password\":\"secret43\"}");
        assertEquals("success", again.get("status").getAsString());
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        String old = signIn("5550106001", "Ann").get("password").getAsString();
        VoneCallChangePasswordActivity activity = Robolectric.setupActivity(VoneCallChangePasswordActivity.class);
        // The new password repeats the old one, and the confirmation differs. Both faults are
        // reported in one submit.
        EditText newText = field(activity, R.id.new_password_text, old);
        EditText confirm = field(activity, R.id.confirm_password_text, "other");
        field(activity, R.id.old_password_text, old);

        activity.onClickSubmitBtn(null);
        assertEquals("Old password and New password should not be same.", newText.getError().toString());
        assertEquals("New password and Confirm password should be same.", confirm.getError().toString());
        assertNull("no request sent", ShadowDialog.getLatestDialog());

        // With a wrong old password the local checks pass, so the request is sent and the server's
        // refusal is shown as a toast.
        field(activity, R.id.old_password_text, "wrong" + old);
        newText.setText("secret42");
        confirm.setText("secret42");
        assertEquals("Old password is wrong", toastAfter(() -> activity.onClickSubmitBtn(null)));
        assertNull("corrected fields lose their errors", newText.getError());
        assertNull(confirm.getError());
        // The refused change leaves the stored password as it was.
        assertEquals(old, storedUser().get("password").getAsString());
    }
}
