/*
 * The same text page as CallingInstructionActivity, with its own title and the how_it_works_text
 * string.
 */
package org.linphone.vonecall;

import org.linphone.R;

public class HowItWorksActivity extends CallingInstructionActivity {

    @Override
    protected String getPageTitle() {
        return "How It Works";
    }

    @Override
    protected int getPageText() {
        return R.string.how_it_works_text;
    }
}
