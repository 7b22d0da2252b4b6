package com.melneria.smallbee.entity.citymodel

class JsonBean
