/*
 * Wraps a runtime permission request for a fragment's activity as an Observable. Each subscription
 * makes a new request and emits one Boolean, true when granted and false when denied, then
 * completes.
 */
package lib.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.dfqin.grantor.PermissionsUtil;

import io.reactivex.Observable;
import shared.permission.api.listener.PermissionCallback;

/**
 * Runtime permissions for a fragment as an Observable: request(...) emits true when every
 * permission is granted, false otherwise.
 */
public class PermissionRequester {

    private final Fragment host;

    public PermissionRequester(Fragment host) {
        this.host = host;
    }

    public Observable<Boolean> request(String... permissions) {
        // requireActivity throws if the fragment is not attached when someone subscribes. With
        // Observable.create, that throw reaches the subscriber as an error.
        return Observable.create(emitter -> PermissionsUtil.requestPermission(host.requireActivity(), new PermissionCallback() {
            @Override
            public void onGranted(@NonNull String[] granted) {
                // One value is emitted and then the stream completes, so subscribers see exactly
                // one answer per request.
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onDenied(@NonNull String[] denied) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }, permissions));
    }
}
