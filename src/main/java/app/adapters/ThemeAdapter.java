package app.adapters;

import android.app.Service;
import android.os.Handler;
import android.text.TextUtils;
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

import d.b.a.h_2;
import d.f.a.m0.p;
import d.f.b.q;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds ItemTheme entries into a grid. An empty thumb marks an item that is previewed straight
 * from its link. Any other item must first be downloaded.
 */
public class ThemeAdapter extends RecyclerView.d_2<RecyclerView.z> {

    public final ThemeItemHost host;

    public final ArrayList<ItemTheme> themes;

    public ThemeAdapter(ArrayList<ItemTheme> arrayList, ThemeItemHost themeItemHost) {
        this.host = themeItemHost;
        this.themes = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.d_2
    public int a() {
        return themes.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.d_2
    public void c(RecyclerView.z holder, int i) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        ItemTheme item = themes.get(i);
        // An empty thumb shows the "apply" label and loads the link itself as the preview image.
        // Otherwise the row shows "download" and loads the thumb.
        if (item.getThumb().isEmpty()) {
            themeViewHolder.applyLabel.setText(R.string.apply);
            TextView textView = themeViewHolder.applyLabel;
            textView.setTextColor(textView.getContext().getColor(R.color.c_selected));
            ((h_2) d.b.a.b_2.d(themeViewHolder.thumbnail.getContext()).j(item.getLink()).h(R.drawable.ic_load_theme)).w(themeViewHolder.thumbnail);
            return;
        }
        themeViewHolder.applyLabel.setText(R.string.download);
        TextView textView2 = themeViewHolder.applyLabel;
        textView2.setTextColor(textView2.getContext().getColor(R.color.c_red));
        ((h_2) d.b.a.b_2.d(themeViewHolder.thumbnail.getContext()).j(item.getThumb()).h(R.drawable.ic_load_theme)).w(themeViewHolder.thumbnail);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.d_2
    public RecyclerView.z d(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.i15_item_gv, viewGroup, false));
    }

    public class ThemeViewHolder extends RecyclerView.z implements View.OnClickListener {
        public TextView applyLabel;
        public ImageView thumbnail;

        public ThemeViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.gif_view);
            this.applyLabel = (TextView) view.findViewById(R.id.tv_apply);
            int dimension = (int) view.getContext().getResources().getDimension(R.dimen.pa);
            // Two columns share the screen width minus three margins. For example, a width of 1080
            // with pa = 30 gives (1080 - 90) / 2 = 495 px.
            int i = (view.getContext().getResources().getDisplayMetrics().widthPixels - (dimension * 3)) / 2;
            // The height keeps a 360:640 ratio, so a width of 495 gives 495 * 640 / 360 = 880 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, (i * 640) / 360);
            // 14 is RelativeLayout.CENTER_HORIZONTAL.
            layoutParams.addRule(14);
            layoutParams.setMargins(0, dimension, 0, 0);
            this.thumbnail.setLayoutParams(layoutParams);
            this.thumbnail.setOnClickListener(this);
        }

        public void onClick(View view) {
            ThemeItemHost themeItemHost = ThemeAdapter.this.host;
            int position = e();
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
                Handler handler = d.f.b.e_2.a;
                // A single instance is shared under the key "ion". It is created and registered on
                // first use.
                d.f.b.e_2 instance = d.f.b.e_2.e.get("ion");
                if (instance == null) {
                    HashMap<String, d.f.b.e_2> instances = d.f.b.e_2.e;
                    instance = new d.f.b.e_2(videoActivity, "ion");
                    instances.put("ion", instance);
                }
                int ignored = d.f.b.b_2.a;
                d.f.b.b_2.b_3 contextRef;
                // The context wrapper depends on whether the host is a Service.
                if ((Object) videoActivity instanceof Service) {
                    Service service = (Service) (Object) videoActivity;
                    contextRef = new d.f.b.b_2.c_2(service);
                } else {
                    contextRef = new d.f.b.b_2.a_2(videoActivity);
                }
                q request = new q(contextRef, instance);
                request.d_4 = "GET";
                // A link starting with "/" is sent as a file URI. Any other link is passed through
                // unchanged.
                request.e = !TextUtils.isEmpty(link) && link.startsWith("/") ? new File(link).toURI().toString() : link;
                request.c(new ProgressListener(downloadHelper, videoActivity));
                // The target file is named after the theme, so two themes with the same name write
                // to the same file.
                String target = themeDir + "/" + name + ".mp4";
                d.f.b.y.a_2 future = request.d(new File(target));
                DownloadCallback callback = new DownloadCallback(downloadHelper, videoActivity, pathListener);
                ((p) future).l(callback);
                return;
            }
            videoActivity.videoPath = item.getLink();
            videoActivity.openPreview();
        }
    }

    public interface ThemeItemHost {
    }
}
