/*
 * Country calling codes list: each entry pairs a country name with its area code.
 */
package com.melneria.smallbee.entity.response

class CountryCodeRespModel : BaseRepModel() {
    var data: List<CountryCodeData>? = null

    class CountryCodeData {
        var country: String = ""
        /** With its "+", e.g. "+852". */
        var areaCode: String = ""
    }
}
