/*
 * Shows the signed-in user's summary and routes to the calling features. onActivityCreated reads
 * the user detail JSON saved under "user_detail" after verification and fills the phone, last
 * recharge, last login and balance views. It then attaches this fragment as the click listener for
 * the buttons, and onClick picks a destination by view id. The dialer and top-up screens are
 * swapped into the activity's fragmentContainer on the back stack, while history and rates open as
 * separate activities.
 */
package org.linphone.vonecall.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.linphone.DialerFragment;
import org.linphone.LinphoneActivity;
import org.linphone.R;
import org.linphone.StatusFragment;
import org.linphone.vonecall.VoneCallCallingRateActivity;
import org.linphone.vonecall.VoneCallRechargeHistoryActivity;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.rest.OneCellUtil;

public class VoneHomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout reportBtn,dealsBtn,ratesBtn,rechargeBtn;
    private CircleImageView profileImage;
    private TextView toolbarTitleView,mobileNoView,lastRechargeView,lastLoginView,balanceView;
    private ImageView toolbar_back_btn;
    private StatusFragment statusFragment;
    private Button btnMakeCall;
    private Fragment.SavedState dialerSavedState;
    private Fragment fragment;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up views; data and listeners are attached in onActivityCreated, which runs
        // after this, so the fields are set by then.
        View view = inflater.inflate(R.layout.vone_home, container, false);
        reportBtn = view.findViewById(R.id.report_btn);
        dealsBtn = view.findViewById(R.id.promotional_deals_btn);
        ratesBtn = view.findViewById(R.id.rate_btn);
        mobileNoView = view.findViewById(R.id.mobile_no_text);
        lastRechargeView = view.findViewById(R.id.last_recharge_view);
        lastLoginView = view.findViewById(R.id.last_login_view);
        balanceView = view.findViewById(R.id.balance_view); 
        rechargeBtn = view.findViewById(R.id.recharge_btn);
        btnMakeCall = view.findViewById(R.id.btn_makeacall);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String userInfo = OneCellUtil.getDefaultAppSharedPreferences(getActivity()).getString("user_detail", "");
        // With no stored detail the views keep their layout text, but the listeners below are
        // still attached, so navigation works.
        if (!TextUtils.isEmpty(userInfo)){
            UserDetailModel.UserDetail user = new Gson().fromJson(userInfo, UserDetailModel.UserDetail.class);
           // Both timestamps are reformatted by OneCellUtil from the "yyyy-MM-dd hh:mm:ss" pattern
           // to "MM-dd-yyyy", keeping only month, day and year.
           String lastLogin = OneCellUtil.parseDateToNewDate("yyyy-MM-dd hh:mm:ss","MM-dd-yyyy",user.getLastLogin());
            String lastRecharge = OneCellUtil.parseDateToNewDate("yyyy-MM-dd hh:mm:ss","MM-dd-yyyy",user.getLastRecharge());
            mobileNoView.setText(user.getPhone());
            lastRechargeView.setText(lastRecharge);
            lastLoginView.setText(lastLogin);
            // The balance is appended as received, e.g. "12.5" shows "Current Balance $12.5" with
            // no rounding or padding.
            balanceView.setText("Current Balance $"+user.getBalance());
        }
        reportBtn.setOnClickListener(this);
        dealsBtn.setOnClickListener(this);
        ratesBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        btnMakeCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_makeacall:
                DialerFragment fragment = new DialerFragment();
                // The back stack entry is named after this class, so Back returns to the home
                // view. The status fragment is shown only when the host is LinphoneActivity and
                // returns a non-null one.
                getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(VoneHomeFragment.class.getSimpleName()).commit();
                if (getActivity() instanceof LinphoneActivity && ((LinphoneActivity) getActivity()).getStatusFragment() != null) {
                    ((LinphoneActivity) getActivity()).getStatusFragment().showStatus();
                }
                break;
            case R.id.recharge_btn:
                // Same replace-and-stack pattern as the dialer, without touching the status
                // fragment.
                getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new OneCellTopUp2Fragment()).addToBackStack(VoneHomeFragment.class.getSimpleName()).commit();
                break;
            case R.id.report_btn:
                startActivity(new Intent(getActivity(), VoneCallRechargeHistoryActivity.class));
                break;
            case R.id.rate_btn:
                startActivity(new Intent(getActivity(), VoneCallCallingRateActivity.class));
                break;
            default:break;
        }
    }


}
