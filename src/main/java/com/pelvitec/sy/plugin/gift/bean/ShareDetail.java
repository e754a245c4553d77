/*
 * One detail record with a status code and its display name, creation time, nickname and head
 * image, all kept as unparsed strings.
 */
package com.pelvitec.sy.plugin.gift.bean;

public class ShareDetail {
    String status;
    String created_at;
    String nickname;
    String head_img;
    String status_name;

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getStatus_name() {
        return status_name;
    }
}
