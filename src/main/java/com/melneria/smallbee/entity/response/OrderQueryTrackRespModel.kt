/*
 * Tracking answer in the newer envelope: carrier, waybill number, overall status and the tracking
 * steps.
 */
package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

class OrderQueryTrackRespModel : NBaseRepModel() {
    var data: TrackData? = null

    class TrackData {
        var orderId: String = ""
        var shipChannel: String = ""
        var shipSn: String = ""
        /** 4 signed for, else on the way. */
        var status: Int = 0
        /** Newest first. */
        var tracks: List<TrackItem>? = null
    }

    class TrackItem {
        /**
         * LogisticsDetailActivity shows the first track's status as the list header.
         */
        var status: String = ""
        var context: String = ""
        var time: String = ""
        var dateOnly: String = ""
        var timeOnly: String = ""
    }
}
