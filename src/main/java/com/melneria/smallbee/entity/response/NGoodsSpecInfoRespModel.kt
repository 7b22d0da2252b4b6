package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

/** goods/detail/spec-info in the newer envelope; data is null for a goods without specs. */
class NGoodsSpecInfoRespModel : NBaseRepModel() {
    var data: NGoodsSpecInfoData? = null

    class NGoodsSpecInfoData {
        var specs: List<Spec> = ArrayList()
        /** "value1,value2" -> goodsId of that spec combination. */
        var specInfoToGoodsId: Map<String, String> = HashMap()
    }

    class Spec {
        var specName: String = ""
        var specValues: List<SpecValue> = ArrayList()
    }

    class SpecValue {
        var value: String = ""
        var enable: Boolean = false
    }
}
