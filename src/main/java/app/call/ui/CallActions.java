/*
 * Callbacks for the answer slider; SlideToAnswerView calls onSlideComplete.
 */
package app.call.ui;

public interface CallActions {

    void onDismiss();

    void onSlideComplete();

}
