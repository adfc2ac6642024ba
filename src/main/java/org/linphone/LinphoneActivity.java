/*
 * Hosts the main screen: a StatusFragment in status_container sits above a tab fragment in
 * fragmentContainer, and three tab views switch that tab fragment. onCreate creates the single
 * LinphoneManager first when none exists, so the fragments it adds can reach the engine. On a
 * fresh start it adds the status and home fragments. After recreation the framework restores them,
 * so the status fragment is looked up rather than added again. Each tab click builds a new
 * fragment that replaces the current one.
 */
package org.linphone;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import org.linphone.vonecall.fragment.MoreFrag;
import org.linphone.vonecall.fragment.OneCellTopUp2Fragment;
import org.linphone.vonecall.fragment.VoneHomeFragment;

/**
 * Main screen: the status bar on top, the current tab's fragment, and the Home / Recharge / More
 * bar.
 */
public class LinphoneActivity extends Activity implements View.OnClickListener {
    private StatusFragment statusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any fragment calls LinphoneManager.getLc(), which reads the static
        // instance.
        if (!LinphoneManager.isInstantiated()) {
            new LinphoneManager(this);
        }
        if (savedInstanceState == null) {
            statusFragment = new StatusFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.status_container, statusFragment)
                    .add(R.id.fragmentContainer, new VoneHomeFragment())
                    .commit();
        } else {
            statusFragment = (StatusFragment) getFragmentManager().findFragmentById(R.id.status_container);
        }
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_recharge).setOnClickListener(this);
        findViewById(R.id.tab_more).setOnClickListener(this);
    }

    public StatusFragment getStatusFragment() {
        return statusFragment;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        if (v.getId() == R.id.tab_recharge) {
            fragment = new OneCellTopUp2Fragment();
        } else if (v.getId() == R.id.tab_more) {
            fragment = new MoreFrag();
        } else {
            // Home also serves as the fallback for any other clicked view.
            fragment = new VoneHomeFragment();
        }
        // No back-stack entry is added, so Back leaves the activity instead of returning to the
        // previous tab.
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }
}
