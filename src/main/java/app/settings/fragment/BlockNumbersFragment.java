/*
 * Shows the blocked numbers as a list that can be searched by name or number. onCreate starts a
 * thread that turns each blocked number into a ContactRecord with its looked-up contact info, then
 * posts the whole batch to a Handler. The Handler appends the batch to the contacts list and, once
 * the adapter exists, refills the adapter's visible rows. onViewCreated gives that same contacts
 * list to the adapter. onQueryChanged rebuilds the visible rows from the adapter's allItems.
 */
package app.settings.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BlockListAdapter;
import app.workers.contact.ContactRecord;
import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_LayoutSearch;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;

public class BlockNumbersFragment extends Fragment implements idialer_LayoutSearch.SearchListener {
    /**
     * Stays null until onViewCreated runs, so the load callback has to check it before touching
     * the rows.
     */
    public BlockListAdapter contactSearchAdapter;
    /**
     * Only the Handler callback adds to this list, so it is only changed on the thread that
     * created the Handler.
     */
    public ArrayList<ContactRecord> contacts;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.contacts = new ArrayList<>();
        // A Handler built without a Looper binds to the thread running onCreate, so handleMessage
        // runs there and not on the loader thread.
        Handler uiHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // The loaded records join the shared list here, on the thread that shows it.
                BlockNumbersFragment.this.contacts.addAll((ArrayList<ContactRecord>) msg.obj);
                // If the batch arrives before the view exists, only the list is updated, and the
                // adapter built later in onViewCreated receives it.
                if (BlockNumbersFragment.this.contactSearchAdapter == null) {
                    return true;
                }
                // Refilling visibleItems from allItems drops any active search filter whenever a
                // batch lands.
                BlockNumbersFragment.this.contactSearchAdapter.visibleItems.clear();
                BlockNumbersFragment.this.contactSearchAdapter.visibleItems.addAll(BlockNumbersFragment.this.contactSearchAdapter.allItems);
                BlockNumbersFragment.this.contactSearchAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // The blocked-number query and the contact lookups run on their own thread, and the result
        // comes back only through uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContactRecord> loaded = new ArrayList<>();
                if (BlockNumbersFragment.this.getContext() != null) {
                    ArrayList<String> lst = AppUtils.getBlockedNumbers(BlockNumbersFragment.this.getContext());
                    if (lst != null && lst.size() > 0) {
                        for (String item : lst) {
                            // The context is checked again before each lookup because the fragment
                            // can detach while the thread runs; numbers after a detach are
                            // skipped.
                            if (BlockNumbersFragment.this.getContext() != null) {
                                loaded.add(new ContactRecord(AppUtils.getContactInfo(BlockNumbersFragment.this.getContext(), item), item));
                            }
                        }
                    }
                }
                // A batch is always posted, even when it is empty or partial. The callback never
                // reads the what value 1; obj carries the list.
                uiHandler.obtainMessage(1, loaded).sendToTarget();
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.i15_activity_search_contact, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        TextView tv = view.findViewById(R.id.tv_content);
        tv.setText(getString(R.string.block_content));

        TextView title = view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.block_numbers));

        view.findViewById(R.id.tv_cancel).setVisibility(View.INVISIBLE);
        idialer_LayoutSearch searchLayout = view.findViewById(R.id.layout_search);
        searchLayout.setSearchResult(this);
        RecyclerView rv = view.findViewById(R.id.rv_contact);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is handed the same list object the load callback fills.
        this.contactSearchAdapter = new BlockListAdapter(this.contacts);
        rv.setAdapter(this.contactSearchAdapter);

        if (AppUtils.isDarkMode(getContext())) {
            view.setBackgroundColor(Color.BLACK);
            tv.setTextColor(Color.WHITE);
            title.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        BlockListAdapter adapter = this.contactSearchAdapter;
        adapter.visibleItems.clear();
        // An empty query shows every record again.
        if (query.isEmpty()) {
            adapter.visibleItems.addAll(adapter.allItems);
        } else {
            // The query is lowercased once, before the loop, and is reused for the name and number
            // checks.
            query = query.toLowerCase();
            for (ContactRecord record : adapter.allItems) {
                // Both the name and the query are lowercased, so the match ignores case.
                boolean contains = record.company.toLowerCase().contains(query);
                // Fall back to matching any of the record's numbers, ignoring spaces
                if (!contains && record.phones != null) {
                    for (ItemPhone phone : record.phones) {
                        // Only the number has its spaces stripped; the query keeps its own. For
                        // example, "555 1234" becomes "5551234" and matches "51234", while the
                        // query "5 1234" would not match it.
                        if (phone.getNumber().replace(" ", "").toLowerCase().contains(query)) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (contains) {
                    adapter.visibleItems.add(record);
                }
            }
        }
        // A full refresh follows every query change, including the empty one.
        adapter.notifyDataSetChanged();
    }
}
