package com.velvarix.leduobao.bean;

/**
 * One prize of the home lucky draw, kept in UserPrefs as JSON.
 */
public class LuckyItemInfo {
}
