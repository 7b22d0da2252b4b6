package com.melneria.smallbee.entity.citymodel

import com.contrarywind.interfaces.IPickerViewData

/** A province of the region tree, with its cities and their areas. */
class JsonBean : IPickerViewData {
    var code: String = ""
    var name: String = ""
    var childs: List<CityBean> = ArrayList()

    override fun getPickerViewText(): String = name

    class CityBean {
        var code: String = ""
        var name: String = ""
        var childs: List<AreaBean> = ArrayList()
    }

    class AreaBean {
        var code: String = ""
        var name: String = ""
    }
}
