/*
 * Serializable wrapper that Gson fills from the JSON key "data" with ListVideo.DataBean items, and
 * the setter lets a list built in code be wrapped too; serialization only succeeds if the list and
 * every element are Serializable.
 */
package com.velvarix.leduobao.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A user's own videos handed to the player.
 */
public class MoreMeVideoList implements Serializable {
    @SerializedName("data") private List<ListVideo.DataBean> dataList;

    public List<ListVideo.DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ListVideo.DataBean> dataList) {
        this.dataList = dataList;
    }
}
