package com.melneria.smallbee.entity.response

class CountryCodeRespModel : BaseRepModel() {
    var data: List<CountryCodeData>? = null

    /** A calling code: the country's name and its code. */
    class CountryCodeData {
        var country: String? = null
        var areaCode: String? = null
    }
}
