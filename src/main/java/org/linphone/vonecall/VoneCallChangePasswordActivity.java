/*
 * Lets the signed-in user change their password: onClickSubmitBtn checks the three fields with
 * isValid, builds a Password request from the stored user's phone number plus the old and new
 * passwords, and networkCall posts it. The phone number comes from the JSON saved under the
 * "user_detail" preference, and a successful reply overwrites that same preference with the
 * returned user detail, so other screens that read it see the updated record.
 */
package org.linphone.vonecall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.Password;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoneCallChangePasswordActivity extends VoneCallBaseActivity {


	/**
	 * Old, new and confirm fields, bound in onCreate; validation and submit read them, so onCreate
	 * must run before onClickSubmitBtn.
	 */
	EditText oPasswordText, nPasswordText, cPasswordText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.onecell_change_password);

		TextView title = (TextView) findViewById(R.id.toolbar_title);

		title.setText("Password");

		ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		oPasswordText = (EditText)findViewById(R.id.old_password_text);
		nPasswordText = (EditText)findViewById(R.id.new_password_text);
		cPasswordText = (EditText)findViewById(R.id.confirm_password_text);


	}

	public void onClickSubmitBtn(View view) {
		// isValid returns true when any check failed, so the request is built only when every
		// check passed. If no user detail is stored, nothing is sent and no message is shown.
		if(! isValid()){

			String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");
			if(! TextUtils.isEmpty(userDetail)){
				Gson gson = new Gson();
				UserDetailModel.UserDetail userInfo = gson.fromJson(userDetail, UserDetailModel.UserDetail.class);

				Password model = new Password();
				model.setPhoneNumber(userInfo.getPhone());
				model.setPassword(nPasswordText.getText().toString());
				model.setOldPassword(oPasswordText.getText().toString());

				networkCall(model);

			}

		}
	}

	/**
	 * Runs every check instead of stopping at the first failure, so each field shows or clears its
	 * own error; returns true when at least one failed. Example: old "a", new "a", confirm "a"
	 * fails the new field as equal to the old one, passes confirm, and returns true.
	 */
	private boolean isValid(){
		boolean isError = false;

		if(TextUtils.isEmpty(oPasswordText.getText().toString())){
			isError = true;
			oPasswordText.setError("Please enter old password");
		}
		else{
			oPasswordText.setError(null);

		}

		if(TextUtils.isEmpty(nPasswordText.getText().toString())){
			isError = true;
			nPasswordText.setError("Please enter new password");
		}
		else if(nPasswordText.getText().toString().equals(oPasswordText.getText().toString())){
			isError = true;
			nPasswordText.setError("Old password and New password should not be same.");
		}
		else{
			nPasswordText.setError(null);

		}

		if(TextUtils.isEmpty(cPasswordText.getText().toString())){
			isError = true;
			cPasswordText.setError("Please enter confirm password");
		}
		else if(! cPasswordText.getText().toString().equals(nPasswordText.getText().toString())){
			isError = true;
			cPasswordText.setError("New password and Confirm password should be same.");
		}
		else{
			cPasswordText.setError(null);

		}

		return isError;
	}

	/**
	 * Shows the progress dialog and posts asynchronously; both callbacks dismiss the dialog before
	 * showing any toast.
	 */
	protected void networkCall(final Password model){
		this.showProgressDialog();
		Call<UserDetailModel> call = new ApiFactory().getCommonApi().postChangePassword(model);
		call.enqueue(new Callback<UserDetailModel>() {
			@Override
			public void onResponse(Call<UserDetailModel> call, Response<UserDetailModel> response) {
				dismissProgressDialog();
				try {
					// A missing body or status throws here and lands in the catch below, which
					// shows the generic server error; any other status shows the server's own
					// message.
					if(response.body().getStatus().equalsIgnoreCase("success") ){

						Gson gson = new Gson();
						String user = gson.toJson(response.body().getUserDetail());
						// commit writes synchronously, so the new user detail is stored before the
						// toast appears.
						OneCellUtil.getDefaultAppSharedPreferences(VoneCallChangePasswordActivity.this).edit().putString("user_detail", user).commit();
						UserDetailModel baseModel = response.body();
						Toast.makeText(VoneCallChangePasswordActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();

					}
					else{
						UserDetailModel baseModel = response.body();
						Toast.makeText(VoneCallChangePasswordActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();

					}
				}
				catch (Exception e){

					Toast.makeText(VoneCallChangePasswordActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();

				}

			}

			@Override
			public void onFailure(Call<UserDetailModel> call, Throwable t) {
				dismissProgressDialog();

				Toast.makeText(VoneCallChangePasswordActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();

			}
		});
	}
}
