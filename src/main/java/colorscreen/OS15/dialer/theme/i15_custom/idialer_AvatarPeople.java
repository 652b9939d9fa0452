package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * The contact avatar of the recorder list, which can also show a plain image such as the check
 * mark of a selected row.
 */
public class idialer_AvatarPeople extends idialer_AvatarMessage {

    public idialer_AvatarPeople(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void loadAvatar(String uri, String name) {
        setContact(uri, name);
    }

    public void setImage(int resId) {
        Glide.with(getContext()).clear(avatarImage);
        initialsText.setVisibility(GONE);
        avatarImage.setImageResource(resId);
    }
}
