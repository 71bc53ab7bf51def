/*
 * Gson maps the answer's "data" array onto dataList, which stays null if the key is missing; there
 * is no setter.
 */
package com.velvarix.leduobao.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of system notices.
 */
public class NoticeList {
    @SerializedName("data") private List<NoticeBean> dataList;

    public List<NoticeBean> getDataList() {
        return dataList;
    }
}
