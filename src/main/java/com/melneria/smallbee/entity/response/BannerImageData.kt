package com.melneria.smallbee.entity.response

class BannerImageData
