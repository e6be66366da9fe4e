/*
 * Stand-in for the Transsion game ads SDK (com.transsion.gamead), written for this project (not
 * Transsion's code). Only the members this SDK calls.
 */
package com.transsion.gamead;

public class GameRewardItem {

    private final String type;
    private final int amount;

    GameRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
