// Stands in for the MDP SDK's driver identity; only the driver's id is checked.
package com.alct.mdp.model;

public class Identity {
    private String driverIdentity;

    public void setAppIdentity(String appIdentity) {
    }

    public void setAppKey(String appKey) {
    }

    public void setEnterpriseCode(String enterpriseCode) {
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public void setDriverIdentity(String driverIdentity) {
        this.driverIdentity = driverIdentity;
    }
}
