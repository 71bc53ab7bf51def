package com.velvarix.leduobao.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Videos handed to the player; read from a list answer's data.
 */
public class VideoList implements Serializable {
    @SerializedName("data") private List<VideoInfo> dataList;

    public List<VideoInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<VideoInfo> dataList) {
        this.dataList = dataList;
    }
}
