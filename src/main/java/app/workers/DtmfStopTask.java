/*
 * Background job that waits briefly and then stops the DTMF tone on CallManager.currentCall.
 */
package app.workers;

import c.a.a.a.sound.CallManager;
import colorscreen.OS15.dialer.theme.i15_more.i15Activity;

import java.util.Objects;

public final class DtmfStopTask implements Runnable {
    public final i15Activity activity;

    public DtmfStopTask(i15Activity i15_activity) {
        this.activity = i15_activity;
    }

    @Override
    public final void run() {
        i15Activity activity = this.activity;
        Objects.requireNonNull(activity);
        try {
            // Sleeps 100 ms on the thread that runs this task. An interrupt ends the wait early
            // and is printed, and the stop still follows.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The tone is stopped only while a call is set.
        if (CallManager.currentCall != null) {
            CallManager.currentCall.stopDtmfTone();
        }
    }
}
