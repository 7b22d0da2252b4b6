/*
 * Supplies a cancel callback for the confirmation dialog whose handler does nothing.
 */
package com.melneria.smallbee.ui.fragment.myorder

import android.view.View

import unnamed.CommonDialog as CommonTrue2Dialog

class CancelClickListener : CommonTrue2Dialog.CancelClickListener {
    override fun onClick2(v: View) {
    }
}
