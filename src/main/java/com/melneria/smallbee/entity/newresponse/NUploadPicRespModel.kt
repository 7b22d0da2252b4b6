package com.melneria.smallbee.entity.newresponse

class NUploadPicRespModel : NBaseRepModel()
