/*
 * Lets the user choose between calling over Wi-Fi access and calling through an access number,
 * saved as "WifiAccess" or "DirectCall" under the "CallType" preference. onCreate first checks for
 * a connected Wi-Fi network. It then ticks one of two check boxes based on the stored choice and
 * that check. The boxes act as a pair: ticking one unticks the other and saves its value, while
 * unticking saves nothing.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.linphone.R;
import org.linphone.vonecall.rest.OneCellUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CallTypeActivity extends VoneCallBaseActivity {
    private boolean isClickWifi, isClickAccessNum, isCallType;
    private CheckBox boxWifiAccess, boxAccessNum;
    /**
     * ntwrkDetect stays empty unless chkNtwrk finds a connected Wi-Fi network.
     */
    private String callType, ntwrkDetect = "", usAccess;
    private TextView toolbarTitleView;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_type);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Access Type");
        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boxWifiAccess = (CheckBox) findViewById(R.id.box_wifiaccess);
        boxAccessNum = (CheckBox) findViewById(R.id.box_accessnum);
        chkNtwrk();

        callType = OneCellUtil.getDefaultAppSharedPreferences(this).getString("CallType", "");
        // The access-number box wins when the stored choice is DirectCall or no Wi-Fi is
        // connected. So with no stored choice and Wi-Fi on, the Wi-Fi box is ticked.
        if (callType.equalsIgnoreCase("DirectCall") || ntwrkDetect.equalsIgnoreCase("")) {
            boxAccessNum.setChecked(true);
            boxWifiAccess.setChecked(false);

        } else {
            boxWifiAccess.setChecked(true);
            boxAccessNum.setChecked(false);

        }

        // The listeners are attached after the initial ticks, so the starting state is shown
        // without being saved.
        boxWifiAccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClickWifi = isChecked;
                if (isClickWifi) {

                    // Unticking the other box fires its listener with isChecked false, which saves
                    // nothing, so only this box's value is stored.
                    boxAccessNum.setChecked(false);
                    SharedPreferences settings = OneCellUtil.getDefaultAppSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editer = settings.edit();
                    editer.putString("CallType", "WifiAccess");
                    editer.apply();

                }

            }

        });

        boxAccessNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClickAccessNum = isChecked;
                usAccess = "DirectCall";
                // Unticking this box by hand leaves both boxes unticked and the preference
                // unchanged.
                if (isClickAccessNum) {

                    boxWifiAccess.setChecked(false);
                    SharedPreferences settings = OneCellUtil.getDefaultAppSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editer = settings.edit();
                    editer.putString("CallType", usAccess);
                    editer.apply();
                    editer.commit();
                }
            }
        });

    }

    /**
     * Scans every network the manager reports and sets ntwrkDetect to "Wifi" if any network of
     * type WIFI is connected. It never sets the field back to empty.
     */
    public void chkNtwrk() {


        ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivitymanager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {

            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected()) {

                    ntwrkDetect = "Wifi";
                }

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for the Calligraphy library so that its font handling applies to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
