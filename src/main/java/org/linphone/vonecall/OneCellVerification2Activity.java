/*
 * Phone verification screen that takes the number from the "user_phone_no" extra and shows it as
 * "+1 (xxx) xxx-xxxx". Sending a four-character code posts it with the number. On success the
 * returned user detail is stored as JSON under "user_detail", which the top-up screens read back.
 * The user is then logged in through AssistantActivity.instance().genericLogIn over TCP and routed
 * by user type. Resend posts the number again and toasts the returned code or message. Each
 * request shows a progress dialog that both callbacks dismiss.
 */
package org.linphone.vonecall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.linphone.LinphoneManager;
import org.linphone.R;
import org.linphone.assistant.AssistantActivity;
import org.linphone.core.LinphoneAddress;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.VerificationModel;
import org.linphone.vonecall.model.request.Otp;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneCellVerification2Activity extends VoneCallBaseActivity {

    private TextView toolbarTitleView;
    private EditText codeText;
    private ImageView backBtn;

    public boolean newAccount = false;
    public boolean accountCreated = false;

    LinphoneAddress.TransportType transport;


    /**
     * Static, so every new instance of this screen replaces the manager created by the previous
     * one.
     */
    private static LinphoneManager instance;
    private AssistantActivity assistantActivity;
    private LinphoneAddress address;

    private ProgressDialog progress;
    private String userPhoneNo;

    private TextView customerCareNoView;
    private TextView resendSms;
    private String mobilenum;
    private UserDetailModel.UserDetail userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vonel_verification_2);

        instance = new LinphoneManager(this);
        assistantActivity = new AssistantActivity();

        userPhoneNo = getIntent().getStringExtra("user_phone_no");
        this.toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitleView.setText("Verification");

        codeText = (EditText) findViewById(R.id.code_text);

        this.backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        // Hidden, so the toolbar offers no way back. The click listener set below only matters if
        // the arrow is made visible again.
        this.backBtn.setVisibility(View.GONE);
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        customerCareNoView = (TextView) findViewById(R.id.text_show_mobile_no);


        // TCP is the transport passed to genericLogIn after a successful verification.
        transport = LinphoneAddress.TransportType.LinphoneTransportTcp;


        resendSms = (TextView) findViewById(R.id.txt_resendsms);


        // Reads the same extra as userPhoneNo. This copy is the one used for display and for
        // resending the SMS.
        mobilenum = getIntent().getStringExtra("user_phone_no");

        // Needs at least ten characters, or substring throws, and a missing extra makes mobilenum
        // null. Characters past the tenth are ignored. For example, "1234567890" becomes "(123)
        // 456-7890".
        String strusnumber = String.format("(%s) %s-%s", mobilenum.substring(0, 3), mobilenum.substring(3, 6), mobilenum.substring(6, 10));

        customerCareNoView.setText("+1 " + strusnumber);

        resendSms.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                networkCallResendSms();

            }
        });
    }

    public void onClickSearchCountryCode(View v) {

    }

    /**
     * Only a code of exactly four characters triggers the request, and the code is echoed in a
     * toast before the request is sent.
     */
    public void onClickSendCodeBtn(View v) {

        String code = codeText.getText().toString();
        if (!TextUtils.isEmpty(code) && code.length() == 4) {
            Toast.makeText(this, "Your code no. is " + code, Toast.LENGTH_SHORT).show();
            networkCall();
        } else {
            Toast.makeText(this, "Please enter valid code", Toast.LENGTH_SHORT).show();
        }
    }





    protected void networkCall() {

        Otp userLoginModel = new Otp();
        userLoginModel.setPhoneNumber(userPhoneNo);
        userLoginModel.setOtp(codeText.getText().toString());


        // The dialog is shown before enqueue, and both onResponse and onFailure dismiss it, so it
        // never outlives the request.
        showProgressDialog();
        Call<UserDetailModel> call = new ApiFactory().getCommonApi().postVerifyOtp(userLoginModel);
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can show toasts and start activities directly.
        call.enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                dismissProgressDialog();
                // Any exception inside, such as a null body on an error response or a null status,
                // ends here and shows the generic server error toast.
                try {
                    String message = "";
                    // Status is matched case-insensitively, so "SUCCESS" and "success" both count.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        String userModel = new Gson().toJson(response.body().getUserDetail());

                        // commit writes synchronously, so the read a few lines below sees the
                        // value just stored.
                        OneCellUtil.getDefaultAppSharedPreferences(OneCellVerification2Activity.this).edit().putString("user_detail", userModel).commit();

                        UserDetailModel baseModel = response.body();
                        message = baseModel.getMessage();

                        Toast.makeText(OneCellVerification2Activity.this, message, Toast.LENGTH_LONG).show();

                        // The user detail is round-tripped through shared preferences, giving it
                        // the same form the top-up screens later parse.
                        String user = OneCellUtil.getDefaultAppSharedPreferences(OneCellVerification2Activity.this).getString("user_detail", "");
                        userInfo = new Gson().fromJson(user, UserDetailModel.UserDetail.class);

                        // The login name is the user's phone prefixed with the fixed string
                        // "ani1", and the password comes from the same stored detail.
                        String userPhoneNum = "ani1" + userInfo.getPhone();
                        String userPassword = userInfo.getPassword();

                        // Goes through the static AssistantActivity.instance(), not the
                        // assistantActivity field created in onCreate, and passes the TCP
                        // transport chosen earlier.
                        AssistantActivity.instance().genericLogIn(userPhoneNum, null, userPassword, null, null, "203.0.113.10", transport);


                        // User type "0" opens profile building, and any other value calls
                        // callService. A null user type throws here and lands in the catch block
                        // after login has already been attempted.
                        if (baseModel.getUser_type().equals("0")) {
                            // move to profile build page
                            startActivity(new Intent(OneCellVerification2Activity.this, VoneBuildYourProfileActivity.class));
                        } else {
                            callService();
                        }

                    } else {

                        // A non-success status shows the server's own message and stays on this
                        // screen so the user can retry.
                        UserDetailModel baseModel = response.body();
                        message = baseModel.getMessage();
                        Toast.makeText(OneCellVerification2Activity.this, message, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(OneCellVerification2Activity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {

                // Network or conversion failures show the throwable's message, which may be null.
                dismissProgressDialog();
                Toast.makeText(OneCellVerification2Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Asks the server to send a new code for mobilenum, using the same progress dialog handling as
     * networkCall.
     */
    protected void networkCallResendSms() {

        VerificationModel signup = new VerificationModel();
        signup.setNumber(mobilenum);


        showProgressDialog();
        Call<UserDetailModel> call = new ApiFactory().getCommonApi().postNumberVerification(signup);
        call.enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {

                dismissProgressDialog();
                try {
                    String message = "";
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        UserDetailModel baseModel = response.body();
                        // Shows the returned code itself when the response carries a non-empty
                        // one, and otherwise falls back to the server message.
                        message = TextUtils.isEmpty(baseModel.getOtp()) ? baseModel.getMessage() : baseModel.getOtp();
                        Toast.makeText(OneCellVerification2Activity.this, message, Toast.LENGTH_LONG).show();

                    } else {

                        UserDetailModel baseModel = response.body();
                        message = baseModel.getMessage();
                        Toast.makeText(OneCellVerification2Activity.this, message, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    // Unlike networkCall, this catch prints no stack trace and only shows the
                    // generic server error.
                    Toast.makeText(OneCellVerification2Activity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {

                dismissProgressDialog();
                Toast.makeText(OneCellVerification2Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
