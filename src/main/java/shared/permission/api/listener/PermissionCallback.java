package shared.permission.api.listener;

import androidx.annotation.NonNull;

/**
 * Answer to a runtime permission request.
 */
public interface PermissionCallback {

    void onGranted(@NonNull String[] permissions);

    void onDenied(@NonNull String[] permissions);
}
