package com.melneria.smallbee.entity.newresponse

/** wx/auth/ocr/id-card/front: the stored picture and what was read from the card. */
class NOcrFrontRespModel : NBaseRepModel() {
    var data: Data? = null

    class Data {
        var ocrFrontIdx: String = ""
        var realName: String = ""
        var idCardNo: String = ""
        var pictureUrl: String = ""
    }
}
