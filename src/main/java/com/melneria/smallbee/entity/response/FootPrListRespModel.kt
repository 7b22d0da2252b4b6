/*
 * Footprint answer: Data carries one page of viewed goods and the total count. Each item is
 * Parcelable, so it can be put in an Intent or Bundle and rebuilt through CREATOR.
 */
package com.melneria.smallbee.entity.response

import android.os.Parcel
import android.os.Parcelable

/** wx/footprint/list: a page of the goods the user viewed. */
class FootPrListRespModel : BaseRepModel() {
    var data: Data? = null

    class Data {
        var footprintList: List<FootPrListItem>? = null
        var total: Int = 0
    }

    class FootPrListItem() : Parcelable {
        var id: String = ""
        var goodsId: String = ""
        var name: String = ""
        var picUrl: String = ""
        var retailPrice: String = ""
        /** Ticked in the footprint list's edit mode (not from the server). */
        var isCheck: Boolean = false

        /**
         * Reads the fields in exactly the order writeToParcel writes them; a null string read back
         * becomes "".
         */
        private constructor(parcel: Parcel) : this() {
            id = parcel.readString() ?: ""
            goodsId = parcel.readString() ?: ""
            name = parcel.readString() ?: ""
            picUrl = parcel.readString() ?: ""
            retailPrice = parcel.readString() ?: ""
            isCheck = parcel.readInt() != 0
        }

        /**
         * Changing this order, or writing a field that the constructor does not read, shifts every
         * later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(goodsId)
            parcel.writeString(name)
            parcel.writeString(picUrl)
            parcel.writeString(retailPrice)
            // isCheck travels as an int: true is written as 1 and read back as 1 != 0, which gives
            // true.
            parcel.writeInt(if (isCheck) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FootPrListItem> {
                override fun createFromParcel(parcel: Parcel) = FootPrListItem(parcel)
                override fun newArray(size: Int) = arrayOfNulls<FootPrListItem>(size)
            }
        }
    }
}
