package com.melneria.smallbee.entity.newresponse

/** classify/enable/list: the enabled goods types. Read through getters (HomeFragment calls getData()). */
class NGoodsTypeRespModel : NBaseRepModel() {
    private var data: MutableList<NGoodsTypeData>? = null

    fun getData(): MutableList<NGoodsTypeData>? = data

    class NGoodsTypeData {
        private var classifyId: String = ""
        private var name: String = ""
        var icon: String = ""

        fun getClassifyId(): String = classifyId

        fun getName(): String = name
    }
}
