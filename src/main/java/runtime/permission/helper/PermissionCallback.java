package runtime.permission.helper;

/**
 * The user's answer to a runtime permission request.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
