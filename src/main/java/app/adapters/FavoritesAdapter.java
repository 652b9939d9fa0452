/*
 * Builds the rows of the favourites list in an ArrayAdapter, reusing row views through a
 * FavoriteViewHolder stored as each view's tag. Each row shows an avatar, the name and a message
 * or phone label, and the editing flag decides which icon appears on the row. The info icon opens
 * a ContactInfoFragment through the hosting i15_MainActivity. It reads the favourite from the
 * FavoritesFragment set as callback, so callback must be that fragment, and its favorites list
 * must line up by position with this adapter's items.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.fragment.ContactInfoFragment;
import app.settings.fragment.FavoritesFragment;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_AvatarMessage;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import common.util.AppUtils;

import java.util.List;

public class FavoritesAdapter extends ArrayAdapter<ContactWithType> {

    public FavoritesCallback callback;
    /**
     * Set while the favourites page is in edit mode: rows then show their drag handle instead of
     * the info icon.
     */
    public boolean editing = false;

    public FavoritesAdapter(Context context, int resource, List<ContactWithType> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FavoriteViewHolder viewHolder;
        // A holder is inflated and stored only for a new row; a recycled convertView already
        // carries its holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i15_item_favorites, parent, false);
            viewHolder = new FavoriteViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FavoriteViewHolder) view.getTag();
        }

        ContactWithType contact = getItem(position);
        if (contact != null) {
            viewHolder.dragHandle.setVisibility(editing ? View.VISIBLE : View.GONE);
            viewHolder.infoIcon.setVisibility(editing ? View.GONE : View.VISIBLE);

            viewHolder.avatar.setContact(contact.title, contact.company);

            // Type 0 gets the message icon and label; every other value gets the phone ones.
            if (contact.type == 0) {
                viewHolder.typeIcon.setImageResource(R.drawable.ic_message_small);
                viewHolder.typeView.setText(viewHolder.typeView.getContext().getString(R.string.message));
            } else {
                viewHolder.typeIcon.setImageResource(R.drawable.ic_call_small);
                viewHolder.typeView.setText(viewHolder.typeView.getContext().getString(R.string.phone));
            }

            viewHolder.nameView.setText(contact.company);
        }

        // The listener is set on every getView call, replacing the previous one, so a click uses
        // the position this row was last bound to.
        viewHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment fragment = (FavoritesFragment) callback;
                i15_MainActivity activity = (i15_MainActivity) fragment.getActivity();
                // Without an activity the click does nothing instead of opening the info screen.
                if (activity != null) {
                    // Phone numbers are fetched at click time from the content resolver using the
                    // favourite's name. They are then wrapped with its company and title into a
                    // new ContactRecord.
                    activity.replaceFragment(ContactInfoFragment.newInstance(new ContactRecord(
                            fragment.favorites.get(position).name,
                            fragment.favorites.get(position).company,
                            fragment.favorites.get(position).title,
                            AppUtils.getPhoneNumbers(activity.getContentResolver(), fragment.favorites.get(position).name)),
                            fragment.getString(R.string.favorites)), true);
                }
            }
        });

        return view;
    }

    public interface FavoritesCallback {
    }

    public class FavoriteViewHolder {

        public idialer_AvatarMessage avatar;
        public ImageView typeIcon, infoIcon, dragHandle;
        public TextView nameView, typeView;

        public FavoriteViewHolder(View view) {
            avatar = view.findViewById(R.id.av_favorites);
            typeIcon = view.findViewById(R.id.im_type);
            infoIcon = view.findViewById(R.id.im_info);
            dragHandle = view.findViewById(R.id.drag_handle);
            nameView = view.findViewById(R.id.tv_name);
            typeView = view.findViewById(R.id.tv_type);

            // Dark mode is applied once, when the holder is built; the divider colour uses
            // Context.getColor, which needs API 23, hence the M check.
            if (AppUtils.isDarkMode(view.getContext())) {
                nameView.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((View)view.findViewById(R.id.v)).setBackgroundColor(view.getContext().getColor(R.color.color_divider_dark));
                }
            }
        }
    }
}
