/*
 * Runnable that re-runs SdkConfig.authenticate with null key and secret, passing along the current
 * retryOnConnect flag.
 */
package app.conf.listener;

public class AuthRetryTask implements Runnable {

    public final SdkConfig manager;

    public AuthRetryTask(SdkConfig sdkConfig) {
        manager = sdkConfig;
    }

    @Override
    public void run() {
        manager.authenticate(null, null, this.manager.retryOnConnect);
    }
}
