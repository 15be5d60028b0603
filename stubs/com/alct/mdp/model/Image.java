package com.alct.mdp.model;
public class Image {
public void setFileName(String v){} public void setFileData(String v){} public void setFileExt(String v){} public void setImageTakenDate(String v){} public void setTime(String v){} public void setBaiduLatitude(double v){} public void setBaiduLongitude(double v){} public void setLocation(String v){}
}
