/*
 * Cancel-click callback for the dialog; its empty body runs no code when clicked.
 */
package com.melneria.smallbee.ui.fragment

import android.view.View

import unnamed.CommonDialog as CommonTrue2Dialog

internal class ExitLoginCancelListener : CommonTrue2Dialog.CancelClickListener {
    override fun onClick2(v: View) {

    }
}
