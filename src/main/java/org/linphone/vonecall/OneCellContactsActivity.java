/*
 * Shows a contacts screen with a toolbar holding back and add-user buttons, a search box, and a
 * RecyclerView backed by ContactListAdapter. The adapter's AddContactDetailAction callback opens
 * VoneCallContactDetailActivity, and the add-user button shows an "Add User" toast. The search box
 * is wired to the textWatcher field.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.R;
import org.linphone.vonecall.adapter.ContactListAdapter;

public class OneCellContactsActivity extends Activity {
    private ImageView backBtn, toolbarAddUser;
    private TextView toolbarTitleView;

    private EditText searchText;
    private RecyclerView contactListRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_contacts);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Contacts");

        backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarAddUser = (ImageView) findViewById(R.id.toolbar_add_user_btn);
        // Made visible explicitly, so the button shows whatever the layout's default visibility
        // is.
        toolbarAddUser.setVisibility(View.VISIBLE);
        toolbarAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OneCellContactsActivity.this, "Add User", Toast.LENGTH_SHORT).show();
            }
        });

        searchText = (EditText) findViewById(R.id.search_text);
        contactListRecycler = (RecyclerView) findViewById(R.id.contact_list_recycler);
        // A RecyclerView lays out no rows without a layout manager, so it is set before the
        // adapter.
        contactListRecycler.setLayoutManager(new LinearLayoutManager(this));
        ContactListAdapter contactListAdapter = new ContactListAdapter();
        // The action is attached before the adapter goes on the recycler, so it is in place before
        // any row is bound.
        contactListAdapter.setAddContactDetailAction(new ContactListAdapter.AddContactDetailAction() {
            @Override
            public void getContactCallInfo() {
                startActivity(new Intent(OneCellContactsActivity.this, VoneCallContactDetailActivity.class));
            }
        });
        contactListRecycler.setAdapter(contactListAdapter);

        // textWatcher is a field initializer, which runs when the activity is constructed, before
        // onCreate, so it is non-null here.
        searchText.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
