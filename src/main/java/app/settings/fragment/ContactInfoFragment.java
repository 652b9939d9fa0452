/*
 * Shows one contact's card and acts on it. newInstance packs the record as JSON into the
 * arguments. onCreate decodes that same JSON twice, once as contactData and once as contactDetail,
 * and loads the blocked-number list. onViewCreated wires the buttons, fills the views and sets the
 * block label. onClick handles back, favorites or create, block and unblock, edit and message.
 * onActivityResult handles the returns from the edit screen (request 1) and the insert screen
 * (request 4): it refreshes the views, switches tabs in i15_MainActivity and sends broadcasts.
 * blockButton's text doubles as the block state that onClick reads.
 */
package app.settings.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialog.AddToFavoritesDialog;
import app.dialog.BlockNumberDialog;
import app.dialog.ContactMethodDialog;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;
import app.workers.contact.EmptyContactRecord;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.ViewModeInfo;
import colorscreen.OS15.dialer.theme.i15_custom.ViewPhone;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_AvatarMessage;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class ContactInfoFragment extends Fragment implements ViewPhone.PhoneClickListener, View.OnClickListener, ViewModeInfo.ModeListener {
    /**
     * Its name field serves as the contacts-provider id for the edit intent and for
     * getContactById. Its company field is what the name view shows.
     */
    public ContactRecord contactData;
    /**
     * Decoded from the same JSON as contactData, as a separate object. An empty company means the
     * card has no saved contact, which switches the screen into create mode.
     */
    public EmptyContactRecord contactDetail;
    /**
     * Read from the "fa" argument and shown on the back button. On result code 3 it is compared
     * with the favorites and contacts strings to pick a tab.
     */
    public String sourceTitle;
    public TextView nameView;
    public idialer_AvatarMessage avatarView;
    public ViewPhone phoneView;
    /**
     * Never null once onCreate has run. Unblocking removes entries from this list in place and
     * then saves it.
     */
    public ArrayList<String> blockedNumbers;
    /**
     * Its current text is the block state: onClick compares it with block_this_caller to choose
     * between blocking and unblocking.
     */
    public TextView blockButton;
    /**
     * Set by messageContact: true sends a message, false places a call. The same flag is passed to
     * ContactMethodDialog.
     */
    public boolean isMessage;

    /**
     * The arguments Bundle carries the record as a JSON string under "dataf" and the title under
     * "fa". onCreate reads both keys back, so a fragment built any other way gets null fields.
     */
    public static ContactInfoFragment newInstance(ContactRecord contactRecord, String sourceTitle) {
        ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dataf", new Gson().toJson(contactRecord));
        bundle.putString("fa", sourceTitle);
        contactInfoFragment.setArguments(bundle);
        return contactInfoFragment;
    }

    /**
     * Starts from "block" and switches to "unblock" if any blocked number matches any of the
     * contact's phones by PhoneNumberUtils.compare. Needs contactData.phones to be non-null.
     */
    public final void updateBlockButton() {
        blockButton.setText(getResources().getString(R.string.block_this_caller));
        Iterator<String> it = blockedNumbers.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // A fresh phone iterator for each blocked number, so every blocked/phone pair is
            // checked. The break leaves only this inner loop, but nothing resets the label
            // afterwards, so one match is enough.
            Iterator<ItemPhone> phones = contactData.phones.iterator();
            while (true) {
                if (phones.hasNext()) {
                    if (PhoneNumberUtils.compare(next, phones.next().getNumber())) {
                        blockButton.setText(getResources().getString(R.string.unblock_this_caller));
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Stores sendMessage in isMessage. With exactly one phone the action runs directly on that
     * number. With none or several, ContactMethodDialog is shown with the whole list.
     */
    public void messageContact(boolean sendMessage) {
        // A missing record or phone list only shows a toast and leaves isMessage unchanged.
        if (contactData == null || contactData.phones == null) {
            Toast.makeText(getContext(), "Empty", Toast.LENGTH_SHORT).show();
            return;
        }
        isMessage = sendMessage;
        if (contactData.phones.size() == 1) {
            // With no context nothing happens, although isMessage has already been updated.
            if (getContext() != null) {
                if (sendMessage) {
                    common.util.AppUtils.sendMessage(getContext(), contactData.phones.get(0).getNumber());
                    return;
                }
                common.util.AppUtils.callNumber(getContext(), contactData.phones.get(0).getNumber());
                return;
            }
            return;
        } else if (getContext() != null) {
            // ContactInfoCallback wraps this fragment so the dialog can report the chosen number
            // back. An empty phone list also reaches this dialog.
            new ContactMethodDialog(getContext(), isMessage, contactData.phones, new ContactInfoCallback(this)).show();
            return;
        } else {
            return;
        }
    }

    /**
     * Called from onViewCreated, after a successful edit, and after a favorite is added. It needs
     * nameView, avatarView and phoneView to be assigned already.
     */
    public final void refreshContact(ContactRecord contactRecord) {
        nameView.setText(contactRecord.company);
        avatarView.setContact(contactRecord.title, contactRecord.company);
        phoneView.setData(contactRecord.phones);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The edit branch runs only for requestCode 1 with RESULT_OK or 3. Example: request 4 with
        // RESULT_OK goes to the insert check, while request 1 with RESULT_CANCELED matches neither
        // branch.
        if (!(resultCode == Activity.RESULT_OK || resultCode == 3) || requestCode != 1) {
            if (resultCode == Activity.RESULT_OK && requestCode == 4 && getContext() != null) {
                if (getActivity() != null) {
                    ((i15_MainActivity) getActivity()).selectTab(2);
                }
                if (!(intent == null || intent.getData() == null)) {
                    // The insert screen's result URI is queried for the new contact's _id, which
                    // is broadcast as "action_add_new" under key_update.
                    Cursor query = getContext().getContentResolver().query(intent.getData(), null, null, null, null);
                    if (query != null && query.moveToFirst()) {
                        String contactId = query.getString(query.getColumnIndex("_id"));
                        Intent broadcast = new Intent("action_add_new");
                        broadcast.putExtra("key_update", contactId);
                        getContext().sendBroadcast(broadcast);
                    }
                    // The cursor is closed even when moveToFirst finds no row.
                    if (query != null) {
                        query.close();
                    }
                }
            }
        } else if (getContext() != null) {
            // Reloads the contact by the id held in name. A null result leaves the views as they
            // were.
            ContactRecord findContact = common.util.AppUtils.getContactById(getContext(), contactData.name);
            if (findContact != null) {
                refreshContact(findContact);
            }
            // Only result code 3 switches tabs: favorites goes to tab 1, contacts to tab 3, and
            // any other title keeps the current tab.
            if (getActivity() != null && resultCode == 3) {
                if (sourceTitle.equals(getString(R.string.favorites))) {
                    ((i15_MainActivity) getActivity()).selectTab(1);
                } else if (sourceTitle.equals(getString(R.string.contacts))) {
                    ((i15_MainActivity) getActivity()).selectTab(3);
                }
            }
            // Sent for both RESULT_OK and 3. The raw result code travels under key_is_del so
            // receivers can tell the two apart.
            Intent broadcast = new Intent("action_update");
            broadcast.putExtra("key_update", contactData.name);
            broadcast.putExtra("key_is_del", resultCode);
            getContext().sendBroadcast(broadcast);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceTitle = arguments.getString("fa");
            String json = getArguments().getString("dataf");
            // A missing or empty JSON leaves contactData and contactDetail null. onViewCreated
            // reads contactDetail.company, so the arguments must come from newInstance.
            if (!(json == null || json.isEmpty())) {
                contactData = new Gson().fromJson(json, new TypeToken<ContactRecord>() {
                }.getType());
                contactDetail = new Gson().fromJson(json, new TypeToken<EmptyContactRecord>() {
                }.getType());
            }
        }
        ArrayList<String> loadBlockedNumbers = common.util.AppUtils.getBlockedNumbers(getContext());
        blockedNumbers = loadBlockedNumbers;
        // A null result from AppUtils becomes an empty list, so later iteration, remove and save
        // calls get a list.
        if (loadBlockedNumbers == null) {
            blockedNumbers = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        return layoutInflater.inflate(R.layout.i15_fragment_info, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        view.findViewById(R.id.tv_add_fav).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.tv_edit);
        textView.setOnClickListener(this);
        view.findViewById(R.id.im_back).setOnClickListener(this);
        view.findViewById(R.id.tv_message).setOnClickListener(this);
        view.findViewById(R.id.tv_add_eme).setOnClickListener(this);
        // Create mode: with no company the favorites button reads "create new contact" and the
        // edit button is hidden, though it still takes up its space.
        if (contactDetail.company.isEmpty()) {
            ((TextView) view.findViewById(R.id.tv_add_fav)).setText(getString(R.string.create_new_contact));
            textView.setVisibility(View.INVISIBLE);
        }
        blockButton = (TextView) view.findViewById(R.id.tv_block);
        blockButton.setOnClickListener(this);
        TextView backButton = (TextView) view.findViewById(R.id.tv_back);
        backButton.setText(sourceTitle);
        backButton.setOnClickListener(this);
        ((ViewModeInfo) view.findViewById(R.id.view_mode)).setModeInfoResult(this);
        ViewPhone viewPhone = (ViewPhone) view.findViewById(R.id.view_phone);
        phoneView = viewPhone;
        // The phone view gets contactDetail as its data and this fragment as its click listener.
        viewPhone.setItemRecents(contactDetail);
        phoneView.setPhoneClick(this);
        idialer_AvatarMessage idialer_avatarmessage = (idialer_AvatarMessage) view.findViewById(R.id.av_info);
        avatarView = idialer_avatarmessage;
        idialer_avatarmessage.setTextSize(23.0f);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        // Must follow the assignments of nameView, avatarView and phoneView above, because
        // refreshContact writes to all three.
        refreshContact(contactData);
        // Must follow the assignment of blockButton, since updateBlockButton sets its text.
        updateBlockButton();
        // Dark mode turns the name white and recolors the seven divider views and the block area.
        if (common.util.AppUtils.isDarkMode(getContext())) {
            nameView.setTextColor(Color.WHITE);
            for (int i : new int[]{R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5, R.id.v6, R.id.v7}) {
                view.findViewById(i).setBackgroundColor(view.getContext().getColor(R.color.color_divider_dark));
            }
            view.findViewById(R.id.v_block).setBackgroundColor(view.getContext().getColor(R.color.colorNavi_dark));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
            case R.id.tv_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    return;
                }
                return;
            case R.id.tv_add_eme:
                Toast.makeText(getContext(), "Not Support", Toast.LENGTH_SHORT).show();
                return;
            case R.id.tv_add_fav:
                // For a card with no contact, this opens the system insert screen as request 4,
                // and onActivityResult handles the result.
                if (contactDetail.company.isEmpty()) {
                    Intent intent = new Intent("android.intent.action.INSERT");
                    intent.setType("vnd.android.cursor.dir/contact");
                    Objects.requireNonNull(contactDetail);
                    // The number on the card, if it has one, fills the new contact's phone field.
                    intent.putExtra("phone", contactDetail.phones == null || contactDetail.phones.isEmpty() ? null : contactDetail.phones.get(0).getNumber());
                    // Asks the contacts editor to close after saving, so control returns here with
                    // a result.
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    startActivityForResult(intent, 4);
                    return;
                } else if (!(getContext() == null || contactData == null || contactData.phones == null || contactData.phones.size() <= 0)) {
                    new AddToFavoritesDialog(getContext(), contactData, new AddToFavoritesDialog.FavoriteCallback() {
                        @Override
                        public void onEvent(ContactWithType contactWithType) {
                            // Loads the stored favorites, starting a new list if none exist,
                            // appends the chosen entry and saves it. It then broadcasts the entry
                            // as JSON under key_fav and refreshes the card.
                            ArrayList<ContactWithType> loadFavorites = common.util.AppUtils.getFavorites(getActivity());
                            if (loadFavorites == null) {
                                loadFavorites = new ArrayList<>();
                            }
                            loadFavorites.add(contactWithType);
                            common.util.AppUtils.saveFavorites(getActivity(), loadFavorites);
                            if (getContext() != null) {
                                Intent intent = new Intent("action_fav");
                                intent.putExtra("key_fav", new Gson().toJson(contactWithType));
                                getContext().sendBroadcast(intent);
                            }
                            refreshContact(contactData);
                            Toast.makeText(getContext(), "Complete", Toast.LENGTH_SHORT).show();
                        }
                    }).show();
                    return;
                } else {
                    Toast.makeText(getContext(), "Contact Empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.tv_block:
                if (getContext() == null) {
                    return;
                }
                // A label reading "block" opens BlockNumberDialog with a ContactsListener. Any
                // other label means the contact is blocked and falls through to unblocking.
                if (blockButton.getText().toString().equals(getString(R.string.block_this_caller))) {
                    new BlockNumberDialog(getContext(), new ContactsListener(this)).show();
                    return;
                }
                for (ItemPhone next : contactData.phones) {
                    // Walks the list backwards so removing by index never skips an element.
                    // Example: with [a, b] both matching, index 1 is removed and then index 0; a
                    // forward loop would shift b to index 0 and miss it.
                    for (int size = blockedNumbers.size() - 1; size >= 0; size--) {
                        if (PhoneNumberUtils.compare(blockedNumbers.get(size), next.getNumber())) {
                            blockedNumbers.remove(size);
                        }
                    }
                }
                // The shortened list is saved first, then updateBlockButton recomputes the label,
                // normally back to "block".
                common.util.AppUtils.saveBlockedNumbers(getContext(), blockedNumbers);
                updateBlockButton();
                return;
            case R.id.tv_edit:
                Intent intent = new Intent("android.intent.action.EDIT");
                // contactData.name is parsed as the numeric contact id; a non-numeric value throws
                // NumberFormatException. The edit screen returns as request 1.
                intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactData.name)));
                intent.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(intent, 1);
                return;
            case R.id.tv_message:
                messageContact(true);
                return;
            default:
                return;
        }
    }

    /**
     * Holds the fragment so the block dialog can add its numbers and relabel the button.
     */
    public static class ContactsListener implements BlockNumberDialog.BlockListener {
        public final ContactInfoFragment fragment;

        public ContactsListener(ContactInfoFragment fragment) {
            this.fragment = fragment;
        }
    }
}
