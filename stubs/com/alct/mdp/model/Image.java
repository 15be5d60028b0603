// Stands in for the MDP SDK's uploaded image; the replacement checks only its data.
package com.alct.mdp.model;

public class Image {
    private String fileData;

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public void setFileName(String fileName) {
    }

    public void setFileExt(String fileExt) {
    }

    public void setImageTakenDate(String imageTakenDate) {
    }

    public void setTime(String time) {
    }

    public void setBaiduLatitude(double baiduLatitude) {
    }

    public void setBaiduLongitude(double baiduLongitude) {
    }

    public void setLocation(String location) {
    }
}
