// Stands in for the meeting SDK's URL entry screen (com.belrozo.videobox.JoinByURLActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.os.Bundle;

import com.belrozo.videobox.mainboard.Mainboard;

/**
 * Opened with a VIEW intent on a meeting URL: hands the URL to the engine and closes.
 */
public class JoinByURLActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            Mainboard.getMainboard().notifyUrlAction(getIntent().getDataString());
        }
        finish();
    }
}
