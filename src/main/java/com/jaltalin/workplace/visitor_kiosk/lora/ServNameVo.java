package com.jaltalin.workplace.visitor_kiosk.lora;

/**
 * The radio settings the provider's "lora_config_query_server_name" answers, parsed from JSON.
 */
public class ServNameVo {
    private String gatewayID;
    private String rxFrequence;
    private int rxDataRate;
    private String servName;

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
}
