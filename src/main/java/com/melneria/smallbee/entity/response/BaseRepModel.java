package com.melneria.smallbee.entity.response;

/**
 * The mall's older answer: errno "0" is success, else errmsg says why.
 */
public class BaseRepModel {
    private String errno = "";
    private String errmsg = "";

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isOK() {
        return "0".equals(errno);
    }
}
