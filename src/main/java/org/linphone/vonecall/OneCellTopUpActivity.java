/*
 * Top-up menu with a titled toolbar and back arrow. Its buttons open the card recharge screen or
 * the recharge history screen. Unlike the other screens here, it extends plain Activity rather
 * than VoneCallBaseActivity.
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

public class OneCellTopUpActivity extends Activity {

    private ImageView backBtn;
    private TextView toolbarTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_topup);
        this.toolbarTitleView = (TextView)findViewById(R.id.toolbar_title);
        this.toolbarTitleView.setText("Top Up");

        this.backBtn = (ImageView)findViewById(R.id.toolbar_back_btn);
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the recharge screen with no extras, so that screen begins with its default amount of
     * 5.
     */
    public void onClickCreditAndDebitCartBtn(View view){
        startActivity(new Intent(this,OneCellTopUp2Activity.class));
    }

    public void onClickAutoRechargeBtn(View view){

    }

    /**
     * Opens the history list as a new screen on top of this one.
     */
    public void onClickRechargeHistoryBtn(View view){
        startActivity(new Intent(this,VoneCallRechargeHistoryActivity.class));
    }
}
