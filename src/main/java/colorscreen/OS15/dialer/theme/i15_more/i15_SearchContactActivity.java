/*
 * Searches contacts and returns the one picked as a favorite to the calling screen.
 * ContactLoadTask loads contacts on a worker thread and posts back through a main-thread Handler
 * handled by SearchContactMessageCallback. The search layout passes typed text to onQueryChanged,
 * which filters the adapter. Picking a contact loads its phone numbers and opens
 * AddToFavoritesDialog, and the chosen ContactWithType goes back as JSON in a RESULT_OK intent.
 * The rest of onCreate themes the screen for dark or light mode.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.workers.ContactLoadTask;
import app.workers.CancelClickListener;
import app.workers.SearchContactMessageCallback;
import app.adapters.ContactAdapter;
import app.dialog.AddToFavoritesDialog;
import app.workers.contact.ContactWithType;
import app.workers.contact.LabeledContactRecord;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_LayoutSearch;

import com.google.gson.Gson;

import java.util.ArrayList;

public class i15_SearchContactActivity extends AppCompatActivity implements idialer_LayoutSearch.SearchListener, ContactAdapter.ContactClickListener {
    public ContactAdapter contactAdapter;
    public ArrayList<LabeledContactRecord> contacts;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setNavigationBarColor(getColor(R.color.colorNavi));
        setContentView(R.layout.i15_activity_search_contact);
        this.contacts = new ArrayList<>();
        // The thread starts before the adapter exists, but the Handler delivers its results on the
        // UI thread only after onCreate returns, so the adapter is in place by then.
        new Thread(new ContactLoadTask(this, new Handler(new SearchContactMessageCallback(this)))).start();
        ((idialer_LayoutSearch) findViewById(R.id.layout_search)).setSearchResult(this);
         RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ContactAdapter adapter = new ContactAdapter(this.contacts, this);
        this.contactAdapter = adapter;
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this));
        TextView contentText = (TextView) findViewById(R.id.tv_content);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        if (common.util.AppUtils.isDarkMode(this)) {
            contentText.setTextColor(Color.WHITE);
            titleText.setTextColor(Color.WHITE);
            findViewById(R.id.ll_block).setBackgroundColor(Color.BLACK);
            getWindow().setNavigationBarColor(getColor(R.color.colorNavi_dark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setStatusBarColor(Color.BLACK);
            // Returning here skips the light-theme settings below.
            return;
        }
        contentText.setTextColor(Color.BLACK);
        titleText.setTextColor(Color.BLACK);
        findViewById(R.id.ll_block).setBackgroundColor(Color.WHITE);
        getWindow().setNavigationBarColor(getColor(R.color.colorNavi));
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onQueryChanged(String query) {
        // The query is lowercased before being passed to the adapter's filter.
        this.contactAdapter.filter(query.toLowerCase());
    }

    @Override
    public void onContactSelected(LabeledContactRecord labeledContactRecord) {
       // The phone numbers are looked up by contact name just before the dialog opens, so the
       // favorite carries the numbers current at that moment.
       labeledContactRecord.phones = common.util.AppUtils.getPhoneNumbers(getContentResolver(), labeledContactRecord.name);
        new AddToFavoritesDialog(this, labeledContactRecord, new AddToFavoritesDialog.FavoriteCallback() {
            @Override
            public void onEvent(ContactWithType contactWithType) {
                Intent intent = new Intent();
                // The contact is serialized with Gson so the caller can rebuild the
                // ContactWithType from the string extra, and the screen closes right after the
                // result is set.
                intent.putExtra("key_fav", new Gson().toJson(contactWithType));
                i15_SearchContactActivity.this.setResult(Activity.RESULT_OK, intent);
                i15_SearchContactActivity.this.finish();
            }
        }).show();
    }
}
