/*
 * Wrapper for the same {"infos":[...]} payload shape, read instead as the ministry location SDK's
 * ShippingNoteInfo list. This lets one command JSON feed both SDKs.
 */
package com.pelmelix.zy.wccyr.bean;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

/**
 * 运输指令参数 {"infos":[…]}（国家部委SDK部分）
 */
public class HyptInfo {
    private List<ShippingNoteInfo> infos;

    public List<ShippingNoteInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<ShippingNoteInfo> infos) {
        this.infos = infos;
    }
}
