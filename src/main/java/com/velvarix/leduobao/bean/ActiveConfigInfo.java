package com.velvarix.leduobao.bean;

/**
 * The super-double activity settings, kept in UserPrefs as JSON.
 */
public class ActiveConfigInfo {
}
