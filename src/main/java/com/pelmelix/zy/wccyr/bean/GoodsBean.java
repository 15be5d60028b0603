package com.pelmelix.zy.wccyr.bean;
import java.util.List;
public class GoodsBean {
public String getShippingNoteNumber(){return null;} public String getDriverIdcard(){return null;} public String getGoodsName(){return null;} public double getQuantity(){return 0;} public double getReceivedQuantity(){return 0;} public double getDamageQuantity(){return 0;} public double getLostQuantity(){return 0;} public String getUnit(){return null;} public List<String> getBase64Url(){return null;}
}
