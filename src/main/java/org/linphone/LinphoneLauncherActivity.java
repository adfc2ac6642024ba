/*
 * Starts OneCellLunchActivity and finishes at once, so this activity does not stay on the back
 * stack.
 */
package org.linphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.linphone.vonecall.OneCellLunchActivity;

/**
 * Entry for a user who is not signed in: opens the launch screen.
 */
public class LinphoneLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, OneCellLunchActivity.class));
        finish();
    }
}
