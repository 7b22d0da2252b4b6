package com.melneria.smallbee.entity

class ShopTypeData
