package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import colorscreen.OS15.dialer.theme.R;

import com.bumptech.glide.Glide;

/**
 * Round contact avatar: the contact's photo when there is one, else the initials of the name on a
 * grey circle, else the plain contact icon.
 */
public class idialer_AvatarMessage extends RelativeLayout {
    public ImageView avatarImage;
    public idialer_MediumText initialsText;

    public idialer_AvatarMessage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        avatarImage = new ImageView(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        initialsText = new idialer_MediumText(getContext());
        initialsText.setGravity(Gravity.CENTER);
        initialsText.setTextColor(Color.WHITE);
        initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#A5ABB9"));
        initialsText.setBackground(circle);
        initialsText.setVisibility(GONE);
        addView(initialsText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the photo at photoUri if it is given, else the initials of name. A name with no letter
     * to take initials from gets the contact icon.
     */
    public void setContact(String photoUri, String name) {
        // A recycled row may still have a photo load running for an earlier contact.
        Glide.with(getContext()).clear(avatarImage);
        if (photoUri != null && !photoUri.isEmpty()) {
            initialsText.setVisibility(GONE);
            Glide.with(getContext()).load(photoUri).circleCrop().placeholder(R.drawable.ic_contact).into(avatarImage);
            return;
        }
        // The first letter of each of the first two words, e.g. "anna maria lee" gives "AM".
        StringBuilder initials = new StringBuilder();
        if (name != null) {
            for (String word : name.trim().split("\\s+")) {
                if (initials.length() < 2 && !word.isEmpty() && Character.isLetter(word.charAt(0))) {
                    initials.append(Character.toUpperCase(word.charAt(0)));
                }
            }
        }
        if (initials.length() == 0) {
            initialsText.setVisibility(GONE);
            avatarImage.setImageResource(R.drawable.ic_contact);
            return;
        }
        avatarImage.setImageDrawable(null);
        initialsText.setText(initials.toString());
        initialsText.setVisibility(VISIBLE);
    }

    /**
     * Size of the initials in sp.
     */
    public void setTextSize(float size) {
        initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
