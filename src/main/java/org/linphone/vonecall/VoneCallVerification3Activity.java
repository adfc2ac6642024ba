/*
 * Shows a verification screen with the stored user's balance and opens the profile-building screen
 * when submitted.
 */
package org.linphone.vonecall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.rest.OneCellUtil;

public class VoneCallVerification3Activity extends VoneCallBaseActivity {


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vone_verification_3);

		TextView title = (TextView) findViewById(R.id.toolbar_title);

		title.setText("Verification");

		ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView balance = (TextView) findViewById(R.id.balance_view);

		// Reads the user detail JSON saved under "user_detail"; when nothing is stored, the
		// balance falls back to "$0" without parsing.
		String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");

		if(!TextUtils.isEmpty(userDetail)){

			Gson gson = new Gson();
			UserDetailModel.UserDetail userInfo = gson.fromJson(userDetail, UserDetailModel.UserDetail.class);

			// The balance is shown as getBalance returns it, prefixed with a dollar sign and with
			// no formatting of its own.
			balance.setText("$"+userInfo.getBalance());
		}
		else
			balance.setText("$0");


	}

	public void onClickSubmitBtn(View view) {
		// This screen does not finish here, so going back from the profile screen returns to it.
		startActivity(new Intent(this, VoneBuildYourProfileActivity.class));
	}
}
