/*
 * Shows the device contacts with a search box and an add button. onCreate creates the contacts
 * list once and starts RecordLoadTask on a thread, with a Handler wrapping ListCallback.
 * onViewCreated hands the same list to ContactAdapter, and search queries go to the adapter's
 * filter. The add button opens the system contact-insert screen with request code 1, and
 * onActivityResult reads the saved contact, adds it to the list, re-sorts by name and resets the
 * filter. Selecting a contact swaps in its ContactInfoFragment through the main activity.
 */
package app.settings.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.adapters.ContactAdapter;
import app.workers.contact.ContactRecord;
import app.workers.contact.LabeledContactRecord;
import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_LayoutSearch;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.droidsonroids.gif.GifImageView;

public class ContactsFragment extends Fragment implements View.OnClickListener, idialer_LayoutSearch.SearchListener, ContactAdapter.ContactClickListener {
    public ContactAdapter contactsAdapter;
    public ArrayList<LabeledContactRecord> contacts;
    public idialer_LayoutSearch searchLayout;
    public GifImageView animationView;

    /**
     * Clears any search filter and always reports the message as handled.
     */
    public boolean resetFilter() {
        // Can be called before onViewCreated has built the adapter; in that case nothing is reset.
        if (this.contactsAdapter == null) {
            return true;
        }
        this.contactsAdapter.resetFilter();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the insert screen's reply (request code 1) when it carries a content URI
        // and the fragment is still attached.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null && data.getData() != null && getContext() != null) {
            ContentResolver cr = getContext().getContentResolver();
            Cursor cursor = cr.query(data.getData(), null, null, null, null);
            // A query that returns no cursor or no first row leaves the list unchanged; the cursor
            // is closed when it exists.
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // Name and id come from the first row's display_name and _id columns, and the id is
            // used to fetch the phone numbers.
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            ArrayList<ItemPhone> phoneNumbers = AppUtils.getPhoneNumbers(cr, id);
            LabeledContactRecord contactRecord = new LabeledContactRecord(id, name, "", AppUtils.getLabel(name));
            contactRecord.phones = phoneNumbers;
            this.contacts.add(contactRecord);
            // The whole list is re-sorted after the append so the new contact takes its name
            // position. For example, adding "bob" to [Alice, Carl] gives [Alice, bob, Carl].
            Collections.sort(this.contacts, new Comparator<ContactRecord>() {

                @Override
                public int compare(ContactRecord o1, ContactRecord o2) {
                    return o1.company.compareToIgnoreCase(o2.company);
                }
            });
            // Resetting the adapter's filter after the sort makes the adapter act on the re-sorted
            // list with no query applied.
            this.contactsAdapter.resetFilter();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The null check means the list is created and loaded only once per fragment instance,
        // even if onCreate runs again.
        if (this.contacts == null) {
            this.contacts = new ArrayList<>();
            new Thread(new RecordLoadTask(this, new Handler(new ListCallback(this)))).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.i15_fragment_contact, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume passes a null view to the search layout's own click handler.
        this.searchLayout.onClick(null);
    }

    @Override
    public void onContactSelected(LabeledContactRecord record) {
        i15_MainActivity mainActivity = (i15_MainActivity) getActivity();
        if (mainActivity != null) {
            // The detail fragment is built from the record and the Contacts title string, then
            // swapped in with replaceFragment's flag set to true.
            ContactInfoFragment fragment = ContactInfoFragment.newInstance(record, getString(R.string.contacts));
            mainActivity.replaceFragment(fragment, true);
        }

    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onViewCreated(View view, Bundle bundle) {
        TextView tv = view.findViewById(R.id.tv_title_lag);
        if (AppUtils.isDarkMode(getContext())) {
            tv.setTextColor(Color.WHITE);
        }
        view.findViewById(R.id.im_add).setOnClickListener(this);
        animationView = view.findViewById(R.id.animation_view);
        animationView.setOnClickListener(v -> AdHelper.openLink(getActivity(),"https://902.win.predchamp.com"));
        this.searchLayout = view.findViewById(R.id.layout_search);
        this.searchLayout.setSearchResult(this);
        RecyclerView rv = view.findViewById(R.id.rv_contact);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.contactsAdapter = new ContactAdapter(this.contacts, this);
        rv.setAdapter(this.contactsAdapter);
    }

    @Override
    public void onQueryChanged(String query) {
        // The adapter receives the query already lowercased.
        this.contactsAdapter.filter(query.toLowerCase());
    }

    @Override
    public void onClick(View v) {
        try {
            // Asks the contacts app to create a new contact and, through the extra, to finish once
            // it is saved, so control returns to onActivityResult.
            Intent intent = new Intent("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.putExtra("finishActivityOnSaveCompleted", true);
            this.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // When no app handles the insert action, a short toast appears instead.
            Toast.makeText(getContext(), "Not support", Toast.LENGTH_SHORT).show();
        }
    }
}
