/*
 * Shows the message list. onCreate sets the Messages title and makes the back arrow finish the
 * activity. It then gives the RecyclerView a vertical LinearLayoutManager and a MessageAdapter,
 * which supplies the rows.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.linphone.R;
import org.linphone.vonecall.adapter.MessageAdapter;

/**
 * Messages screen: a list of message rows.
 */
public class OneCellMessageActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_message);

        TextView toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Messages");

        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView messageRecycler = (RecyclerView) findViewById(R.id.message_recycler);
        // A RecyclerView lays out no rows without a layout manager, so one must be set.
        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with no arguments, so its rows come from within MessageAdapter.
        messageRecycler.setAdapter(new MessageAdapter());
    }
}
