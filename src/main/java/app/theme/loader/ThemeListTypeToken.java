package app.theme.loader;

import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import java.util.ArrayList;

/**
 * Captures ArrayList<ItemTheme> as the target type for the JSON parse in ThemeLoadTask.
 */
public class ThemeListTypeToken extends d.c.e.b0.a_2<ArrayList<ItemTheme>> {
    public ThemeListTypeToken(ThemeLoadTask themeLoadTask) {
    }
}
