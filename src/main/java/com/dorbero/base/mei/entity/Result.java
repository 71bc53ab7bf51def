package com.dorbero.base.mei.entity;

/**
 * One page of a list fragment: the rows the fragment's requestPage(page) produced.
 */
public class Result<T> {

    public T data;
}
