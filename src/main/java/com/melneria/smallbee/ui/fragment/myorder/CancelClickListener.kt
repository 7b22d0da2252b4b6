package com.melneria.smallbee.ui.fragment.myorder

import android.view.View

import unnamed.CommonTrue2Dialog

/**
 * Does nothing on cancel. Used where the dialog needs a cancel listener but cancelling needs no
 * action.
 */
class CancelClickListener : CommonTrue2Dialog.OnCancelClickListener {
    override fun onCancelClick(v: View) {
    }
}
