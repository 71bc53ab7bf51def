package com.velvarix.leduobao.bean;

import com.google.gson.annotations.SerializedName;
import com.velvarix.leduobao.bean.comment.UserEntity;
import java.util.List;

/**
 * A page of users found by a search.
 */
public class SearchUserList {
    @SerializedName("data") private List<UserEntity> dataList;

    public List<UserEntity> getDataList() {
        return dataList;
    }
}
