package kabu.iasdqo.dongman.util;

import android.content.Context;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

public class AssetReader {
    /**
     * The text of the asset at path, read as UTF-8.
     */
    public static String read(Context context, String path) {
        // try-with-resources closes the asset stream even when reading fails.
        try (BufferedSource source = Okio.buffer(Okio.source(context.getAssets().open(path)))) {
            return source.readUtf8();
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception, so callers never get null.
            throw new IllegalStateException(e);
        }
    }
}
