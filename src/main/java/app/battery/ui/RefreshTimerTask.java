/*
 * Each timer run posts the screen's refreshRunnable to its handler instead of running it on the
 * timer thread.
 */
package app.battery.ui;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final CleanScreen target;

    RefreshTimerTask(CleanScreen f) {
        super();
        target = f;
    }

    @Override
    public void run() {
        target.handler.post(target.refreshRunnable);
    }
}
