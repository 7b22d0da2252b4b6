/*
 * Spec-info answer: spec groups with their values, each value's enabled flag and its fastFindNode
 * lists, plus the map from a joined value combination to its goodsId.
 */
package com.melneria.smallbee.entity.response

import com.google.gson.annotations.SerializedName
import com.melneria.smallbee.entity.newresponse.NBaseRepModel

/** goods/detail/spec-info: the spec groups of a goods family; data is null for a goods without specs. */
class GoodsSpecInfoBean : NBaseRepModel() {
    var data: DataBean? = null

    class DataBean {
        var specs: List<SpecsBean>? = null
        /** "value1,value2" -> goodsId of that spec combination. */
        var specInfoToGoodsId: Map<String, String>? = null

        class SpecsBean {
            var specName: String = ""
            var specValues: List<SpecValuesBean>? = null

            class SpecValuesBean {
                var value: String = ""
                /**
                 * Gson binds JSON by field name, and this field is named isEnable, so the
                 * annotation maps the key "enable" onto it.
                 */
                @SerializedName("enable")
                var isEnable: Boolean = false
                var fastFindNode: List<FastFindNodeBean>? = null

                class FastFindNodeBean {
                    var specName: String = ""
                    /**
                     * Each node names one spec and lists that spec's values with their own enable
                     * flags.
                     */
                    var values: List<ValuesBean>? = null

                    class ValuesBean {
                        var specValue: String = ""
                        @SerializedName("enable")
                        var isEnable: Boolean = false
                    }
                }
            }
        }
    }
}
