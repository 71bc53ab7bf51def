package com.velvarix.leduobao.bean;

/**
 * The answer data of replyComment.
 */
public class ReplyStoreBean {
}
