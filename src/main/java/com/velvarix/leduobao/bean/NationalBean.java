package com.velvarix.leduobao.bean;

/**
 * A holiday (national) activity request from an H5 page.
 */
public class NationalBean {
}
