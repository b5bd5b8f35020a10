/*
 * Holds one gift number as a String, set and read through its single setter and getter.
 */
package com.cs.csgamesdk.entity;

public class GetGiftData {
    private String gift_number;

    public void setGift_number(String gift_number) {
        this.gift_number = gift_number;
    }

    public String getGift_number() {
        return gift_number;
    }
}
