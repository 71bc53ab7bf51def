/*
 * AppCompat base activity with the same setup as BaseActivity2: it records the application context
 * and the speech service in SdkState, forces portrait except on Android 8.0, and tracks itself in
 * ActivityStack from onCreate to onDestroy. It keeps the report dependency data in the saved state
 * bundle across recreation, and it runs queued pendingActions on each onStart. It has no loading
 * dialog and no started flag.
 */
package com.meltara.speech.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meltara.speech.service.core.ServiceProvider;

import internal.speech.sdk.report.ReportDataCache;
import internal.speech.sdk.state.SdkState;
import internal.speech.sdk.util.ActivityStack;
import internal.speech.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseAppCompatActivity extends AppCompatActivity {

    public List<Runnable> pendingActions = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkState sdkState = SdkState.Holder.INSTANCE;
        Context applicationContext = getApplicationContext();
        // The context is stored only by the first activity that finds none.
        if (sdkState.appContext == null) {
            sdkState.appContext = applicationContext;
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityStack.Holder.INSTANCE.activities.push(this);

        // The service is created only once, while the shared slot is still null, and only if
        // SdkUtils.shouldInitService allows it.
        if (SdkUtils.shouldInitService(this) && sdkState.service == null) {
            sdkState.service = ServiceProvider.Factory.create();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.Holder.INSTANCE.activities.remove(this);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        ReportDataCache eventReportDataCache = ReportDataCache.Holder.INSTANCE;
        // Fills the cache from the bundle only when it is empty, so live data is never replaced by
        // older saved data.
        if (eventReportDataCache.dependData == null) {
            eventReportDataCache.dependData = savedInstanceState.getParcelable("STATE_EVENT_REPORT_DEPEND_DATA");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("STATE_EVENT_REPORT_DEPEND_DATA", ReportDataCache.Holder.INSTANCE.dependData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing each action before it runs means an action that throws leaves only the later
        // actions queued.
        Iterator<Runnable> iterator = pendingActions.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            iterator.remove();
            runnable.run();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
