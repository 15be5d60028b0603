package com.pelmelix.zy.wccyr.bean;
import com.hdgq.locationlib.entity.ShippingNoteInfo; import java.util.List;
public class HyptInfo {
public List<ShippingNoteInfo> getInfos(){return null;}
}
