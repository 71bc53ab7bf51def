package com.velvarix.leduobao.bean;

import java.util.List;

/**
 * The answer envelope of a list page: BaseData with the page's rows in data.
 */
public class BaseListData<T> extends BaseData<List<T>> {
}
