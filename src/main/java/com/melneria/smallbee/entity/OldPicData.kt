package com.melneria.smallbee.entity

class OldPicData
