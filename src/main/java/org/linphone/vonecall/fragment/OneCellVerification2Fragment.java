/*
 * Runs the code-entry step of phone verification. It shows the number passed in the arguments,
 * sends the typed four-character code for checking, and can ask for the code to be sent again.
 * When the code is confirmed, it stores the returned user detail as JSON in the app preferences
 * under "user_detail" and logs in with it over TCP. It then moves to profile building if the
 * profile is incomplete. Each network call is asynchronous; one shared non-cancelable progress
 * dialog covers the verify and resend calls, while the country list fetch runs alongside verify
 * without it.
 */
package org.linphone.vonecall.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.linphone.R;
import org.linphone.assistant.AssistantActivity;
import org.linphone.core.LinphoneAddress;
import org.linphone.sqlitedb.CountryListDB;
import org.linphone.vonecall.VoneBuildYourProfileActivity;
import org.linphone.vonecall.model.CountryModel;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.VerificationModel;
import org.linphone.vonecall.model.request.CountryDetailType;
import org.linphone.vonecall.model.request.Otp;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneCellVerification2Fragment extends Fragment {
    private Button btn_continue;
    private UserDetailModel.UserDetail userInfo;
    private TextView customerCareNoView;
    private String userPhoneNo,strusnumber;
    private EditText codeText;
    private ImageView backBtn;
    private CountryModel countryModel;
    private TextView toolbarTitleView;
    private ProgressDialog progress;
    /**
     * Transport passed to the login after a confirmed code; set to TCP in onCreateView.
     */
    LinphoneAddress.TransportType transport;
    private ProgressDialog progressDialog;
    /**
     * Refreshed from conMgr inside each click handler, so the connectivity check never uses a
     * value from an earlier click.
     */
    private NetworkInfo info;
    private ConnectivityManager conMgr;
    private TextView resendSms;
    /**
     * Created afresh on each countryCode call and used later from that call's response callback.
     */
    private CountryListDB db;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vonel_verification_2, container, false);
        // One dialog is built per view and reused by showProgressDialog and dismissProgressDialog
        // for both the verify and resend requests; it is not cancelable, so only a callback can
        // close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        // Without arguments userPhoneNo stays null, and the formatting below throws inside its
        // try, leaving the number view with its layout text.
        if(getArguments() != null) {
            userPhoneNo = getArguments().getString("user_phone_no");
        }
        toolbarTitleView = view.findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Verification");
        conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both click handlers read connectivity at the click.
        codeText = view.findViewById(R.id.code_text);
        backBtn = view.findViewById(R.id.toolbar_back_btn);
        backBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        customerCareNoView = view.findViewById(R.id.text_show_mobile_no);
        transport = LinphoneAddress.TransportType.LinphoneTransportTcp;
        resendSms = view.findViewById(R.id.txt_resendsms);
        btn_continue = view.findViewById(R.id.btn_continue);
        try {
            // Show the number in US format: (XXX) XXX-XXXX
            strusnumber = String.format("(%s) %s-%s", userPhoneNo.substring(0, 3), userPhoneNo.substring(3, 6), userPhoneNo.substring(6, 10));
            customerCareNoView.setText("+1 "+strusnumber);
        }catch (Exception e){
            e.printStackTrace();
        }
        resendSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                info = conMgr.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    networkCallResendSms();
                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickSendCodeBtn(v);
            }
        });

        return view;
    }

    public void onClickSearchCountryCode(View view) {

    }

    /**
     * Validates before any request. An empty field or one not exactly four characters long (e.g.
     * "123") is rejected with a toast. "1234" goes on only if a network is connected, and then the
     * verify call and the country list fetch are both started without waiting for each other.
     */
    public void onClickSendCodeBtn(View view) {
        String code = codeText.getText().toString();
        info = conMgr.getActiveNetworkInfo();
        if(TextUtils.isEmpty(code) || code.length() != 4){
            Toast.makeText(getActivity(), "Please enter valid code", Toast.LENGTH_SHORT).show();
        }else if(info != null && info.isConnected()) {
            networkCall();
            countryCode();
        } else {
            Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the phone number with the code read again from the field here, not handed over by
     * onClickSendCodeBtn.
     */
    protected void networkCall(){
        Otp model = new Otp();
        model.setPhoneNumber(userPhoneNo);
        model.setOtp(codeText.getText().toString());

        showProgressDialog();
        Call<UserDetailModel> call = new ApiFactory().getCommonApi().postVerifyOtp(model);
        call.enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                dismissProgressDialog();
                try {

                    // A null body or null status throws here and lands in the catch, which shows
                    // the generic server error instead of the server's message.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        String userDetail = new Gson().toJson(response.body().getUserDetail());
                        // commit() writes synchronously, so the read just below sees the new
                        // value; VoneHomeFragment reads this same key to fill the home screen.
                        OneCellUtil.getDefaultAppSharedPreferences(getActivity()).edit().putString("user_detail", userDetail).commit();
                        UserDetailModel baseModel = response.body();
                        Toast.makeText(getActivity(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                        String user = OneCellUtil.getDefaultAppSharedPreferences(getActivity()).getString("user_detail", "");
                        userInfo = new Gson().fromJson(user, UserDetailModel.UserDetail.class);
                        // The login user name is the phone with the fixed "ani1" prefix, e.g.
                        // "ani1" + "5551234567" gives "ani15551234567".
                        String userPhoneNum = "ani1"+userInfo.getPhone();
                        String userPassword = userInfo.getPassword();
                        AssistantActivity.instance().genericLogIn(userPhoneNum, null, userPassword, null,
                                null, "203.0.113.10", transport);
                        // Opens profile building when the server's user type is "0" or the stored
                        // first name is empty, and finishes every activity in the task so Back
                        // cannot return here; otherwise this screen stays.
                        if(baseModel.getUser_type().equals("0") || TextUtils.isEmpty(userInfo.getFirstName())){
                            startActivity(new Intent(getActivity(),VoneBuildYourProfileActivity.class));
                            getActivity().finishAffinity();
                        }
                    }else {
                        UserDetailModel baseModel = response.body();
                        Toast.makeText(getActivity(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {
                dismissProgressDialog();
                // Transport-level failures show the throwable's own message and leave the typed
                // code in place for another try.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Asks for a new code for the same number. On success nothing is shown. A failure shows its
     * message.
     */
    protected void networkCallResendSms(){
        VerificationModel model = new VerificationModel();
        model.setNumber(userPhoneNo);

        showProgressDialog();
        Call<UserDetailModel> call = new ApiFactory().getCommonApi().postNumberVerification(model);
        call.enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                dismissProgressDialog();
                try {

                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                    }else {
                        UserDetailModel baseModel = response.body();
                        Toast.makeText(getActivity(), baseModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both helpers ignore a null dialog and swallow any exception, so callbacks can call them
     * without guarding.
     */
    public void showProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }

    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Fetches the country list and saves it in the local database. It shows no progress dialog and
     * ignores failures and unsuccessful statuses, so verification proceeds whatever this returns.
     */
    private void countryCode(){
        CountryDetailType detailType = new CountryDetailType();
        detailType.get="country";
        detailType.type="2";
        db = new CountryListDB(getActivity());
        Call<CountryModel> call = new ApiFactory().getCommonApi().postGetCountryCodeList(detailType);
        call.enqueue(new Callback<CountryModel>() {
            @Override
            public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                try {

                    if (response.body().getStatus().equalsIgnoreCase("success")){

                        countryModel = response.body();
                        // A successful response without a list writes nothing to the database.
                        if(countryModel.getCountryList() != null){
                            Log.e("vonecall","country list " + countryModel.getCountryList().size());
                            db.addCountrylist(countryModel.getCountryList());
                        }
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onFailure(Call<CountryModel> call, Throwable t) {

            }
        });
    }
}
