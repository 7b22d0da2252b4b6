package com.melneria.smallbee.entity.newresponse

/** wx/auth/ocr/id-card/back: the stored picture of the card's back. */
class NOcrBackRespModel : NBaseRepModel() {
    var data: Data? = null

    class Data {
        var ocrBackIdx: String = ""
        var pictureUrl: String = ""
    }
}
