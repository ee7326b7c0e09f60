// Stands in for the meeting SDK's return-to-meeting entry (com.belrozo.videobox.IntegrationActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened with ACTION_RETURN_TO_CONF to bring the running meeting's screen back to the front; then it closes.
 */
public class IntegrationActivity extends Activity {

    public static final String ACTION_RETURN_TO_CONF = "com.belrozo.videobox.action.RETURN_TO_CONF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_RETURN_TO_CONF.equals(getIntent().getAction())) {
            ConfActivity.w1(this);
        }
        finish();
    }
}
