/*
 * Holds one video item from the server together with client-only playback state. It is a
 * MultiItemEntity, so itemType selects the row layout in a multi-type list. It is also
 * Serializable, so it can be passed between screens in an Intent or Bundle.
 */
package com.velvarix.leduobao.bean.home;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvarix.leduobao.bean.comment.UserEntity;

import java.io.Serializable;

public class HotVideoEntity implements Serializable, MultiItemEntity {

    /**
     * Returned by getItemType; it stays 0 unless set.
     */
    public int itemType;
    /**
     * Starts at 0 for every new item.
     */
    public int currentPosition = 0;

    public boolean is_recommend; // 是否推荐
    public int forward_count;// 转发数
    public int forward_count_text;// 转发数

    public int sort; // 排序
    public int status; // 状态
    public int praise_count;// 点赞数
    public int praise_count_text;// 点赞数文本
    public int comment_count; //评论
    public int comment_count_text; //评论文本
    public String media_id; //视频id
    public String advert_charge_type;
    public String advert_url; //广告地址

    public String advert_html;

    public String uuiThirdAdvert;

    public int type;


    public int id;
    public String title;
    public String description;

    public String created_at;

    public String updated_at;
    public String deleted_at;
    public String recommended_at;
    public String external_media_id;// 外部系统视频地址id
    public int length; // 时长
    public String location; // 位置
    public String supplier_id;
    public String topic_id;
    public String created_time;
    public String planId; //排期id
    public String  meta;
    public String  meta_info;
    public String media_url; //视频播放地址

    public int user_id;
    public String avatar;
    public int follow_status;
    public UserEntity user;


    public boolean is_praise_user; // 是否点赞

    public boolean is_video_user;
    public boolean is_video_paused; //是否暂停的 用在播放的
    /**
     * transient keeps Java serialization from trying to write the Android View, which is not
     * Serializable; after deserializing, this field is null.
     */
    public transient View view;
    public HotVideoEntity(){
        // Every new item starts in the paused state until playback code changes it.
        is_video_paused = true;
    }
    @Override
    public int getItemType() {
        return itemType;
    }


}
