/*
 * Wrapper matching a {"infos":[...]} payload, read as a list of GoodsBean goods lines. infos stays
 * null if it is never set.
 */
package com.pelmelix.zy.wccyr.bean;

import java.util.List;

/**
 * 运输指令参数 {"infos":[…]}（MDP部分）
 */
public class GoodsInfo {
    private List<GoodsBean> infos;

    public List<GoodsBean> getInfos() {
        return infos;
    }

    public void setInfos(List<GoodsBean> infos) {
        this.infos = infos;
    }
}
