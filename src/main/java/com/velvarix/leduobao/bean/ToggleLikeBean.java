package com.velvarix.leduobao.bean;

/**
 * The answer data of toggleLike.
 */
public class ToggleLikeBean {
}
