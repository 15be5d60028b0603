// Stands in for the MDP SDK's location of a shipment step; the replacement needs one given but keeps no values.
package com.alct.mdp.model;

public class Location {
    public void setTime(String time) {
    }

    public void setBaiduLatitude(double baiduLatitude) {
    }

    public void setBaiduLongitude(double baiduLongitude) {
    }

    public void setLocation(String location) {
    }
}
