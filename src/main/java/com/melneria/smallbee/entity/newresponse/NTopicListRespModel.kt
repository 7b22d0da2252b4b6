package com.melneria.smallbee.entity.newresponse

class NTopicListRespModel : NBaseRepModel() {

    /** One topic of ZtAdapter's rows: its main picture. */
    class NTopicListItem {
        var mainPic: String = ""
    }
}
