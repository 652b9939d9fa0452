package app.theme.loader;

/**
 * Only scopes the result listener type; instances hold no state.
 */
public class DownloadHelper {

    public interface DownloadResultListener {
    }
}
