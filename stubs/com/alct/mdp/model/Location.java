package com.alct.mdp.model;
public class Location {
public void setTime(String v){} public void setBaiduLatitude(double v){} public void setBaiduLongitude(double v){} public void setLocation(String v){}
}
