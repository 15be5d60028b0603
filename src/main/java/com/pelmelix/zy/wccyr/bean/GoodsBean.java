/*
 * Plain data holder for one goods line of a shipping note, one element of the infos list in
 * GoodsInfo. It carries the note number, the driver ID card, the goods name, the shipped,
 * received, damaged and lost quantities with their unit, and a list of strings that the test data
 * fills with base64 image data URIs. It has no logic: each field has only a getter and a setter.
 */
package com.pelmelix.zy.wccyr.bean;

import java.util.List;

/**
 * 运单货物（MDP卸货、签收）
 */
public class GoodsBean {
    private String shippingNoteNumber;
    private String driverIdcard;
    private String goodsName;
    /**
     * The quantities are primitive doubles, so a value that is never set reads as 0, not null.
     */
    private double quantity;
    private double receivedQuantity;
    private double damageQuantity;
    private double lostQuantity;
    private String unit;
    /**
     * This stays null until it is set, so callers must check it before iterating.
     */
    private List<String> base64Url;

    public String getShippingNoteNumber() {
        return shippingNoteNumber;
    }

    public void setShippingNoteNumber(String shippingNoteNumber) {
        this.shippingNoteNumber = shippingNoteNumber;
    }

    public String getDriverIdcard() {
        return driverIdcard;
    }

    public void setDriverIdcard(String driverIdcard) {
        this.driverIdcard = driverIdcard;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(double receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public double getDamageQuantity() {
        return damageQuantity;
    }

    public void setDamageQuantity(double damageQuantity) {
        this.damageQuantity = damageQuantity;
    }

    public double getLostQuantity() {
        return lostQuantity;
    }

    public void setLostQuantity(double lostQuantity) {
        this.lostQuantity = lostQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<String> getBase64Url() {
        return base64Url;
    }

    public void setBase64Url(List<String> base64Url) {
        this.base64Url = base64Url;
    }
}
