/*
 * Builds the recent-calls home screen from a navigation drawer menu, a call-detail list and a
 * toolbar. getMenuList creates the drawer items and numbers them by position. The MenuAdapter
 * action closes the drawer and routes on that number to top-up, contacts, messages, calling rates
 * or more, or finishes the activity for Logout. Tapping a call-detail row opens top-up, and the
 * toolbar menu button toggles the drawer.
 */
package org.linphone.vonecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.adapter.CallDetailAdapter;
import org.linphone.vonecall.adapter.MenuAdapter;
import org.linphone.vonecall.model.MenuItem;

public class OneCellRecentCallActivity extends Activity {
    private ImageView backBtn, menuBtn;
    private TextView toolbarTitleView;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;

    private RecyclerView callDetailRecycler;

    private boolean isMenuOpen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_recent_call);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Recent Calls");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (RecyclerView) findViewById(R.id.left_drawer);
        MenuAdapter menuAdapter = new MenuAdapter();
        menuAdapter.setMenuItemList(getMenuList());
        menuAdapter.setAddMenuAction(new MenuAdapter.AddMenuAction() {
            @Override
            public void getMenuClickInfo(int id) {
                // The drawer is closed before any new activity starts, so it is shut when the user
                // comes back.
                mDrawerLayout.closeDrawer(mDrawerList);
                isMenuOpen = false;
                // These ids match the positions getMenuList assigns: 2 Top up, 3 Contacts, 4
                // Messages, 6 Calling Rates, 7 More, 10 Logout.
                if (id == 1) {

                } else if (id == 2) {
                    startActivity(new Intent(OneCellRecentCallActivity.this, OneCellTopUpActivity.class));
                } else if (id == 3) {
                    startActivity(new Intent(OneCellRecentCallActivity.this, OneCellContactsActivity.class));
                } else if (id == 4) {
                    startActivity(new Intent(OneCellRecentCallActivity.this, OneCellMessageActivity.class));
                } else if (id == 5) {

                } else if (id == 6) {
                    startActivity(new Intent(OneCellRecentCallActivity.this, VoneCallCallingRateActivity.class));
                } else if (id == 7) {
                    startActivity(new Intent(OneCellRecentCallActivity.this, OneCellMoreActivity.class));
                } else if (id == 8) {

                }else if (id == 9) {

                }else if (id == 10) {
                    // Logout, id 10, only finishes this activity.
                    finish();
                }
            }
        });
        mDrawerList.setLayoutManager(new LinearLayoutManager(this));
        mDrawerList.setAdapter(menuAdapter);

        callDetailRecycler = (RecyclerView) findViewById(R.id.recycler_call_detail);
        callDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        CallDetailAdapter callDetailAdapter = new CallDetailAdapter();
        callDetailAdapter.setAddRecentCallAction(new CallDetailAdapter.AddRecentCallAction() {
            @Override
            public void getRecentCallInfo() {
                // Every call-detail row leads to the same top-up screen as menu id 2.
                startActivity(new Intent(OneCellRecentCallActivity.this, OneCellTopUpActivity.class));
            }
        });
        callDetailRecycler.setAdapter(callDetailAdapter);

        menuBtn = (ImageView) findViewById(R.id.toolbar_drawer_btn);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the drawer's current state, so one button both opens and closes it.
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });

        backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns 11 items: a blank MenuItem at index 0 and ten named entries.
     */
    private List<MenuItem> getMenuList() {
        List<MenuItem> menuItemList = new ArrayList();
        // The blank item has no icon or name set and holds position 0, so the named entries start
        // at id 1.
        MenuItem menuItem = new MenuItem();
        menuItemList.add(menuItem);

        MenuItem menuItemRecent = new MenuItem();
        menuItemRecent.icon = R.drawable.one_call;
        menuItemRecent.name = "Recent Call";
        menuItemList.add(menuItemRecent);

        MenuItem menuItemTopup = new MenuItem();
        menuItemTopup.icon = R.drawable.topup;
        menuItemTopup.name = "Top up";
        menuItemList.add(menuItemTopup);

        MenuItem menuItemContacts = new MenuItem();
        menuItemContacts.icon = R.drawable.contacts_menu;
        menuItemContacts.name = "Contacts";
        menuItemList.add(menuItemContacts);

        MenuItem menuItemMessage = new MenuItem();
        menuItemMessage.icon = R.drawable.messages_menu;
        menuItemMessage.name = "Messages";
        menuItemList.add(menuItemMessage);

        MenuItem menuItemInvite = new MenuItem();
        menuItemInvite.icon = R.drawable.invite_menu;
        menuItemInvite.name = "Invite Friends";
        menuItemList.add(menuItemInvite);

        MenuItem menuItemCallingRate = new MenuItem();
        menuItemCallingRate.icon = R.drawable.calling_menu;
        menuItemCallingRate.name = "Calling Rates";
        menuItemList.add(menuItemCallingRate);

        MenuItem menuItemMore = new MenuItem();
        menuItemMore.icon = R.drawable.more;
        menuItemMore.name = "More";
        menuItemList.add(menuItemMore);

        MenuItem menuItemNotification = new MenuItem();
        menuItemNotification.icon = R.drawable.notifications_menu;
        menuItemNotification.name = "Notifications";
        menuItemList.add(menuItemNotification);

        MenuItem menuItemSetting = new MenuItem();
        menuItemSetting.icon = R.drawable.more;
        menuItemSetting.name = "Setting";
        menuItemList.add(menuItemSetting);

        MenuItem menuItemLogout = new MenuItem();
        menuItemLogout.icon = R.drawable.logout_menu;
        menuItemLogout.name = "Logout";
        menuItemList.add(menuItemLogout);

        // Each id is set from the item's index, so Recent Call gets 1 and Logout gets 10. Adding
        // or reordering an entry shifts every later id and changes where the drawer callback
        // routes it.
        for (int i = 0; i < menuItemList.size(); i++) {
            menuItemList.get(i).id = i;
        }
        return menuItemList;
    }
}
