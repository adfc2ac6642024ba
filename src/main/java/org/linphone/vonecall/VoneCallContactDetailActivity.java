/*
 * Shows a contact detail screen that only sets the toolbar title and closes when the toolbar back
 * arrow is tapped; it loads no contact data itself.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.linphone.R;

public class  VoneCallContactDetailActivity extends Activity {

	//Toolbar Data
	private TextView toolbarTitleView;
	private ImageView backBtn;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.onecell_contact_detail);

		//Toolbar code
		toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);

		toolbarTitleView.setText("Contacts");

		backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
		// finish returns to whichever screen launched this one.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
