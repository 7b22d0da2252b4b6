package com.melneria.smallbee.entity.newresponse;

/**
 * The mall's newer answer: code "200" is success, "500" a server error, else message says why.
 */
public class NBaseRepModel {
    private String code = "";
    private String message = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isOK() {
        return "200".equals(code);
    }

    public boolean isServerError() {
        return "500".equals(code);
    }
}
