package com.melneria.smallbee.entity.response

/** wx/storage/save-img: the stored picture's address. */
class SaveImgRepModel : BaseRepModel() {
    var data: String = ""
}
