/*
 * Fades the splash logo in from fully transparent, taking 200 ms less than the given delay.
 */
package velsatia.blackfeather.instastorysaver.activity;

class FadeInRunnable implements Runnable {
    final SplashActivity activity;
    final int delay;

    FadeInRunnable(SplashActivity activity, int delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public void run() {
        activity.logoView.setAlpha(0f);
        // A delay of 1000 gives an 800 ms fade; a delay under 200 gives a negative duration, which
        // the animator rejects.
        activity.logoView.animate().alpha(1f).setDuration(delay - 200).start();
    }
}
