package com.melneria.smallbee.entity.newresponse

class NGoodsPurchaseInstItem
