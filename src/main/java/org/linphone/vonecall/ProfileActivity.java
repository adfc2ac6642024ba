/*
 * Shows the saved user profile for editing and sends the edited name, email, phone and an optional
 * picked image to the server. onCreate fills the fields from the JSON stored under "user_detail"
 * in the app's shared preferences. onClickSubmitBtn validates the fields, builds a UserInfo and
 * calls networkCall if a network is active; a successful response overwrites that stored JSON, so
 * the next onCreate shows the server's copy. onPickImage starts the picker, and onActivityResult
 * turns its result into a base64 JPEG string kept in encodedImage for the next submit.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mvc.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.UserInfo;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends VoneCallBaseActivity {

    private EditText fNameText;
    private EditText emailText;
    private EditText lNameText;
    private EditText phoneNoText;
    private CircleImageView profileImage;
    private ConnectivityManager conMgr;
    private NetworkInfo info;
    /**
     * Starts empty, so a submit without a picked image sends an empty image string;
     * onActivityResult sets it to a data URI.
     */
    private String encodedImage = "";
    private EditText usernameText;
    private EditText cityText;
    private EditText stateText;
    private EditText countryText;
    private EditText zipText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vonecall_profile_activity);

        final TextView toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("My Profile");
        final ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onClickSubmitBtn reads connectivity at the click.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        fNameText = (EditText) findViewById(R.id.first_name_text);
        lNameText = (EditText) findViewById(R.id.last_name_text);
        phoneNoText = (EditText) findViewById(R.id.phone_no_text);
        emailText = (EditText) findViewById(R.id.email_text);

        // An empty default means no saved profile, and the fields keep whatever the layout gives
        // them.
        String userDetail = OneCellUtil.getDefaultAppSharedPreferences(ProfileActivity.this).getString("user_detail", "");
        if (!TextUtils.isEmpty(userDetail)) {
            // The stored JSON is the Gson form of UserDetailModel.UserDetail written in
            // networkCall, so reader and writer must keep the same shape.
            UserDetailModel.UserDetail userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);
            fNameText.setText(userInfo.getFirstName());
            lNameText.setText(userInfo.getLastName());
            phoneNoText.setText(userInfo.getPhone());
            emailText.setText(userInfo.getEmail());
            // An empty image string shows the bundled profile icon; any other value is loaded by
            // Picasso as a URL into the circle view.
            if (userInfo.getImage().isEmpty()){
                profileImage.setImageResource(R.mipmap.profile_icon);
            }else {
                Picasso.with(this).load(userInfo.getImage()).into(profileImage);
            }
        }

        ImagePicker.setMinQuality(600, 600);
    }

    public void onClickSubmitBtn(View view){
        // isValidate returns true when there is an error, so the request is built only when both
        // checks pass.
        if (!isValidate()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setFirstName(fNameText.getText().toString());
            userInfo.setLastName(lNameText.getText().toString());
            userInfo.setEmail(emailText.getText().toString());
            userInfo.setPhone(phoneNoText.getText().toString());
            // This is the last image picked in this activity instance, or empty if none was
            // picked.
            userInfo.setImage(encodedImage);

            info = conMgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                networkCall(userInfo);
            } else {
                Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both checks always run, so phone and email errors can show together. A passing field has any
     * earlier error cleared with setError(null).
     */
    private boolean isValidate(){
        boolean isError = false;

        if (TextUtils.isEmpty(phoneNoText.getText().toString())){
            phoneNoText.setError("Enter valid phone no.");
            isError = true;
        }else if (phoneNoText.getText().toString().length() != 10){
            phoneNoText.setError("Enter valid phone no.");
            isError = true;
        }else {
            phoneNoText.setError(null);
        }

        // An empty email also fails this pattern, so an email is required.
        if(!(Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString()).matches())){
            emailText.setError("Enter valid email id");
            isError = true;
        }else {
            emailText.setError(null);
        }

        return isError;
    }

    protected void networkCall(UserInfo userInfo){

        showProgressDialog();
        Call<UserDetailModel> call = new ApiFactory().getCommonApi().updateUSerInfo(userInfo);
        call.enqueue(new Callback<UserDetailModel>() {
            @Override
            public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
                dismissProgressDialog();
                try {
                    // As on the verification screen, a null body or status throws and ends in the
                    // server error toast, and the status match ignores case.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        String userDetail = new Gson().toJson(response.body().getUserDetail());
                        // commit writes the preferences synchronously before the toast. It stores
                        // the server's user detail rather than the fields as typed.
                        OneCellUtil.getDefaultAppSharedPreferences(ProfileActivity.this).edit()
                                .putString("user_detail", userDetail).commit();
                        UserDetailModel baseModel = response.body();
                        Toast.makeText(ProfileActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        UserDetailModel baseModel = response.body();
                        Toast.makeText(ProfileActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ProfileActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetailModel> call, Throwable t) {
                dismissProgressDialog();
                // A transport failure shows the throwable's message.
                Toast.makeText(ProfileActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The preview and the upload are updated only when the picker yields a bitmap.
        Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
        if (bitmap != null) {
            profileImage.setImageBitmap(bitmap);
            encodedImage = "data:image/jpeg;base64," + encodeImage(bitmap);
        }

        try {
            // A camera shot or a cancel can leave data null. The NullPointerException is caught
            // below, and encodedImage keeps the picker's bitmap or its previous value.
            Uri imageUri = data.getData();
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            // A gallery pick is uploaded from the stream at the returned Uri, at full size, and
            // carries a data-URI prefix.
            encodedImage = "data:image/jpeg;base64," + encodeImage(selectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compresses at JPEG quality 100, and Base64.DEFAULT wraps the output with line breaks, so a
     * large bitmap yields a long multi-line string inside the request.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public void onPickImage(View view) {
        // The picked result comes back through onActivityResult.
        ImagePicker.pickImage(this, "Select your image:");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity use its
        // font handling. It has to happen here, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
