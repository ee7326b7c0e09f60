/*
 * Scans one file into the media store: the constructor connects, onMediaScannerConnected starts
 * the scan, and onScanCompleted disconnects. The callback interface declares no methods; a
 * non-null callback only turns on a log line.
 */
package app.media.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public MediaScannerConnection scanner;
    public ScanCallback callback;
    public String filePath;

    public SingleMediaScanner(Context context, final String filePath, ScanCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // The scan waits for this callback because connect() returns before the service is bound;
        // a null MIME type leaves type detection to the scanner.
        scanner.scanFile(filePath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
        if (callback != null) Log.i("SingleMediaScanner", "scan finish!");
    }

    public interface ScanCallback {
    }
}
