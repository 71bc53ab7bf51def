package com.velvarix.leduobao.bean;

/**
 * The answer data of forwardIncrease.
 */
public class ForwardIncreaseBean {
}
