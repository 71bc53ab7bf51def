/*
 * Empty base that adds nothing to the androidx ViewModel.
 */
package com.velvarix.leduobao.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public BaseViewModel() {
        super();
    }

}
