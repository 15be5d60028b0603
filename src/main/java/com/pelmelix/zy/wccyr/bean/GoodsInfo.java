package com.pelmelix.zy.wccyr.bean;
import java.util.List;
public class GoodsInfo {
public List<GoodsBean> getInfos(){return null;}
}
