package com.melneria.smallbee.entity

import com.melneria.smallbee.ui.choisepic.model.Image

/** One goods row of a comment being written: its text and the pictures uploaded for it. */
class OldPicData {
    var star: String = ""
    var type: String = ""
    var orderGoodsId: String = ""
    var valueId: String = ""
    var content: String = ""
    var picUrls: MutableList<PicData>? = null

    companion object {
        /** Drops the uploaded pictures whose file is no longer among the picked images. */
        @JvmStatic
        fun keepPicked(pics: MutableList<PicData>, images: List<Image>) {
            pics.removeAll { p -> images.none { it.path == p.localurl } }
        }
    }

    /** A picture: the file on the device and its address once uploaded. */
    class PicData {
        var localurl: String = ""
        var serverurl: String = ""
    }
}
