/*
 * Holds the last location fix: longitude, latitude and address. AMapLocationUtil fills it, and
 * SharedUtils stores it as JSON for the upload timer to read back.
 */
package com.pelmelix.zy.wccyr.bean;

/**
 * 定位结果（高德 GCJ-02 坐标）
 */
public class LocationBean {
    /**
     * The tests check these values against AMap's WGS-84 to GCJ-02 conversion. Use gcj02tobd09
     * when Baidu coordinates are needed.
     */
    private double originalLon;
    private double originalLat;
    private String address;

    public double getOriginalLon() {
        return originalLon;
    }

    public void setOriginalLon(double originalLon) {
        this.originalLon = originalLon;
    }

    public double getOriginalLat() {
        return originalLat;
    }

    public void setOriginalLat(double originalLat) {
        this.originalLat = originalLat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
