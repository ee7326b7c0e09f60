/*
 * Runnable that calls stop on the conference app controller it was built with.
 */
package app.core;

public class ConfEndTask implements Runnable {

    public final ConfAppController conf;

    public ConfEndTask(ConfAppController conf) {
        this.conf = conf;
    }

    @Override
    public void run() {
        this.conf.stop();
    }
}
