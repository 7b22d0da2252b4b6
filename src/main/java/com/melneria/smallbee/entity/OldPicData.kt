package com.melneria.smallbee.entity

/** One goods row of a comment being written: its text and the pictures uploaded for it. */
class OldPicData {
    var star: String = ""
    var type: String = ""
    var orderGoodsId: String = ""
    var valueId: String = ""
    var content: String = ""
    var picUrls: MutableList<PicData>? = null

    /** A picture: the file on the device and its address once uploaded. */
    class PicData {
        var localurl: String = ""
        var serverurl: String = ""
    }
}
