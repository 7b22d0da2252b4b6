package com.melneria.smallbee.entity.newresponse

class NOrderCommitAppRespModel : NBaseRepModel()
