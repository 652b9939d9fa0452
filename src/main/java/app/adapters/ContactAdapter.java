/*
 * Lists contacts in a RecyclerView with group headers taken from each record's label, plus a text
 * filter. allItems holds every record and visibleItems the ones bound to rows. filter rebuilds
 * visibleItems from allItems and stores the query, which onBindViewHolder reads to decide whether
 * headers are drawn. Tapping a name passes the record at that row to the ContactClickListener
 * given to the constructor.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.workers.contact.LabeledContactRecord;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import common.util.AppUtils;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ContactClickListener listener;
    public ArrayList<LabeledContactRecord> allItems, visibleItems;

    /**
     * Empty means unfiltered; any other text hides every header.
     */
    public String query = "";

    public ContactAdapter(ArrayList<LabeledContactRecord> items, ContactClickListener listener) {
        allItems = items;
        this.listener = listener;
        visibleItems = new ArrayList<>(allItems);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        LabeledContactRecord record = visibleItems.get(position);
        viewHolder.nameView.setText(record.company);
        // A header shows on the first row of each run of equal labels, found by comparing with the
        // row above. Example: labels A, A, B give headers on rows 0 and 2 and none on row 1. A
        // label that appears in two separate runs gets two headers.
        if (query.isEmpty()) {
            String header;
            if (position == 0) {
                header = visibleItems.get(position).label;
            } else {
                if (visibleItems.get(position - 1).label.equals(visibleItems.get(position).label)) {
                    header = null;
                } else {
                    header = visibleItems.get(position).label;
                }
            }
            if (header == null) {
                viewHolder.headerView.setVisibility(View.GONE);
            } else {
                viewHolder.headerView.setVisibility(View.VISIBLE);
                viewHolder.headerView.setText(header);
            }
        } else {
            viewHolder.headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i15_item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    public interface ContactClickListener {
        void onContactSelected(LabeledContactRecord record);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView headerView, nameView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.tv_header);
            nameView = itemView.findViewById(R.id.tv_item_name);
            nameView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Reads visibleItems at click time, so the record matches the list as
                    // currently filtered.
                    listener.onContactSelected(visibleItems.get(getAdapterPosition()));
                }
            });

            View divider = itemView.findViewById(R.id.v);
            // When dark mode is on, the dark palette is applied once, at holder creation.
            if (AppUtils.isDarkMode(itemView.getContext())) {
                divider.setBackgroundColor(divider.getContext().getColor(R.color.color_divider_dark));
                headerView.setBackgroundColor(Color.parseColor("#323234"));
                headerView.setTextColor(Color.WHITE);
                nameView.setTextColor(Color.WHITE);
            }
        }
    }

    public void filter(String query) {
        this.query = query;
        visibleItems.clear();
        if (query.isEmpty()) {
            visibleItems.addAll(allItems);
        } else {
            for (LabeledContactRecord record : allItems) {

                // The query is compared as given with the lowercased company and with each number
                // lowercased and stripped of spaces. Example: query "5551" matches the number "555
                // 1234" once its space is removed.
                boolean keep = record.company.toLowerCase().contains(query);
                // Numbers are checked only when the company misses, and a null phone list counts
                // as no match.
                if (!keep && record.phones != null) {
                    for (ItemPhone phone : record.phones) {
                        if (phone.getNumber().replace(" ", "").toLowerCase().contains(query)) {
                            keep = true;
                            break;
                        }
                    }
                }

                if (keep) {
                    visibleItems.add(record);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows every record again but leaves query unchanged, so bindings still read it when deciding
     * on headers.
     */
    public void resetFilter() {
        visibleItems.clear();
        visibleItems.addAll(allItems);
        notifyDataSetChanged();
    }
}
