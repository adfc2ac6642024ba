/*
 * Collects a name, phone number, email, subject and message from a support form, checks each
 * field, and posts them as one ContactUs request through the common API. onCreate binds the five
 * inputs and the connectivity manager. onClickSendEmailBtn runs isValidate, tests the active
 * network and hands a freshly built request to networkCall. networkCall shows the base class's
 * progress dialog before enqueuing, dismisses it in both callbacks, and reports the outcome in a
 * toast. The activity context is wrapped by Calligraphy so its views get that library's font
 * handling.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.R;
import org.linphone.vonecall.model.request.ContactUs;
import org.linphone.vonecall.model.request.ContactUsModel;
import org.linphone.vonecall.rest.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactUsActivity extends VoneCallBaseActivity {
    private EditText edt_name,edt_mail,edt_subject,edt_msg;
    private EditText edtPhone;

    private ConnectivityManager conMgr;
    private NetworkInfo info;
    private ContactUs contactUs;
    private TextView toolbarTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_contact_us);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Contact Us");

        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onClickSendEmailBtn reads connectivity at the click.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        edt_name =  (EditText)findViewById(R.id.edt_name);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edt_mail =  (EditText)findViewById(R.id.edt_mail);
        edt_subject =  (EditText)findViewById(R.id.edt_subject);
        edt_msg =  (EditText)findViewById(R.id.edt_msg);
    }

    /**
     * Checks every field without stopping at the first failure, so each bad input gets its own
     * error marker and each good one has any earlier marker cleared by setError(null). Returns
     * true when at least one field failed, so callers go ahead only on false. Name, phone, subject
     * and message only need to be non-empty, so a single space passes.
     */
    private boolean isValidate() {
        boolean check = false;
        if(edt_name.getText().toString().equals("")){
            check=true;
            edt_name.setError("Please mention the name");
        }else {
            edt_name.setError(null);
        }

        if(edtPhone.getText().toString().equals("")){
            check=true;
            edtPhone.setError("Please mention the Phone Number");
        }
        else {
            edtPhone.setError(null);
        }

        // An empty string fails Patterns.EMAIL_ADDRESS, so the email needs no separate empty
        // check.
        if(!Patterns.EMAIL_ADDRESS.matcher(edt_mail.getText().toString()).matches()){
            edt_mail.setError("Enter valid email id");
            check=true;
        }
        else {
            edt_mail.setError(null);
        }
        if(edt_subject.getText().toString().equals("")) {
            edt_subject.setError("Please mention the subject");
            check=true;
        }
        else {
            edt_subject.setError(null);
        }

        if(edt_msg.getText().toString().equals(""))
        {
            edt_msg.setError("Message is empty!");
            check=true;
        }else{
            edt_msg.setError(null);
        }
        return check;
    }

    public void onClickSendEmailBtn(View view) {
        // The negation is needed because isValidate returns true on failure; with bad input
        // nothing is sent and the field error markers are the only feedback.
        if (!isValidate()) {
            ContactUs contactUs = new ContactUs();
            contactUs.setName(edt_name.getText().toString());
            contactUs.setPhoneNum(edtPhone.getText().toString());
            contactUs.setEmail(edt_mail.getText().toString());
            contactUs.setSubject(edt_subject.getText().toString());
            contactUs.setMessage(edt_msg.getText().toString());

            // A null NetworkInfo means there is no active network; both that case and a
            // non-connected network show the toast instead of sending.
            info = conMgr.getActiveNetworkInfo();
            if (info != null && info.isConnected())
                networkCall(contactUs);
            else
                Toast.makeText(ContactUsActivity.this,"Check Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    protected void networkCall(final ContactUs contactUs)
    {
        // The dialog opens before the call is enqueued and each callback dismisses it first, so it
        // closes whether the server answers or the call fails.
        showProgressDialog();
        Call<ContactUsModel> call = new ApiFactory().getCommonApi().postsupportmail(contactUs);
        call.enqueue(new Callback<ContactUsModel>() {
            @Override
            public void onResponse(Call<ContactUsModel> call, Response<ContactUsModel> response) {
                dismissProgressDialog();
                try {
                    // A null body, which Retrofit gives for non-2xx replies, or a null status
                    // throws here, and the catch turns that into the server_error toast. The
                    // comparison ignores case, so "SUCCESS" also counts.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The success toast echoes the message text the user typed, taken from the
                        // captured request rather than the response; callService runs after it.
                        Toast.makeText(ContactUsActivity.this, contactUs.getMessage(), Toast.LENGTH_LONG).show();
                        callService();

                    }else {
                        ContactUsModel contactUsModel = response.body();
                        // On any other status the server's own message is shown.
                        Toast.makeText(ContactUsActivity.this, contactUsModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ContactUsActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ContactUsModel> call, Throwable t) {
                dismissProgressDialog();
                // Transport failures, such as a timeout, show the throwable's message.
                Toast.makeText(ContactUsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context here, before any view is inflated, for its fonts
        // to apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
