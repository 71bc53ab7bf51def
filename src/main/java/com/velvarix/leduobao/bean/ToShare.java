package com.velvarix.leduobao.bean;

/**
 * EventBus event: an H5 page asks for the share panel.
 */
public class ToShare {
}
