/*
 * Application that stores itself for getContext, which is null until onCreate runs, and
 * initializes LitePal on creation. cachePath returns the path of the app's cache directory.
 */
package kabu.iasdqo.dongman;

import android.app.Application;

import org.litepal.LitePal;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }

    /**
     * Folder that downloads are saved under.
     */
    public String cachePath() {
        return getCacheDir().getPath();
    }
}
