// Stand-in for the sub-account module's list item: one sub-account of the shop.
package com.fenvolin.weishop.subaccount.ui.model;

import java.io.Serializable;

public class SubAccountInfo implements Serializable {

    private String uid;
    private String name;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
