/*
 * Shape of one comment page: the comments in data, with a top comment and hot comments nested two
 * levels down under meta.meta.
 */
package com.velvarix.leduobao.bean.comment;

import java.util.List;

public class CommentListEntity {

    public Meta meta;
    public List<CommentEntity> data;

    public class Meta{
        public Meta2 meta;
    }
    public class Meta2{
        public CommentEntity top_comment;
        public List<CommentEntity> hots_comment;

    }

}
