/*
 * Shows theme style previews in a RecyclerView and marks the one currently chosen, where a row's
 * position is its style number. The chosen value is the integer stored under "style" in the
 * "preferences" shared preferences. Tapping a row saves its position there, shows a toast and
 * refreshes the fragment's styleAdapter so the mark moves. The listener given to the constructor
 * must be an ActionListener whose target is that StyleFragment.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.fragment.ActionListener;
import app.settings.fragment.StyleFragment;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemStyle;

import common.util.AppUtils;

import java.util.ArrayList;

public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final StyleSelectListener listener;
    public final ArrayList<ItemStyle> styles;

    public StyleAdapter(ArrayList<ItemStyle> styles, StyleSelectListener listener) {
        this.styles = styles;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder viewHolder = (StyleViewHolder) holder;
        ItemStyle item = styles.get(position);
        if (item != null) {
            viewHolder.imageView.setImageResource(item.getImage());
            // The row whose position equals AppUtils.getThemeStyle(...) gets the chosen mark. Every other row is
            // reset because holders are reused.
            if (AppUtils.getThemeStyle(viewHolder.statusView.getContext()) == position) {
                viewHolder.statusView.setImageResource(R.drawable.ic_choose);
            } else {
                viewHolder.statusView.setImageResource(R.drawable.white_circle);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.i15_item_style, parent, false);
        return new StyleViewHolder(view);
    }

    public interface StyleSelectListener {

    }

    public class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView, statusView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.image);
            // Two previews share the screen width after six margin widths are taken off. Example:
            // a 1080 px screen with a 10 px margin leaves 1080 - 60 = 1020, so each image is 510
            // px wide and 510 * 1440 / 720 = 1020 px tall, a 1:2 ratio. The cast to int happens
            // before the division by 2, which then rounds down.
            int widthPixels = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            float margin = itemView.getContext().getResources().getDimension(R.dimen.magin_style) * 6;
            int width = (int) (widthPixels - margin) / 2;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 1440 / 720));
            statusView = itemView.findViewById(R.id.im_status);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Positions map straight to saved style numbers, so reordering the styles list changes
            // which preview a stored value marks.
            StyleFragment fragment = ((ActionListener) listener).target;
            // apply() writes in the background. The refresh below rebinds rows right away, and
            // AppUtils.getThemeStyle reads this same key.
            fragment.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("style", position).apply();
            Toast.makeText(fragment.getContext(), "Done", Toast.LENGTH_SHORT).show();
            fragment.styleAdapter.notifyDataSetChanged();
        }
    }

}
