package com.velvarix.leduobao.bean;

/** A page of like notices: the same shape as the comment notices. */
public class MessageLoveList extends MessageCommentList {
}
