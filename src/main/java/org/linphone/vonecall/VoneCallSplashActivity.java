package org.linphone.vonecall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.linphone.LinphoneLauncherActivity;
import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.rest.OneCellUtil;

/**
 * Waits SPLASH_DISPLAY_LENGTH ms (3 seconds), then routes on the stored "user_detail". With none
 * it goes to the launcher. With one lacking a first name it goes to profile building. Otherwise
 * callService() runs.
 */
public class VoneCallSplashActivity extends VoneCallBaseActivity {



	//	 Splash screen timer
	private final int SPLASH_DISPLAY_LENGTH = 3000;

	private UserDetailModel.UserDetail userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer. This will
			 * useful to display splash screen for specific amount
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over


				String userDetail = OneCellUtil.getDefaultAppSharedPreferences(VoneCallSplashActivity.this).getString("user_detail", "");
				if(TextUtils.isEmpty(userDetail)){
					startActivity(new Intent(VoneCallSplashActivity.this, LinphoneLauncherActivity.class));
					finish();
				}
				else{
					Gson gson = new Gson();
					userInfo = gson.fromJson(userDetail, UserDetailModel.UserDetail.class);

					if(TextUtils.isEmpty(userInfo.getFirstName())){
						startActivity(new Intent(VoneCallSplashActivity.this, VoneBuildYourProfileActivity.class));
						finish();
					}
					else{

						// Unlike the other two branches, this one does not call finish().
						callService();
					}
				}

			}

		}, SPLASH_DISPLAY_LENGTH);
	}
}
