package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.widget.Toast;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;

/** Stand-in for the Moku task-wall SDK: there is no task wall; starting it says so in a toast. */
public class MokuHelper {
    public static void startSdk(Activity activity, MokuOptions options) throws MokuException {
        if (activity == null) {
            throw new MokuException("no activity");
        }
        Toast.makeText(activity, "暂无试玩任务", Toast.LENGTH_SHORT).show();
    }
}
