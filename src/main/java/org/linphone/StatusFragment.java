/*
 * Shows the SIP registration state and the balance of the user stored in shared preferences as
 * JSON. onCreateView inflates the view hidden. When a stored user exists, it parses that user with
 * Gson into a UserDetail and sets the balance. showStatus later reads the engine identity and
 * reveals the view, and updateBalance can be called again with a newer user to refresh the amount.
 */
package org.linphone;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.linphone.core.LinphoneAddress;
import org.linphone.vonecall.app.Constant;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.rest.OneCellUtil;

/**
 * Status bar of the main screen: the SIP account state and the stored user's balance. Hidden
 * until showStatus().
 */
public class StatusFragment extends Fragment {
    private View statusView;
    private TextView statusText;
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusView = inflater.inflate(R.layout.status, container, false);
        // Stays hidden, taking no space, until showStatus is called.
        statusView.setVisibility(View.GONE);
        statusText = (TextView) statusView.findViewById(R.id.status_text);
        balanceText = (TextView) statusView.findViewById(R.id.status_balance);
        String userDetail = OneCellUtil.getDefaultAppSharedPreferences(getActivity()).getString(Constant.USER_DETAIL, "");
        // With no stored user, the balance view keeps the text from its layout.
        if (!TextUtils.isEmpty(userDetail)) {
            updateBalance(new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class));
        }
        return statusView;
    }

    public void showStatus() {
        LinphoneAddress identity = LinphoneManager.getLc().getIdentity();
        // The identity is read at each call, so calling again after an account is added updates
        // the text.
        statusText.setText(identity == null ? "Not registered" : "Registered as " + identity.asStringUriOnly());
        statusView.setVisibility(View.VISIBLE);
    }

    public void updateBalance(UserDetailModel.UserDetail user) {
        // Needs onCreateView to have run first, because balanceText is assigned there.
        balanceText.setText("$" + user.getBalance());
    }
}
