package com.melneria.smallbee.ui.clipimage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.melneria.common.base.AppBaseActivity
import com.melneria.smallbee.R
import kotlinx.android.synthetic.main.activity_clip_image.*
import unnamed.FileDirUtils
import unnamed.ToastUtil2
import java.io.File
import java.io.FileOutputStream

/**
 * Clips a picture to the square in its middle (the part shown inside the frame). Started with the
 * picture's Uri as data and request code 50; "OK" answers RESULT_OK with the clipped JPEG's file Uri.
 */
class ClipImageActivity : AppBaseActivity() {

    private var source: Bitmap? = null

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = R.layout.activity_clip_image

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        source = intent.data?.let { decode(it) }
        if (source == null) {
            ToastUtil2.showShort(getString(R.string.clip_image_unreadable))
            finish()
            return
        }
        iv_clip_source.setImageBitmap(source)
        bt_clip_cancel.setOnClickListener { finish() }
        bt_clip_ok.setOnClickListener {
            val clipped = clip(source!!)
            if (clipped == null) {
                ToastUtil2.showShort(getString(R.string.clip_image_unreadable))
            } else {
                setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(clipped)))
                finish()
            }
        }
    }

    /** The picture, scaled down by a power of two until its longer side is at most MAX_SIDE * 2. */
    private fun decode(uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val options = BitmapFactory.Options()
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize.coerceAtLeast(1) > MAX_SIDE * 2) {
                options.inSampleSize = options.inSampleSize.coerceAtLeast(1) * 2
            }
            return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /** Writes the middle square (at most MAX_SIDE pixels a side) as a JPEG in the cache; null if it fails. */
    private fun clip(bitmap: Bitmap): File? {
        val side = Math.min(bitmap.width, bitmap.height)
        if (side <= 0) {
            return null
        }
        var square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true)
        }
        val file = File(FileDirUtils.createDir("$cacheDir/clip/"), "clip_" + System.currentTimeMillis() + ".jpg")
        return try {
            FileOutputStream(file).use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        private const val MAX_SIDE = 800

        /** Opens the clip screen for the picture; the result comes back with request code 50. */
        @JvmStatic
        fun start(activity: Activity, uri: Uri) {
            activity.startActivityForResult(Intent(activity, ClipImageActivity::class.java).setData(uri), 50)
        }
    }
}
