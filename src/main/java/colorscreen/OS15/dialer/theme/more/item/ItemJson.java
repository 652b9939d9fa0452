package colorscreen.OS15.dialer.theme.more.item;

/**
 * Holds a gif, name and thumb string; with no constructor or setters, the fields can only be
 * filled by reflection, such as a JSON mapper, and otherwise each getter returns null.
 */
public class ItemJson {

    private String gif;
    private String name;
    private String thumb;

    public String getGif() {
        return gif;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

}
