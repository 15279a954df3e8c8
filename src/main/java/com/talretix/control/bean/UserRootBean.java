/*
 * Wraps a single list of users; getList returns null if the reply has none.
 */
package com.talretix.control.bean;

import java.util.List;

/** A page of users. */
public class UserRootBean {

    private List<UserBean> list;

    public List<UserBean> getList() {
        return list;
    }
}
