/*
 * Receives an integer action id; IncomingCallView handles ids 21 to 26.
 */
package app.call.ui;

public interface StateListener {
    void onCallAction(int action);
}
