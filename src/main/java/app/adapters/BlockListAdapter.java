/*
 * Shows blocked contacts in a RecyclerView and lets each row remove its entry from the block list.
 * The adapter keeps allItems, the full list it was given, and visibleItems, a separate copy that
 * the rows bind from; getItemCount and binding read only visibleItems. A remove tap deletes the
 * matching record from both lists and refreshes the whole list. It then rebuilds the number list
 * from allItems and passes it to AppUtils.saveBlockedNumbers, so the saved set follows allItems.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.workers.contact.ContactRecord;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_AvatarMessage;

import common.util.AppUtils;

import java.util.ArrayList;

public class BlockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ContactRecord> allItems, visibleItems;

    public BlockListAdapter(ArrayList<ContactRecord> items) {
        allItems = items;
        // A new list, so removing from visibleItems does not also remove from allItems; the click
        // handler removes from each.
        visibleItems = new ArrayList<>(allItems);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlockViewHolder viewHolder = (BlockViewHolder) holder;
        ContactRecord record = visibleItems.get(position);
        // With an empty company, the first number becomes the name line and the second line is
        // hidden; otherwise the company is the name and the number moves below it. Each record
        // needs at least one phone, since phones.get(0) is read either way.
        if (record.company.isEmpty()) {
            viewHolder.numberView.setVisibility(View.GONE);
            viewHolder.nameView.setText(record.phones.get(0).getNumber());
            viewHolder.avatar.setContact(record.title, record.phones.get(0).getNumber());
        } else {
            viewHolder.numberView.setVisibility(View.VISIBLE);
            viewHolder.numberView.setText(record.phones.get(0).getNumber());
            viewHolder.nameView.setText(record.company);
            viewHolder.avatar.setContact(record.title, record.company);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i15_item_block, parent, false);
        return new BlockViewHolder(view);
    }

    public class BlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public idialer_AvatarMessage avatar;
        public TextView nameView, numberView;
        public ImageView removeButton;

        public BlockViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.av);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_num);

            removeButton = itemView.findViewById(R.id.im_remove);
            removeButton.setOnClickListener(this);

            // Only the dark-mode case sets colours, once per holder, so light mode keeps the
            // layout's own colours.
            if (AppUtils.isDarkMode(itemView.getContext())) {
                nameView.setTextColor(Color.WHITE);
                numberView.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onClick(View view) {
            for (ContactRecord record : allItems) {
                // Records are matched by their first phone number, and the loop stops at the first
                // match, so of several records sharing that number only the first in allItems is
                // removed. Breaking right after the remove also ends the iteration over the list
                // that was just changed.
                if (record.phones.get(0).getNumber().equals(visibleItems.get(getAdapterPosition()).phones.get(0).getNumber())) {
                    allItems.remove(record);
                    visibleItems.remove(getAdapterPosition());
                    break;
                }
            }
            // Every row is refreshed, since the positions after the removed one shift.
            BlockListAdapter.this.notifyDataSetChanged();
            ArrayList<String> newNumbers = new ArrayList<>();
            for (ContactRecord record : allItems) {
                newNumbers.add(record.phones.get(0).getNumber());
            }
            AppUtils.saveBlockedNumbers(removeButton.getContext(), newNumbers);
        }
    }
}
