package com.velvarix.leduobao.bean;

/**
 * The answer data of userSign.
 */
public class UserSignBean {
}
