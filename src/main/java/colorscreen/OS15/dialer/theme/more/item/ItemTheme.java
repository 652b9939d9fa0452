package colorscreen.OS15.dialer.theme.more.item;

/**
 * One video theme. Gson fills it from th.json (keys name, link, thumb); a saved theme is made with
 * an empty thumb.
 */
public class ItemTheme {
    private String link;
    private String name;
    private String thumb;

    public ItemTheme(String name, String link, String thumb) {
        this.name = name;
        this.link = link;
        this.thumb = thumb;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }
}
