/*
 * Holds a fixed string in a private MutableLiveData and exposes it only as read-only LiveData
 * text.
 */
package com.velvarix.leduobao.ui.gift

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GiftViewModel : ViewModel() {

    private val message = MutableLiveData<String>().apply {
        value = "This is home fragment"
    }
    val text: LiveData<String> = message
}
