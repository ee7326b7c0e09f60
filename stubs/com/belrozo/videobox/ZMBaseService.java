// Stands in for the meeting SDK's service base (com.belrozo.videobox.ZMBaseService), which no registry serves.
package com.belrozo.videobox;

import android.app.Service;

/**
 * Base of the SDK's services.
 */
public abstract class ZMBaseService extends Service {
}
