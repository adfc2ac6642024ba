/*
 * Lets the user edit their first name, last name, email and profile picture, prefilled from the
 * user JSON stored in shared preferences, and sends the changes to the server. onActivityResult
 * turns a picked image into a JPEG data-URI string held in encodedImage. After validation and a
 * connectivity check, onClickSubmitBtn puts that string in the request with the text fields and
 * the stored phone. On success, networkCall writes the returned user back under the same
 * preference key and then calls callService. The toolbar back button is hidden and back presses do
 * nothing.
 */
package org.linphone.vonecall;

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

public class VoneBuildYourProfileActivity extends VoneCallBaseActivity {
	private EditText fNameText;
	private EditText lNameText;
	private EditText emailText;
	private ConnectivityManager conMgr;
	private NetworkInfo info;
	private CircleImageView profileImage;
	/**
	 * The user loaded from preferences. It is the only source of the phone sent on submit, so it
	 * must be present for submit to do anything.
	 */
	private UserDetailModel.UserDetail userInfo;
	/**
	 * Stays empty until an image is picked, and that empty value is what gets sent when the
	 * picture is not changed.
	 */
	private String encodedImage = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vone_build_your_profile);
		TextView toolbarView = (TextView) findViewById(R.id.toolbar_title);
		toolbarView.setText("Build Your Profile");
		ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
		backBtn.setVisibility(View.GONE);

		// onClickSubmitBtn reads connectivity at the click.
		conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		fNameText = (EditText) findViewById(R.id.first_name_text);
		lNameText = (EditText) findViewById(R.id.last_name_text);
		emailText = (EditText) findViewById(R.id.email_text);
		profileImage = (CircleImageView) findViewById(R.id.profile_image);
		String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");
		if (!TextUtils.isEmpty(userDetail)) {
			Gson gson = new Gson();
			userInfo = gson.fromJson(userDetail, UserDetailModel.UserDetail.class);
			fNameText.setText(userInfo.getFirstName());
			lNameText.setText(userInfo.getLastName());
			emailText.setText(userInfo.getEmail());
			// An empty image field shows the bundled icon; anything else is passed to Picasso to
			// load.
			if (userInfo.getImage().isEmpty()) {
				profileImage.setImageResource(R.mipmap.profile_icon);
			} else {
				Picasso.with(this).load(userInfo.getImage()).into(profileImage);
			}
		}
		// Configures the picker library with 600 by 600 before any pick is made.
		ImagePicker.setMinQuality(600, 600);
	}

	/**
	 * Returns true when any field is invalid. All three fields are checked so that every error
	 * shows at once. Names only need to be non-empty and are not trimmed, while the email must
	 * match Patterns.EMAIL_ADDRESS.
	 */
	private boolean isValidate() {
		boolean result = false;
		if (TextUtils.isEmpty(fNameText.getText().toString())) {
			result = true;
			fNameText.setError("Enter your first name");
		} else {
			fNameText.setError(null);
		}
		if (TextUtils.isEmpty(lNameText.getText().toString())) {
			result = true;
			lNameText.setError("Enter your last name");
		} else {
			lNameText.setError(null);
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString()).matches()) {
			result = true;
			emailText.setError("Enter valid email id");
		} else {
			emailText.setError(null);
		}
		return result;
	}

	public void onClickSubmitBtn(View view) {
		if (!isValidate()) {
			// With no stored user, a valid submit silently does nothing.
			if (userInfo != null) {
				UserInfo user = new UserInfo();
				user.setFirstName(fNameText.getText().toString());
				user.setLastName(lNameText.getText().toString());
				user.setEmail(emailText.getText().toString());
				user.setPhone(userInfo.getPhone());
				user.setImage(encodedImage);
				info = conMgr.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					networkCall(user);
				} else {
					Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Empty body, so the system back key never leaves this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	public void onClickChangePassword(View view) {
		startActivity(new Intent(this, VoneCallChangePasswordActivity.class));
	}

	protected void networkCall(UserInfo userInfo) {
		showProgressDialog();
		Call<UserDetailModel> call = new ApiFactory().getCommonApi().updateUSerInfo(userInfo);
		call.enqueue(new Callback<UserDetailModel>() {
			@Override
			public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
				dismissProgressDialog();
				try {
					// A null body or status throws into the catch and shows the server error. A
					// non-success status shows the server's message.
					if (response.body().getStatus().equalsIgnoreCase("success")) {
						Gson gson = new Gson();
						String userDetail = gson.toJson(response.body().getUserDetail());
						// commit writes synchronously, so the stored user is already updated when
						// callService runs.
						OneCellUtil.getDefaultAppSharedPreferences(VoneBuildYourProfileActivity.this).edit().putString("user_detail", userDetail).commit();
						UserDetailModel baseModel = response.body();
						Toast.makeText(VoneBuildYourProfileActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
						callService();
					} else {
						// A non-success status shows the server's message and keeps the screen and
						// stored user unchanged.
						UserDetailModel model = response.body();
						Toast.makeText(VoneBuildYourProfileActivity.this, model.getMessage(), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(VoneBuildYourProfileActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<UserDetailModel> call, Throwable t) {
				dismissProgressDialog();
				Toast.makeText(VoneBuildYourProfileActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's bitmap is the preview and the upload. A gallery pick's upload is decoded
		// again, at full size, from the result URI below.
		Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
		if (bitmap != null) {
			profileImage.setImageBitmap(bitmap);
			// The data-URI prefix says JPEG because encodeImage always compresses to JPEG,
			// whatever the source format was.
			encodedImage = "data:image/jpeg;base64," + encodeImage(bitmap);
		}
		Uri imageUri = null;
		try {
			// With no result data this throws and is caught, and encodedImage keeps the picker's
			// bitmap or its previous value.
			imageUri = data.getData();
			InputStream imageStream = getContentResolver().openInputStream(imageUri);
			// If the stream cannot be decoded, decodeStream returns null and encodeImage throws.
			// The generic catch then leaves the picker's encoding in place.
			Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
			// Replace any previously picked image instead of appending to it
			encodedImage = "data:image/jpeg;base64," + encodeImage(selectedImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String encodeImage(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail, and with it the largest upload string.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// Base64.DEFAULT wraps its output with line breaks, and those breaks are part of the
		// string that is sent.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * The library starts the pick, and its result comes back through onActivityResult.
	 */
	public void onPickImage(View view) {
		ImagePicker.pickImage(this, "Select your image:");
	}
}
