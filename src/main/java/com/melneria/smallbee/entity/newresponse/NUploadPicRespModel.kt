package com.melneria.smallbee.entity.newresponse

/** uploadPic: where the uploaded picture is served. */
class NUploadPicRespModel : NBaseRepModel() {
    var data: Data? = null

    class Data {
        var url: String = ""
    }
}
