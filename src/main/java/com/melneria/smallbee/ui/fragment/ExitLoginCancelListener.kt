package com.melneria.smallbee.ui.fragment

import android.view.View

import unnamed.CommonTrue2Dialog

internal class ExitLoginCancelListener : CommonTrue2Dialog.OnCancelClickListener {
    /**
     * A cancel click runs no code in this listener.
     */
    override fun onCancelClick(v: View) {

    }
}
