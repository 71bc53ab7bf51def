/*
 * A list of hot videos that can be passed between screens as one Serializable object. Gson fills
 * dataList from the JSON key "data" through the annotation.
 */
package com.velvarix.leduobao.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Hot videos handed to the player.
 */
public class HotVideoList implements Serializable {
    @SerializedName("data") private List<HotData1.VideosBean.DataBean> dataList;

    public List<HotData1.VideosBean.DataBean> getDataList() {
        return dataList;
    }
}
