package com.melneria.smallbee.entity.newresponse

class NOrderPrepayRespModel : NBaseRepModel() {
    var data: NOrderPrepayData? = null

    /** What the pay gateway needs for one order (wx/order/prepay-app). */
    class NOrderPrepayData {
        var registerMobile: String = ""
        var registerCountryCode: String = ""
        var merId: String = ""
        var countryCode: String = ""
        var subAppid: String = ""
        var timeExpire: String = ""
        var orderNo: String = ""
        var aesKey: String = ""
        var md5: String = ""
        var version: String = ""
        var mcc: String = ""
        var subject: String = ""
        var txnCurr: String = ""
        var partnerid: String = ""
        var txnAmt: String = ""
        var referUrl: String = ""
        var notifyUrl: String = ""
        var desc: String = ""
        var userId: String = ""
        var reqReserved: String = ""
        var popup: String = ""
    }
}
