/*
 * Template for plain text pages. onCreate lays out text_page and fills the toolbar title and the
 * body from getPageTitle and getPageText, which subclasses override to show other pages in the
 * same layout. The back arrow finishes the activity.
 */
package org.linphone.vonecall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.linphone.R;

/**
 * Shows how to place a call. The other text pages extend it with their own title and text.
 */
public class CallingInstructionActivity extends VoneCallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getPageTitle());
        ((TextView) findViewById(R.id.page_text)).setText(getPageText());
        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String getPageTitle() {
        return "Calling Instruction";
    }

    /**
     * Returns a string resource id, which setText resolves to the text.
     */
    protected int getPageText() {
        return R.string.calling_instruction_text;
    }
}
