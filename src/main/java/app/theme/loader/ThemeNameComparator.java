package app.theme.loader;

import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import java.util.Comparator;

public class ThemeNameComparator implements Comparator<ItemTheme> {
    public ThemeNameComparator(ThemeLoadTask themeLoadTask) {
    }

    /**
     * Compares names with case-sensitive String ordering. A null name throws.
     */
    public int compare(ItemTheme first, ItemTheme second) {
        return first.getName().compareTo(second.getName());
    }
}
