/*
 * Lists invited users and adds one trailing new-user row after them. Every row is a UserView. A
 * position equal to the list size is the extra row, and that row is switched to its new-user
 * layout. Clicks go to the optional ClickDataHandler with the row's Invitation, or with null for
 * the extra row.
 */
package com.torlanix.momitshd.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torrito.dekaservice.pojo.Invitation;
import com.torlanix.momitshd.handlers.ClickDataHandler;
import com.torlanix.momitshd.ui.layouts.UserView;

import java.util.ArrayList;
import java.util.List;

public class UsersRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_NEW = 1;
    private ClickDataHandler<Invitation> clickDataHandler;
    private List<Invitation> invitationList = new ArrayList<>();
    private int letterTextColor;
    int marginValue = 0;

    @Override
    public int getItemViewType(int position) {
        // With three invitations, positions 0 to 2 are items and position 3 is the new-user row.
        // An empty list gives only position 0, which is the new-user row.
        return position == invitationList.size() ? TYPE_NEW : TYPE_ITEM;
    }

    public void setLetterTextColor(int letterTextColor) {
        this.letterTextColor = letterTextColor;
    }

    public void setClickDataHandler(ClickDataHandler<Invitation> clickDataHandler) {
        this.clickDataHandler = clickDataHandler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types use the same plain UserView, and the type only decides how it is bound.
        UserView view = new UserView(parent.getContext());
        return  new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CustomViewHolder itemHolder = (CustomViewHolder) holder;

        if(getItemViewType(position) == TYPE_ITEM){
            Invitation invitation = getItem(position);
            itemHolder.userView.setInitialLetterColor(letterTextColor);
            // An invitation without an invited user is still bound, but its view is hidden with
            // GONE so it takes no space.
            if (invitation.getUserInvited() != null) {
                itemHolder.userView.setVisibility(View.VISIBLE);
                itemHolder.userView.setUser(invitation.getUserInvited(), UserView.VISUALIZATION.COMPLETE);
            }else{
                itemHolder.userView.setVisibility(View.GONE);
            }
        }
        else
            itemHolder.userView.convertOnNewUserLayout();
    }

    public void addItems(List<Invitation> invitation){
        this.invitationList.addAll(invitation);
    }

    public void clearData(){
        this.invitationList.clear();
    }

    @Override
    public int getItemCount() {
        // The extra one is the new-user row, so the count is never below one.
        return invitationList.size() + 1;
    }

    public Invitation getItem(int position) {
        return invitationList.get(position);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        UserView userView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.userView = (UserView) itemView;
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickDataHandler != null){
                        // The position is read at click time, so a reused holder reports the row
                        // it currently shows.
                        int position = getLayoutPosition();
                        if(getItemViewType() == TYPE_ITEM) {
                            Invitation invitation = getItem(position);
                            clickDataHandler.onClick(invitation);
                        }
                        else{
                            clickDataHandler.onClick(null);
                        }
                    }
                }
            });
        }
    }
}
