/*
 * Callback receiving a quick-reply message string.
 */
package app.call.ui;

public interface NameListener {
    void onQuickReply(String message);
}
