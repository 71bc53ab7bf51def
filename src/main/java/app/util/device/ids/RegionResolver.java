package app.util.device.ids;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MSA identifier SDK and hands it to the callback. The
 * callback only gets a non-empty id; where the SDK or the system has none it is not called.
 */
public class RegionResolver {

    public interface Callback {
        void onResult(String oaid);
    }

    private final Callback callback;

    public RegionResolver(Callback callback) {
        this.callback = callback;
    }

    public void resolve(Context context) {
        // The MSA SDK is only asked from API 28 on, as in MainActivity.fetchOaid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (supplier != null && supplier.isSupported() && !TextUtils.isEmpty(supplier.getOAID())) {
                    callback.onResult(supplier.getOAID());
                }
            }
        });
    }
}
