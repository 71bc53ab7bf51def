/*
 * Base activity that, on creation, stores the application context and a speech service in the
 * shared SdkState, locks the screen to portrait on every Android version except 8.0, and keeps
 * itself in the ActivityStack until it is destroyed. Actions queued in pendingActions run on the
 * next onStart, and started tells whether the activity is between onStart and onStop. The report
 * dependency data held in ReportDataCache is written into the saved state bundle and read back
 * from it only when the cache has lost it.
 */
package com.meltara.speech.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltara.speech.service.core.ServiceProvider;

import internal.speech.sdk.dialog.LoadingDialog;
import internal.speech.sdk.report.ReportDataCache;
import internal.speech.sdk.state.SdkState;
import internal.speech.sdk.util.ActivityStack;
import internal.speech.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseActivity2 extends Activity {

    public LoadingDialog loadingDialog;
    public boolean started = true;

    public List<Runnable> pendingActions = new ArrayList<>();

    /**
     * Creates the dialog on first use, so dismiss is never called on null even if no dialog was
     * shown.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Each action is removed before it runs, so no action runs twice, and one that throws
        // leaves the later actions queued.
        Iterator<Runnable> iterator = pendingActions.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            iterator.remove();
            runnable.run();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkState sdkState = SdkState.Holder.INSTANCE;
        Context applicationContext = getApplicationContext();
        // Only the first activity created stores the context; later activities leave the stored
        // one as is.
        if (sdkState.appContext == null) {
            sdkState.appContext = applicationContext;
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActivityStack.Holder.INSTANCE.activities.push(this);

        // The service is created only while none exists and only when SdkUtils.shouldInitService
        // allows it for this activity.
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
        // A value already in the cache is never overwritten; the bundle is read only when the
        // static cache is empty.
        if (eventReportDataCache.dependData == null) {
            eventReportDataCache.dependData = savedInstanceState.getParcelable("STATE_EVENT_REPORT_DEPEND_DATA");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written on every save, null included, so a later restore gets whatever the cache held at
        // this moment.
        outState.putParcelable("STATE_EVENT_REPORT_DEPEND_DATA", ReportDataCache.Holder.INSTANCE.dependData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
