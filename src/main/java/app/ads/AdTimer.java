/*
 * Counts down the cooldown after an interstitial closes. It holds AdManager.interstitialReady
 * false on each tick and sets it true when the time runs out.
 */
package app.ads;

import android.os.CountDownTimer;
import android.util.Log;

public class AdTimer extends CountDownTimer {
    public AdTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.e("Timer", millisUntilFinished + " -- millis left");
        AdManager.interstitialReady = false;
    }

    @Override
    public void onFinish() {
        Log.e("Timer", "Timer finished == ");
        AdManager.interstitialReady = true;
    }
}
