package com.alct.mdp.model;
public class Goods {
public void setGoodsName(String v){} public void setQuantity(double v){} public void setReceivedQuantity(double v){} public void setDamageQuantity(double v){} public void setLostQuantity(double v){} public void setUnit(String v){}
}
