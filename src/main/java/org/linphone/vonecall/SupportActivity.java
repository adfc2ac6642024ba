/*
 * Shows the support screen and routes taps on its three rows to calling a fixed support number,
 * opening ContactUsActivity or opening HowItWorksActivity. The activity itself is the click
 * listener for all three rows, and onClick picks the action by view id.
 */
package org.linphone.vonecall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.linphone.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SupportActivity extends VoneCallBaseActivity implements View.OnClickListener {

    private LinearLayout linear_call_us, linear_email, linear_how_works;
    private TextView toolbarTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Support");
        ImageView backBtn = (ImageView)findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linear_call_us = (LinearLayout) findViewById(R.id.linear_call_us);
        linear_email = (LinearLayout) findViewById(R.id.linear_email);
        linear_how_works = (LinearLayout) findViewById(R.id.linear_how_works);

        linear_call_us.setOnClickListener(this);
        linear_email.setOnClickListener(this);
        linear_how_works.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.linear_call_us:
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // the CALL_PHONE permission is checked below.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5555550100"));

                // When the permission is not granted, the tap does nothing: no permission request
                // is made and no message is shown.
                if (ActivityCompat.checkSelfPermission(SupportActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
                break;

            case R.id.linear_email:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;

            case R.id.linear_how_works:
                startActivity(new Intent(this, HowItWorksActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This uses the same Calligraphy wrapping as the profile screen, so this screen's layout
        // also gets the font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
