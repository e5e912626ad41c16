// Replacement for pickmedialib's MediaUtils (not served by Maven Central): with only the member
// this app calls.
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaUtils {
    /**
     * Has the media store scan path, so that other apps find the file.
     */
    public static void refreshMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
