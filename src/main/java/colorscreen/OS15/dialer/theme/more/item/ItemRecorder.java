package colorscreen.OS15.dialer.theme.more.item;

/**
 * Holds one recorder entry: data, name, num, uri, size, time and status, all fixed at
 * construction. The only mutable state is choose, a selection flag that starts false and changes
 * only through setChoose.
 */
public class ItemRecorder {
    private String data;
    private String name;
    private String num;
    private long size;
    private int status;
    private long time;

    /**
     * Selection flag that starts false for each new entry and is not set by the constructor.
     */
    private boolean choose = false;

    private String uri;

    /**
     * The parameter order is data, name, num, uri, size, time, status, which differs from the
     * field order, so callers must match this signature.
     */
    public ItemRecorder(String data, String name, String num, String uri, long size, long time, int status) {
        this.name = name;
        this.data = data;
        this.num = num;
        this.uri = uri;
        this.size = size;
        this.time = time;
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getUri() {
        return uri;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
