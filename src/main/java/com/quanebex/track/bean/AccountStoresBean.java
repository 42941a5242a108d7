/*
 * Read-only node for browsing accounts: the account's own id and name plus a list of direct child
 * accounts, each with an id, name and leaf flag. The child list has no default value, so callers
 * must allow for null.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：账号及其下一级子账号，isLeaf 为 0 表示还有子账号
 */
public class AccountStoresBean {

    private int accountId;
    private String userName;
    private List<SubAccountBean> subAccountBeanList;

    public int getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public List<SubAccountBean> getSubAccountBeanList() {
        return subAccountBeanList;
    }

    public static class SubAccountBean {

        private int accountId;
        private String userName;
        /**
         * This is a plain int rather than a boolean, so callers compare it against 0 themselves.
         */
        private int isLeaf;

        public int getAccountId() {
            return accountId;
        }

        public String getUserName() {
            return userName;
        }

        public int getIsLeaf() {
            return isLeaf;
        }
    }
}
