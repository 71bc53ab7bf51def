/*
 * Profile of a user as embedded in comments and videos. Being Serializable lets it travel in an
 * Intent extra or Bundle. It also lets HotVideoEntity, which holds one, be serialized whole.
 */
package com.velvarix.leduobao.bean.comment;

import java.io.Serializable;

public class UserEntity implements Serializable {


    public int id;
    public String agent_code;
    public String avatar;
    public int follow_count;
    public int follow_count_text;
    public int fans_count;
    public int fans_count_text;
    public int praise_count;
    public int praise_count_text;
    public String name;
    public String sex;//性别
    public String signature; //个人签名
    public String birthday;//生日
    public int follow_status;
    public String follow_status_text;
    public int status;
    public String income; //收入情况
    public String education; //学历
    public String email;
    public String city; //城市
    public String created_at;
    public String updated_at;
}
