package com.alct.mdp.model;
public class Identity {
public void setAppIdentity(String v){} public void setAppKey(String v){} public void setDriverIdentity(String v){} public void setEnterpriseCode(String v){}
}
