/*
 * Holds one comment as plain fields with getters and setters and no checks;
 * CircleCommentListAdapter reads userPic, userName, commentContent and createTime to build a row.
 * Because it is Serializable it can be passed whole between components, and the fixed
 * serialVersionUID keeps serialized forms readable while the fields stay compatible.
 */
package com.app.property.modules.circle.bean;

import java.io.Serializable;

/**
 * 圈子评论（createTime 为毫秒时间戳）
 */
public class CommentBean implements Serializable {
    private static final long serialVersionUID = -5528301946673021419L;

    private String id;
    /**
     * Same name as the societyId key that NetParams sends when listing or posting comments.
     */
    private String societyId;
    private String userId;
    private String userName;
    private String userPic;
    private String commentContent;
    /**
     * Kept as a string; the adapters format it only when it is non-empty.
     */
    private String createTime;

    public CommentBean() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSocietyId() {
        return societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
