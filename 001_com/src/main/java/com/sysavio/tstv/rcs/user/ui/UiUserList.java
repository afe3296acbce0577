/*
 * Holds a list of UiUser entries together with a separate total count; the total is stored on its
 * own and is never checked against the list size.
 */
package com.sysavio.tstv.rcs.user.ui;

import java.io.Serializable;
import java.util.List;

public class UiUserList implements Serializable {

    private List<UiUser> users;
    private int total;

    /**
     * No parameter constructor.
     */
    public UiUserList() { }

    /**
     * Keeps the given list reference as passed; users may be null.
     */
    public UiUserList(final List<UiUser> users, final int total) {
        this.users = users;
        this.total = total;
    }

    public void setUsers(final List<UiUser> users) {
        this.users = users;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public List<UiUser> getUsers() {
        return users;
    }

    public int getTotal() {
        return total;
    }

}
