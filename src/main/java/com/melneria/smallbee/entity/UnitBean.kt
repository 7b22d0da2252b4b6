package com.melneria.smallbee.entity

class UnitBean
