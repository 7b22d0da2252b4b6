package com.melneria.smallbee.entity.newresponse

import com.melneria.smallbee.entity.citymodel.JsonBean

/** wx/region/tree: provinces with their cities and areas. */
class NRegionTreeRespModel : NBaseRepModel() {
    var data: List<JsonBean>? = null
}
