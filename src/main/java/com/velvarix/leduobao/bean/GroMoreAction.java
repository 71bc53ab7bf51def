/*
 * A report record whose public fields the caller writes directly; it has no getters. Every field
 * except advert_type is a String, so prices such as pre_ecpm and bid_price are sent as text.
 * Fields left unset stay null, and advert_type stays 0.
 */
package com.velvarix.leduobao.bean;

/**
 * One GroMore ad event as reported to the server (reportAction/reportBidAction).
 */
public class GroMoreAction {
    public String uuid;
    public String unitid;
    public int advert_type;
    public String type;
    public String advert_position;
    public String error_code;
    public String error_msg;
    public String code_bit;
    public String pre_ecpm;
    public String bidding_type;
    public String adn_name;
    public String adn_id;
    public String trans_id;
    public String bid_platform;
    public String bid_result;
    public String bid_price;
    public String bid_reason;
}
