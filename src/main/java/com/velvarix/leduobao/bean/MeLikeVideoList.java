/*
 * Serializable wrapper that Gson fills from the JSON key "data" with LikeVideo.DataBean items, and
 * the setter lets a list built in code be wrapped as well; Java serialization of it only succeeds
 * if the list and every element are Serializable too.
 */
package com.velvarix.leduobao.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Liked videos handed to the player.
 */
public class MeLikeVideoList implements Serializable {
    @SerializedName("data") private List<LikeVideo.DataBean> dataList;

    public List<LikeVideo.DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<LikeVideo.DataBean> dataList) {
        this.dataList = dataList;
    }
}
