/*
 * Holds behavior shared by the app's screens. The progress dialog is built once on first use and
 * reused for every later show, and dismissing does nothing when no dialog is showing. setMobileNo
 * stores the number under USER_PHONE_NO. callService reads that number when no user detail is
 * stored yet and passes it on to OneCellVerification2Activity; with a stored user it opens the
 * main screen instead.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import org.linphone.LinphoneActivity;
import org.linphone.vonecall.app.Constant;
import org.linphone.vonecall.rest.OneCellUtil;

/**
 * Base of the app's screens: the progress dialog, the stored phone number and the step to the
 * next screen once a number or a user is known.
 */
public abstract class VoneCallBaseActivity extends Activity {
    /**
     * Created on the first showProgressDialog call and kept for the life of the activity.
     */
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait");
            // Not cancelable, so Back does not close it and only dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setMobileNo(String mobileNo) {
        // commit() writes synchronously, so the number is stored before a following callService
        // reads it.
        OneCellUtil.getDefaultAppSharedPreferences(this).edit().putString(Constant.USER_PHONE_NO, mobileNo).commit();
    }

    /**
     * A stored user goes to the main screen, which replaces the whole task; otherwise the stored
     * number goes on to code verification.
     */
    public void callService() {
        if (!TextUtils.isEmpty(OneCellUtil.getDefaultAppSharedPreferences(this).getString(Constant.USER_DETAIL, ""))) {
            startActivity(new Intent(this, LinphoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            Intent intent = new Intent(this, OneCellVerification2Activity.class);
            // An empty string is passed when no number was stored.
            intent.putExtra(Constant.USER_PHONE_NO, OneCellUtil.getDefaultAppSharedPreferences(this).getString(Constant.USER_PHONE_NO, ""));
            startActivity(intent);
        }
    }
}
