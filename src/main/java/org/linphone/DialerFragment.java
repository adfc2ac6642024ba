/*
 * Lets the user type a number, pick a country code in CountryCodeActivity and place a SIP call
 * through the engine that LinphoneManager holds. onCreateView binds the country and call buttons
 * to onClick. The country button starts the picker for a result, and onActivityResult stores the
 * chosen code in countryCode, which onClick later puts before the typed number. A call needs the
 * engine to have an identity, whose domain completes the callee address.
 */
package org.linphone;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.core.LinphoneAddress;
import org.linphone.vonecall.CountryCodeActivity;

/**
 * Dialer: a number, a country code picked in CountryCodeActivity, and Call through the SIP engine.
 */
public class DialerFragment extends Fragment implements View.OnClickListener {
    private Button countryBtn;
    private EditText numberText;
    private TextView addressView;
    /**
     * Stays empty until a pick arrives, so a call made before picking sends the typed number with
     * no prefix.
     */
    private String countryCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialer, container, false);
        countryBtn = (Button) view.findViewById(R.id.dialer_country_btn);
        numberText = (EditText) view.findViewById(R.id.dialer_number);
        addressView = (TextView) view.findViewById(R.id.dialer_address);
        countryBtn.setOnClickListener(this);
        view.findViewById(R.id.dialer_call_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the country button is handled as the call button.
        if (v.getId() == R.id.dialer_country_btn) {
            startActivityForResult(new Intent(getActivity(), CountryCodeActivity.class), CountryCodeActivity.REQUEST_CODE);
            return;
        }
        String number = numberText.getText().toString().trim();
        // Blank or all-space input leaves the screen unchanged and shows no toast.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // The identity supplies the domain reused for the callee; without one no call is
        // attempted.
        LinphoneAddress identity = LinphoneManager.getLc().getIdentity();
        if (identity == null) {
            Toast.makeText(getActivity(), "Not registered", Toast.LENGTH_LONG).show();
            return;
        }
        // For example, code "1", number "5551234" and identity domain d give sip:15551234@d.
        LinphoneAddress call = LinphoneManager.getLc().invite("sip:" + countryCode + number + "@" + identity.getDomain());
        addressView.setText(call.asStringUriOnly());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 on the picker's request code counts; any other result keeps the
        // previous name and code.
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == 2) {
            countryBtn.setText(data.getStringExtra("Country_Name"));
            countryCode = data.getStringExtra("Country_Code");
        }
    }
}
