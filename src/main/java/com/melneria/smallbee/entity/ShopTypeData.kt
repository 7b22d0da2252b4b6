package com.melneria.smallbee.entity

/** One price type offered for a goods: 0 ordinary, 1 member, 11 VIP, with how many goods have it. */
class ShopTypeData {
    var type: Int = 0
    var count: Int = 0
}
