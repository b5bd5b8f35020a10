/*
 * Plain data holder for one gift, with a getter and a setter for each field. The accessor names
 * keep the underscores of end_date and gift_number as they are.
 */
package com.cs.csgamesdk.entity;

public class Gift {

    private String id;
    private String name;
    private String content;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String end_date;
    private String number;
    /**
     * The only numeric field; all the others are strings, which stay null until set.
     */
    private int status;
    private String type;
    private String gift_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGift_number() {
        return gift_number;
    }

    public void setGift_number(String gift_number) {
        this.gift_number = gift_number;
    }
}
