/*
 * Shows four style previews in a two-column grid. onCreate builds the ItemStyle list: the first
 * style always gets true as its second argument, and the other three get the boolean returned by
 * d.c.b.b.a_2.q for the current context. onViewCreated sets the dark-mode title colour, wires the
 * animation view and native ad slots through AdHelper, and attaches a StyleAdapter whose actions
 * go to an ActionListener built on this fragment.
 */
package app.settings.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.adapters.StyleAdapter;
import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemStyle;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class StyleFragment extends Fragment {
    public StyleAdapter styleAdapter;

    public ArrayList<ItemStyle> styles;
    public GifImageView animationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ItemStyle> arrayList = new ArrayList<>();
        this.styles = arrayList;
        // The flag is read once, when the list is built, and is shared by the three styles after
        // the first.
        boolean allow = d.c.b.b.a_2.q(getContext());
        arrayList.add(new ItemStyle(R.drawable.im_style_0, true));
        this.styles.add(new ItemStyle(R.drawable.im_style_1, allow));
        this.styles.add(new ItemStyle(R.drawable.im_pixel, allow));
        this.styles.add(new ItemStyle(R.drawable.im_style4, allow));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.i15_fragment_style, viewGroup, false);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onViewCreated(View view, Bundle bundle) {
        if (AppUtils.isDarkMode(getContext())) {
            ((TextView) view.findViewById(R.id.tv_title_lag)).setTextColor(Color.WHITE);
        }
        animationView = view.findViewById(R.id.animation_view);
        animationView.setOnClickListener(v -> AdHelper.openLink(getActivity(),"https://902.win.qureka.com"));
        AdHelper.getInstance().showNativeAd(getActivity(), view.findViewById(R.id.top_native1), view.findViewById(R.id.top_fb_native1), view.findViewById(R.id.qureka_banner));
        RecyclerView rv = view.findViewById(R.id.rv);
        // The adapter is built from the list prepared in onCreate, which runs before this.
        this.styleAdapter = new StyleAdapter(this.styles, new ActionListener(this));
        rv.setAdapter(this.styleAdapter);
        // The arguments give 2 columns, orientation 1 (vertical), and no reversed layout.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, 1, false));
    }
}
