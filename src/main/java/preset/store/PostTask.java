/*
 * When a timer fires, run posts the wrapped EffectTask to the main-looper handler instead of
 * running it on the timer thread.
 */
package preset.store;

import java.util.TimerTask;

import app.effect.render.EffectTask;

public final class PostTask extends TimerTask {
    public final EffectTask task;

    public PostTask(EffectTask task) {
        super();

        this.task = task;
    }

    @Override
    public final void run() {
        MainThread.mainHandler.post(task);
    }
}
