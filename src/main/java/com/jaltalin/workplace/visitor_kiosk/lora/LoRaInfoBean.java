/*
 * Mutable holder for one LoRa gateway configuration, with a plain getter and setter per field.
 * LoRaUtils fills it and fastjson serializes it into the JSON string sent with the provider's
 * config-update call, so the JSON property names come from these accessors; isCloudEnable yields
 * the property cloudEnable.
 */
package com.jaltalin.workplace.visitor_kiosk.lora;

public class LoRaInfoBean {
    /**
     * The first four fields are copied from the server configuration the provider currently
     * reports; the last four come from the caller of the cloud update.
     */
    private String gatewayID;
    private String rxFrequence;
    /**
     * Primitive, so a bean whose rate was never set carries 0 rather than no value.
     */
    private int rxDataRate;
    private String servName;
    private boolean cloudEnable;

    private String cloudPlatform;
    private String cloudUrl;
    private String password;

    public String getGatewayID() {
        return gatewayID;
    }

    public void setGatewayID(String gatewayID) {
        this.gatewayID = gatewayID;
    }

    public String getRxFrequence() {
        return rxFrequence;
    }

    public void setRxFrequence(String rxFrequence) {
        this.rxFrequence = rxFrequence;
    }

    public int getRxDataRate() {
        return rxDataRate;
    }

    public void setRxDataRate(int rxDataRate) {
        this.rxDataRate = rxDataRate;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public boolean isCloudEnable() {
        return cloudEnable;
    }

    public void setCloudEnable(boolean cloudEnable) {
        this.cloudEnable = cloudEnable;
    }

    public String getCloudPlatform() {
        return cloudPlatform;
    }

    public void setCloudPlatform(String cloudPlatform) {
        this.cloudPlatform = cloudPlatform;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
