package com.jaltalin.workplace.visitor_kiosk.lora;

/**
 * The radio settings the provider's "lora_config_query_server_name" answers, parsed from JSON:
 * gatewayID, rxFrequence, rxDataRate and servName, the same fields LoRaInfoBean carries.
 */
public class ServNameVo extends LoRaInfoBean {
}
