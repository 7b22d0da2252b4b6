package com.melneria.smallbee.entity.response

class GoodsSpecInfoBean
