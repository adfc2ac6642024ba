/*
 * Collects a 10-character mobile number, checks connectivity at the click and posts the number for
 * verification through the REST API. onCreate binds the views and the connectivity service, and
 * warns at once when no network is active. onClickSendCodeBtn validates the number and rechecks
 * the network before networkCall runs. networkCall shows a progress dialog that each callback
 * closes, and on a "success" status it stores the number and hands over to the base activity's
 * callService.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.VerificationModel;
import org.linphone.vonecall.rest.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneCellVerificationActivity extends VoneCallBaseActivity {

    private ImageView backBtn;
    private TextView toolbarTitleView;
    private TextView countryCodeBtn;
    private RecyclerView countryRecycler;
    private LinearLayout countryListLayout;
    private LinearLayout verificationLayout;
    private ConnectivityManager conMgr;
    private NetworkInfo info;
    private EditText mobileNoText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vone_verification);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Verification");
        backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network state is read here for the toast; onClickSendCodeBtn reads it again at the click.
        info = conMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnected()){
            Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        countryCodeBtn = (TextView) findViewById(R.id.country_code_btn);
        verificationLayout = (LinearLayout) findViewById(R.id.layout_verification);
        countryListLayout = (LinearLayout) findViewById(R.id.layout_show_country_list);
        countryRecycler = (RecyclerView) findViewById(R.id.country_list_recycler);
        mobileNoText = (EditText) findViewById(R.id.mobile_no_text);

        // This local variable shadows the backBtn field, and its listener replaces the finish-only
        // listener set above on the same view. While the country list is visible, back hides the
        // list and shows the verification form again; otherwise it closes the screen.
        ImageView backBtn = (ImageView)findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryRecycler.getVisibility() == View.VISIBLE){
                    countryRecycler.setVisibility(View.GONE);
                    verificationLayout.setVisibility(View.VISIBLE);
                }else {
                    finish();
                }
            }
        });
    }

    public void onClickSearchCountryCode(View view){
    }

    public void onClickSendCodeBtn(View view){
        String mobileNo = mobileNoText.getText().toString();
        // Only the length is checked here: "9876543210" passes, while "98765" or an 11-character
        // entry gets the invalid-number toast with no network check.
        if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 10){
            // Connectivity is read again at the click, since the state cached in onCreate may no
            // longer hold.
            info = conMgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                networkCall();
            }else {
                Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, "Please enter valid mobile no", Toast.LENGTH_SHORT).show();
        }
    }

    protected void networkCall(){

        final VerificationModel model = new VerificationModel();
        model.setNumber(mobileNoText.getText().toString());

        // Both callbacks close this dialog first, so it stays up for exactly the life of the
        // request.
        showProgressDialog();
        Call<UserDetailModel> call = new ApiFactory().getCommonApi().postNumberVerification(model);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the toasts and field reads inside run on the UI thread.
        call.enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                dismissProgressDialog();
                try {
                    // A null body, as on a non-2xx response, or a null status throws
                    // NullPointerException, which the catch turns into the generic server error
                    // toast. The status match ignores case, so "SUCCESS" also passes.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // setMobileNo and callService belong to the base activity and run only
                        // after a success status, using the number as it stands in the field now.
                        setMobileNo(mobileNoText.getText().toString());
                        callService();
                    } else {
                        UserDetailModel baseModel = response.body();
                        Toast.makeText(OneCellVerificationActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(OneCellVerificationActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {
                // On a transport failure the dialog is closed and the throwable's message shown.
                dismissProgressDialog();
                Toast.makeText(OneCellVerificationActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
}
