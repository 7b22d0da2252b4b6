package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

/** goods/detail/spec-info in the newer envelope; data is null for a goods without specs. */
class NGoodsSpecInfoRespModel : NBaseRepModel() {
    var data: NGoodsSpecInfoData? = null

    class NGoodsSpecInfoData
}
