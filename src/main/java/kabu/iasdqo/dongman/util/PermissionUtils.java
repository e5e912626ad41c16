package kabu.iasdqo.dongman.util;

import androidx.fragment.app.Fragment;

import com.permissionx.guolindev.PermissionX;

public class PermissionUtils {
    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Calls onGranted once every permission is granted; PermissionX asks for those that are not yet.
     */
    public static void request(Fragment fragment, PermissionCallback callback, String... permissions) {
        PermissionX.init(fragment).permissions(permissions).request((allGranted, granted, denied) -> {
            // When any permission is denied, nothing is called back and the caller gets no failure
            // signal.
            if (allGranted) {
                callback.onGranted();
            }
        });
    }
}
