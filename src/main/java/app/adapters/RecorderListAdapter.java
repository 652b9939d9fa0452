/*
 * Lists call recordings in a RecyclerView, showing for each ItemRecorder its name or number, a
 * status icon, a readable file size and a relative time. The selectionMode flag changes what a tap
 * does. When it is off, the tap stores the row in the host activity and opens RecorderItemDialog;
 * when it is on, the tap toggles the item's chosen state and swaps its avatar for a check mark.
 * The listener passed in is cast to i15_RecorderListActivity on tap, so the host must be that
 * activity.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RecorderItemDialog;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_AvatarPeople;
import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemRecorder;

import common.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RecorderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ItemRecorder> items;
    public boolean selectionMode = false;

    public RecorderListHost listener;

    public RecorderListAdapter(ArrayList<ItemRecorder> items, RecorderListHost listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecorderViewHolder viewHolder = (RecorderViewHolder) holder;
        ItemRecorder item = items.get(position);

        // The check mark shows only while selectionMode is on; items still marked chosen after
        // leaving selection mode show their avatar again.
        if (selectionMode && item.isChoose()) {
            viewHolder.avatar.setImage(R.drawable.ic_check);
        } else {
            viewHolder.avatar.loadAvatar(item.getUri(), item.getName());
        }
        // A null or empty name falls back to the number.
        if (item.getName() == null || item.getName().isEmpty()) {
            viewHolder.nameView.setText(item.getNum());
        } else {
            viewHolder.nameView.setText(item.getName());
        }
        // Status 2 gets the ic_call_in_info icon, and any other value gets ic_call_out_info.
        if (item.getStatus() == 2) {
            viewHolder.statusIcon.setImageResource(R.drawable.ic_call_in_info);
        } else {
            viewHolder.statusIcon.setImageResource(R.drawable.ic_call_out_info);
        }
        viewHolder.sizeView.setText(String.format("%s", humanReadableByteCount(item.getSize())));
        viewHolder.timeView.setText(convertTimestamp(viewHolder.timeView.getContext(), item.getTime()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.i15_item_recorder, parent, false);
        return new RecorderViewHolder(view);
    }

    public class RecorderViewHolder extends RecyclerView.ViewHolder {

        public idialer_AvatarPeople avatar;
        public TextView nameView, timeView, sizeView;
        public ImageView statusIcon;

        public RecorderViewHolder(final View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.im_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
            statusIcon = (ImageView) itemView.findViewById(R.id.im_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionMode) {
                        i15_RecorderListActivity activity = (i15_RecorderListActivity) listener;
                        // Stored before the dialog opens so the activity knows which recording the
                        // dialog acts on.
                        activity.selectedPosition = getAdapterPosition();
                        new RecorderItemDialog(activity, activity).show();
                    } else {
                        // Toggles the flag on the item itself and updates only this holder's
                        // avatar, without notifying the adapter.
                        getOuter().items.get(getAdapterPosition()).setChoose(!getOuter().items.get(getAdapterPosition()).isChoose());
                        if (getOuter().items.get(getAdapterPosition()).isChoose()) {
                            avatar.setImage(R.drawable.ic_check);
                        } else {
                            avatar.loadAvatar(getOuter().items.get(getAdapterPosition()).getUri(), getOuter().items.get(getAdapterPosition()).getName());
                        }
                    }

                }
            });
        }

        final RecorderListAdapter getOuter() {
            return RecorderListAdapter.this;
        }
    }

    public interface RecorderListHost {
    }

    /**
     * Picks the unit from the base-1024 logarithm and formats with at most one decimal. Example:
     * 1536 bytes gives log10(1536)/log10(1024) ≈ 1.06, so group 1 and 1536/1024 = 1.5, shown as
     * "1.5 KB"; 500 bytes stays "500 B". Zero or negative sizes return "0" before the logarithm is
     * taken. From 1024^5 up the group indexes past the units array; the exception is caught and
     * the empty result is returned.
     */
    private String humanReadableByteCount(long bytes) {
        if (bytes <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        String result = "";
        try {
            result = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks a format by how far the timestamp is from now. Another year gives day/month/year, the
     * same day gives hours:minutes and one day earlier gives the yesterday string. Fewer than 7
     * days gives the weekday name, and anything older the full date. Days are compared by
     * day-of-year within the same year: with today as day 100, a recording from day 96 shows its
     * weekday and one from day 90 its date.
     */
    private CharSequence convertTimestamp(Context context, long timestamp) {
        Calendar now = Calendar.getInstance(), comparison = Calendar.getInstance();
        comparison.setTimeInMillis(timestamp);

        String time;
        if (comparison.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            // Calendar.MONTH counts from zero, hence the + 1.
            time = AppUtils.padTwoDigits(comparison.get(Calendar.DATE)) +
                    "/" + AppUtils.padTwoDigits(comparison.get(Calendar.MONTH) + 1) +
                    "/" + comparison.get(Calendar.YEAR);
        } else if (comparison.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            time = AppUtils.padTwoDigits(comparison.get(Calendar.HOUR_OF_DAY)) +
                    ":" + AppUtils.padTwoDigits(comparison.get(Calendar.MINUTE));
        } else if (now.get(Calendar.DAY_OF_YEAR) - comparison.get(Calendar.DAY_OF_YEAR) == 1) {
            time = context.getString(R.string.yesterday);
        } else if (now.get(Calendar.DAY_OF_YEAR) - comparison.get(Calendar.DAY_OF_YEAR) < 7) {
            time = AppUtils.getDayName(context, comparison.get(Calendar.DAY_OF_WEEK));
        } else {
            time = AppUtils.padTwoDigits(comparison.get(Calendar.DATE)) +
                    "/" + AppUtils.padTwoDigits(comparison.get(Calendar.MONTH) + 1) +
                    "/" + comparison.get(Calendar.YEAR);
        }
        return time;
    }

}
