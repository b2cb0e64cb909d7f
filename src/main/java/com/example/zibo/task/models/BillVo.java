/*
 * One bill record: an order id, an add time as a long, and type, coins and status, all held as
 * strings. Fields are read-only.
 */
package com.example.zibo.task.models;

public class BillVo {
    private String oid;
    private long addtime;
    private String ftype;
    private String coins;
    private String status;

    public String getOid() {
        return oid;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getFtype() {
        return ftype;
    }

    public String getCoins() {
        return coins;
    }

    public String getStatus() {
        return status;
    }
}
