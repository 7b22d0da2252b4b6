package com.melneria.smallbee.entity.newresponse

class CheckOrderBean
