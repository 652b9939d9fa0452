package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.loader.DownloadCallback;
import app.theme.loader.DownloadHelper;
import app.theme.loader.ProgressListener;
import app.workers.VideoPathListener;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds ItemTheme entries into a grid. An empty thumb marks an item that is previewed straight
 * from its link. Any other item must first be downloaded.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ThemeItemHost host;

    public final ArrayList<ItemTheme> themes;

    public ThemeAdapter(ArrayList<ItemTheme> arrayList, ThemeItemHost themeItemHost) {
        this.host = themeItemHost;
        this.themes = arrayList;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        ItemTheme item = themes.get(position);
        // An empty thumb shows the "apply" label and loads the link itself as the preview image.
        // Otherwise the row shows "download" and loads the thumb.
        if (item.getThumb().isEmpty()) {
            themeViewHolder.applyLabel.setText(R.string.apply);
            TextView label = themeViewHolder.applyLabel;
            label.setTextColor(label.getContext().getColor(R.color.c_selected));
            Glide.with(themeViewHolder.thumbnail.getContext()).load(item.getLink()).placeholder(R.drawable.ic_load_theme).into(themeViewHolder.thumbnail);
            return;
        }
        themeViewHolder.applyLabel.setText(R.string.download);
        TextView label = themeViewHolder.applyLabel;
        label.setTextColor(label.getContext().getColor(R.color.c_red));
        Glide.with(themeViewHolder.thumbnail.getContext()).load(item.getThumb()).placeholder(R.drawable.ic_load_theme).into(themeViewHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i15_item_gv, parent, false));
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView applyLabel;
        public ImageView thumbnail;

        public ThemeViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.gif_view);
            this.applyLabel = (TextView) view.findViewById(R.id.tv_apply);
            int dimension = (int) view.getContext().getResources().getDimension(R.dimen.pa);
            // Two columns share the screen width minus three margins. For example, a width of 1080
            // with pa = 30 gives (1080 - 90) / 2 = 495 px.
            int width = (view.getContext().getResources().getDisplayMetrics().widthPixels - (dimension * 3)) / 2;
            // The height keeps a 360:640 ratio, so a width of 495 gives 495 * 640 / 360 = 880 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (width * 640) / 360);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, dimension, 0, 0);
            this.thumbnail.setLayoutParams(layoutParams);
            this.thumbnail.setOnClickListener(this);
        }

        public void onClick(View view) {
            ThemeItemHost themeItemHost = ThemeAdapter.this.host;
            int position = getAdapterPosition();
            this.applyLabel.getText().toString();
            // The host must be an i15_VideoActivity or this cast throws. The adapter position
            // indexes the activity's themes list, so that list and this adapter's list must stay
            // in the same order.
            i15_VideoActivity videoActivity = (i15_VideoActivity) themeItemHost;
            ItemTheme item = videoActivity.themes.get(position);
            if (!item.getThumb().isEmpty()) {
                videoActivity.loadingDialog.show();
                DownloadHelper downloadHelper = new DownloadHelper();
                String link = item.getLink();
                String themeDir = videoActivity.themeDir;
                String name = item.getName();
                VideoPathListener pathListener = new VideoPathListener(videoActivity);
                // The target file is named after the theme, so two themes with the same name write
                // to the same file.
                String target = themeDir + "/" + name + ".mp4";
                DownloadCallback callback = new DownloadCallback(downloadHelper, videoActivity, pathListener);
                Ion.with(videoActivity).load(link).progress(new ProgressListener(downloadHelper, videoActivity)).write(new File(target)).setCallback(callback);
                return;
            }
            videoActivity.videoPath = item.getLink();
            videoActivity.openPreview();
        }
    }

    public interface ThemeItemHost {
    }
}
