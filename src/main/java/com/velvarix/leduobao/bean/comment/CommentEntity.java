/*
 * Holds one comment from the server plus client-side paging and nesting helpers. Replies are
 * CommentEntity objects too (reply_first, replys), so comments nest as a tree. getItemType gives a
 * multi-item adapter the row type.
 */
package com.velvarix.leduobao.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommentEntity implements MultiItemEntity {

    public int itemType;
    public int currentPageHelper=1;//当前页码,分页帮助
    public String parentIdHelper;//父Id
    public boolean isLevel2ReplyHelper;//是否为二级回复


    public CommentEntity reply_first;
    public List<CommentEntity> replys;

    public int status;
    public String id;
    public int video_id;
    public int reply_count;
    public int praise_count;//点赞数
    public int praise_count_text;//点赞数文本
    public boolean is_comment_user;
    public String content;
    public String created_at;
    public String updated_at;
    public int user_id;
    public boolean is_praise_user;
    public String  created_time;
    public UserEntity user;
    public UserEntity to_user;

    public CommentEntity(){
        // A new entity is a type-0 row on page 1, with an empty, non-null parent id.
        itemType =0;
        currentPageHelper=1;
        parentIdHelper="";
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
