package com.velvarix.leduobao.bean;

/**
 * The answer data of addComment.
 */
public class StoreBean {
}
