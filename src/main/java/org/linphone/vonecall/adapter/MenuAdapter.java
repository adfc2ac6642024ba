/*
 * Backs a drawer menu: each MenuItem becomes a row showing its icon and name, and a tap reports
 * the item's id, not its position, to AddMenuAction. The row layout also holds a user-info section
 * with a profile image. Binding hides that section and shows the menu part, so each row appears as
 * a plain menu entry. setMenuItemList has to be called before the RecyclerView counts items.
 */
package org.linphone.vonecall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.model.MenuItem;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private List<MenuItem> menuItemList;
    private AddMenuAction addMenuAction;

    public void setMenuItemList(List<MenuItem> menuItemList) {
        this.menuItemList = menuItemList;
    }

    public void setAddMenuAction(AddMenuAction addMenuAction) {
        this.addMenuAction = addMenuAction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_drawer_menu, viewGroup, false);
        return new ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both visibilities are set on every bind because a recycled row keeps whatever state it
        // had before.
        holder.mainLayout.setVisibility(View.VISIBLE);
        holder.userInfoLayout.setVisibility(View.GONE);
        // icon is used as a drawable resource id.
        holder.menuIcon.setImageResource(menuItemList.get(position).icon);
        holder.menuName.setText(menuItemList.get(position).name);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (addMenuAction != null) {
                    // Reports the item's id, so the receiver identifies the entry no matter where
                    // it sits in the list.
                    addMenuAction.getMenuClickInfo(menuItemList.get(position).id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list has to be non-null here; an empty list gives zero rows.
        if (!menuItemList.isEmpty() ) {
            return menuItemList.size();
        } else {
            return 0;
        }
    }

    public interface AddMenuAction {
        void getMenuClickInfo(int id);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private LinearLayout userInfoLayout;
        private CircleImageView profileImage;
        private TextView menuName;
        private ImageView menuIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.menu_layout);
            userInfoLayout = (LinearLayout) itemView.findViewById(R.id.user_info_layout);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            menuName = (TextView) itemView.findViewById(R.id.menu_name);
            menuIcon = (ImageView) itemView.findViewById(R.id.menu_image);
        }
    }
}
