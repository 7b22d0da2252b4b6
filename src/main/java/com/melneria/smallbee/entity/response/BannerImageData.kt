package com.melneria.smallbee.entity.response

/** One picture of a banner. */
class BannerImageData {
    var image: String = ""
}
