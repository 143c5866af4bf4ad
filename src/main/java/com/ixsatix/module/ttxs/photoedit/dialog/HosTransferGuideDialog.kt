package com.ixsatix.module.ttxs.photoedit.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixsatix.module.ttxs.photoedit.R

/**
 * How to send photos from another device of the same system to this one (the template photo
 * panel's transfer entry, on HarmonyOS devices).
 */
class HosTransferGuideDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.hos_transfer_guide_title)
            .setMessage(R.string.hos_transfer_guide_content)
            .setPositiveButton(R.string.hos_transfer_guide_confirm, null)
            .create()

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        private const val TAG = "HosTransferGuideDialog"

        @JvmStatic
        fun newInstance() = HosTransferGuideDialog()
    }
}
