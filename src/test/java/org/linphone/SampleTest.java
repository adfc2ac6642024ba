package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.linphone.vonecall.OneCellVerification2Activity;
import org.linphone.vonecall.OneCellVerificationActivity;

public class SampleTest extends AppTestBase {

    @Test
    public void phoneVerificationOpensCodeScreen() throws Exception {
        OneCellVerificationActivity activity = Robolectric.setupActivity(OneCellVerificationActivity.class);
        ((EditText) activity.findViewById(R.id.mobile_no_text)).setText("5551230001");
        activity.onClickSendCodeBtn(null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(OneCellVerification2Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
