package app.theme.loader;

import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<ItemTheme> as the target type for the JSON parse in ThemeLoadTask.
 */
public class ThemeListTypeToken extends TypeToken<ArrayList<ItemTheme>> {
    public ThemeListTypeToken(ThemeLoadTask themeLoadTask) {
    }
}
