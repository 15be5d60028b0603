// Stands in for the MDP SDK's signed goods; the replacement needs them given but keeps no values.
package com.alct.mdp.model;

public class Goods {
    public void setGoodsName(String goodsName) {
    }

    public void setQuantity(double quantity) {
    }

    public void setReceivedQuantity(double receivedQuantity) {
    }

    public void setDamageQuantity(double damageQuantity) {
    }

    public void setLostQuantity(double lostQuantity) {
    }

    public void setUnit(String unit) {
    }
}
