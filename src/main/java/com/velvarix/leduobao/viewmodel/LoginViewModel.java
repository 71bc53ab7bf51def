/*
 * Declares a login view model that adds no members to BaseViewModel.
 */
package com.velvarix.leduobao.viewmodel;

import com.velvarix.leduobao.base.BaseViewModel;

public class LoginViewModel extends BaseViewModel {
}
