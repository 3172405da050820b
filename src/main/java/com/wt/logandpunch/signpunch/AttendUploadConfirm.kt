/*
 * Finishes a photo punch once its photo upload answers. A null name means the upload failed; any
 * other name joins the punch parameters before the punch is sent.
 */
package com.wt.logandpunch.signpunch

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener

/**
 * Receives the uploaded name of the photo taken for a photo punch and makes the punch with it. The
 * upload answers on a worker thread, so both outcomes are handled on the main thread; a failed
 * upload ends the punch in progress.
 */
class AttendUploadConfirm(private val activity: AttendActivity) : OnConfirmListener<String> {
    override fun onConfirm(name: String?) {
        activity.runOnUiThread {
            if (name == null) {
                // Ends the punch in progress.
                activity.punchStatue = false
                ToastUtils.showShort("上传图片失败")
            } else {
                // Set before punch() so that the punch carries the photo's name.
                activity.attendParams["punchPic"] = name
                activity.punch()
            }
        }
    }
}
