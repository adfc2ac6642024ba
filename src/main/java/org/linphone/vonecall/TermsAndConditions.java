/*
 * The same text page as CallingInstructionActivity, titled Terms and Conditions and showing
 * terms_text.
 */
package org.linphone.vonecall;

import org.linphone.R;

public class TermsAndConditions extends CallingInstructionActivity {

    @Override
    protected String getPageTitle() {
        return "Terms and Conditions";
    }

    @Override
    protected int getPageText() {
        return R.string.terms_text;
    }
}
