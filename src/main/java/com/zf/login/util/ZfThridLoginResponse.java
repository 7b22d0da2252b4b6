/*
 * Carries one third-party identity; WXEntryActivity sends it as the Serializable extra
 * wxcallback_data, and GoogleLogin hands it to its listener.
 */
package com.zf.login.util;

import java.io.Serializable;

/** Who signed in with a third party: type 1 WeChat, 2 Facebook, 3 Google. */
public class ZfThridLoginResponse implements Serializable {
    private int type;
    /**
     * The string fields start empty rather than null, so readers get an empty string for anything
     * a flow did not set until a setter stores something else; unionid alone defaults to null.
     */
    private String userId = "";
    private String name = "";
    private String photoUrl = "";
    private String email = "";
    private String phone = "";
    private String unionid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public String toString() {
        // Leaves out photo, e-mail, phone and unionid, so logging the object shows only type, id
        // and name.
        return "ZfThridLoginResponse{type=" + type + ", userId=" + userId + ", name=" + name + "}";
    }
}
