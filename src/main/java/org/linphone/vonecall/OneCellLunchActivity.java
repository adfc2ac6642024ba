/*
 * Shows the launch screen and lets the user go on only after ticking the terms and policy
 * checkbox. The checkbox listener copies the checked state into isClickTermsPolicy.
 * onClickGetStartBtn reads it and either opens OneCellVerificationActivity and finishes this
 * screen, or shows a reminder toast.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.R;

public class OneCellLunchActivity extends Activity {
    private TextView termsPolicyView;
    private Button getStartedBtn;
    private CheckBox termsPolicyBox;
    /**
     * Starts false, so Get Started is refused until the box is checked, and unchecking sets it
     * false again.
     */
    private boolean isClickTermsPolicy;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_launch_screen);
        termsPolicyBox = (CheckBox) findViewById(R.id.box_terms_policy);
        termsPolicyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClickTermsPolicy = isChecked;
            }
        });
    }

    public void onClickGetStartBtn(View view) {
        if (isClickTermsPolicy) {
            startActivity(new Intent(OneCellLunchActivity.this, OneCellVerificationActivity.class));
            // Finishing takes the launch screen off the back stack, so Back from verification does
            // not return here.
            finish();
        }else
            Toast.makeText(OneCellLunchActivity.this, "Please Accept Terms Policy", Toast.LENGTH_LONG).show();
    }

    public void openTermsAndPolicyPage(View view) {

    }
}
