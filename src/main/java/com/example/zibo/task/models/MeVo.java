/*
 * Account figures for the current user: coins and total coins as strings, and an integer points
 * count that callers may change.
 */
package com.example.zibo.task.models;

public class MeVo {
    private String coins;
    private String allCoins;
    private int points;

    public String getCoins() {
        return coins;
    }

    public String getAllCoins() {
        return allCoins;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
