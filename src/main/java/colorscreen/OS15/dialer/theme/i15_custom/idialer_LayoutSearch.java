/*
 * Provides a search bar that inflates i15_layout_search, sizes its icon and clear button from the
 * screen width, and tints itself for dark or light mode. Each text change shows the clear button
 * only when text is present and restarts a 300 ms delay, so the listener gets the query only after
 * typing pauses. Tapping the visible clear button empties the field, which hides the button and
 * delivers an empty query.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;

public class idialer_LayoutSearch extends LinearLayout implements View.OnClickListener, TextWatcher {
    public ImageView clearButton;
    public EditText searchInput;
    public SearchListener searchListener;
    public Handler handler;
    /**
     * Reads the text when it runs, not when it was posted, and skips the call while no listener is
     * set.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchListener != null) {
                searchListener.onQueryChanged(searchInput.getText().toString());
            }
        }
    };

    public idialer_LayoutSearch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusableInTouchMode(true);
        boolean dark = AppUtils.isDarkMode(getContext());
        // A Handler built this way uses the looper of the constructing thread, so searchRunnable
        // runs on that thread.
        handler = new Handler();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View content = layoutInflater.inflate(R.layout.i15_layout_search, null);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // At a screen width of 1080 px, the icon and the clear button are 104 px wide with 32 px
        // padding on each side, and the inflated content is 104 px tall.
        int size = (int) (getResources().getDisplayMetrics().widthPixels * 9.7F / 100);
        ImageView imageView = content.findViewById(R.id.im_search);
        int padding = (int) (size / 3.2f);
        imageView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        searchInput = content.findViewById(R.id.edt_search);
        searchInput.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/sfpro.OTF"));
        searchInput.addTextChangedListener(this);
        clearButton = content.findViewById(R.id.im_del);

        clearButton.setPadding(padding, padding, padding, padding);

        clearButton.setOnClickListener(this);
        // Starts hidden because the field starts empty; INVISIBLE keeps its space, so the input
        // does not shift when the button appears.
        clearButton.setVisibility(INVISIBLE);
        layoutParams = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT);
        clearButton.setLayoutParams(layoutParams);
        addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));

        if (dark) {
            setBackgroundResource(R.drawable.bg_serach_dark);
            imageView.setColorFilter(Color.parseColor("#9a9a9c"));
            searchInput.setHintTextColor(Color.parseColor("#87888A"));
            searchInput.setTextColor(Color.WHITE);
        } else {
            setBackgroundResource(R.drawable.bg_serach);
            imageView.clearColorFilter();
            searchInput.setHintTextColor(Color.parseColor("#87888A"));
            searchInput.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View view) {
        if (clearButton.getVisibility() == VISIBLE) {
            searchInput.setText("");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            clearButton.setVisibility(INVISIBLE);
        } else {
            clearButton.setVisibility(VISIBLE);
        }
        // Removing the pending post first leaves at most one query waiting: typing a, b and c
        // within 300 ms sends only abc.
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 300);
    }

    public void setSearchResult(SearchListener searchListener) {

        this.searchListener = searchListener;
    }

    public interface SearchListener {
        void onQueryChanged(String query);
    }
}
