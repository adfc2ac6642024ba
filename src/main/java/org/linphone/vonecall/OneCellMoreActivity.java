/*
 * Shows the More screen with a toolbar back button that finishes it. onClickCallingRateBtn opens
 * VoneCallCallingRateActivity without finishing this screen, so Back from the rates screen comes
 * back here.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.linphone.R;

public class OneCellMoreActivity extends Activity {
    private ImageView backBtn;
    private TextView toolbarTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_more);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("More");

        backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        // Back only finishes this activity and returns to whichever screen started it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onClickCallingRateBtn(View view) {
        startActivity(new Intent(OneCellMoreActivity.this, VoneCallCallingRateActivity.class));
    }

    public void onClickInviteBtn(View view) {

    }

    public void onClickHelpBtn(View view) {

    }
}
