/*
 * Opens the H5Activity page but sets RESULT_OK as soon as it is created, so a caller using
 * startActivityForResult receives OK.
 */
package com.velvarix.leduobao.ui.game;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velvarix.leduobao.ui.gift.H5Activity;

public class GameH5Money extends H5Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
