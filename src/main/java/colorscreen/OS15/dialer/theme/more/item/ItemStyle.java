package colorscreen.OS15.dialer.theme.more.item;

/**
 * Pairs an int image value with a free flag, both fixed at construction; only image has a getter.
 */
public class ItemStyle {
    private boolean free;
    private int image;

    public int getImage() {
        return image;
    }

    public ItemStyle(int image, boolean free) {
        this.image = image;
        this.free = free;
    }
}
