/*
 * Holds one circle post. Every scalar value, including flags, counts and times, is kept as a
 * String, and the picture URLs are kept as a list. CircleListAdapter reads the bean to fill a row
 * and writes hasSupport back as "1" or "0" when the like box changes, so the bean keeps the row's
 * state across view recycling. It implements Serializable with a fixed serialVersionUID.
 */
package com.app.property.modules.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleBean implements Serializable{
    /**
     * Fixed stream id; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4536784895684626481L;

    private String societyContent;
    private String societyEndTime;
    private String hasJoined;
    /**
     * CircleListAdapter formats this through Tools.stampToDate for the row's time text.
     */
    private String createTime;
    private String joinBeginTime;
    private String societyType;
    /**
     * Avatar URL; when it is null or empty, the list row shows a default image instead.
     */
    private String userPic;
    private String societyTitle;
    private String supportNum;
    private String isDeleted;
    /**
     * Like flag: "1" means liked, and anything else, null included, shows as not liked in the list
     * row.
     */
    private String hasSupport;
    private String areaId;
    private String societyStartTime;
    private String canJoin;
    private String commentNum;
    /**
     * Post id, sent with like requests and handed to ReplyClick.onReply.
     */
    private String id;
    private String coverPicUrl;
    private String detailType;
    private String joinNum;
    private String userId;
    /**
     * Shown as the author name in the list row.
     */
    private String userName;
    private String societyStatus;
    private String joinEndTime;
    /**
     * Picture URLs; null or empty hides the grid in the row. The list adapter casts this list to
     * ArrayList for the viewer Intent, and serializing the bean needs a serializable list, so an
     * ArrayList fits both.
     */
    private List<String> picUrlList;
    private String createId;

    /**
     * Leaves every field null; callers fill the bean through the setters.
     */
    public CircleBean() {

    }

    /**
     * Takes one value per field in declared order; the list is stored as given, not copied, so
     * later changes to the caller's list show in this bean.
     */
    public CircleBean(String societyContent, String societyEndTime, String hasJoined, String createTime, String joinBeginTime, String societyType, String userPic, String societyTitle, String supportNum, String isDeleted, String hasSupport, String areaId, String societyStartTime, String canJoin, String commentNum, String id, String coverPicUrl, String detailType, String joinNum, String userId, String userName, String societyStatus, String joinEndTime, List<String> picUrlList, String createId) {
        this.societyContent = societyContent;
        this.societyEndTime = societyEndTime;
        this.hasJoined = hasJoined;
        this.createTime = createTime;
        this.joinBeginTime = joinBeginTime;
        this.societyType = societyType;
        this.userPic = userPic;
        this.societyTitle = societyTitle;
        this.supportNum = supportNum;
        this.isDeleted = isDeleted;
        this.hasSupport = hasSupport;
        this.areaId = areaId;
        this.societyStartTime = societyStartTime;
        this.canJoin = canJoin;
        this.commentNum = commentNum;
        this.id = id;
        this.coverPicUrl = coverPicUrl;
        this.detailType = detailType;
        this.joinNum = joinNum;
        this.userId = userId;
        this.userName = userName;
        this.societyStatus = societyStatus;
        this.joinEndTime = joinEndTime;
        this.picUrlList = picUrlList;
        this.createId = createId;
    }

    public String getSocietyContent() {
        return societyContent;
    }

    public void setSocietyContent(String societyContent) {
        this.societyContent = societyContent;
    }

    public String getSocietyEndTime() {
        return societyEndTime;
    }

    public void setSocietyEndTime(String societyEndTime) {
        this.societyEndTime = societyEndTime;
    }

    public String getHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(String hasJoined) {
        this.hasJoined = hasJoined;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getJoinBeginTime() {
        return joinBeginTime;
    }

    public void setJoinBeginTime(String joinBeginTime) {
        this.joinBeginTime = joinBeginTime;
    }

    public String getSocietyType() {
        return societyType;
    }

    public void setSocietyType(String societyType) {
        this.societyType = societyType;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getSocietyTitle() {
        return societyTitle;
    }

    public void setSocietyTitle(String societyTitle) {
        this.societyTitle = societyTitle;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the raw flag string; callers must handle null as well as "1" and "0".
     */
    public String getHasSupport() {
        return hasSupport;
    }

    /**
     * CircleListAdapter calls this with "1" or "0" whenever the like box is toggled, before it
     * sends the request.
     */
    public void setHasSupport(String hasSupport) {
        this.hasSupport = hasSupport;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSocietyStartTime() {
        return societyStartTime;
    }

    public void setSocietyStartTime(String societyStartTime) {
        this.societyStartTime = societyStartTime;
    }

    public String getCanJoin() {
        return canJoin;
    }

    public void setCanJoin(String canJoin) {
        this.canJoin = canJoin;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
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

    public String getSocietyStatus() {
        return societyStatus;
    }

    public void setSocietyStatus(String societyStatus) {
        this.societyStatus = societyStatus;
    }

    public String getJoinEndTime() {
        return joinEndTime;
    }

    public void setJoinEndTime(String joinEndTime) {
        this.joinEndTime = joinEndTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this post.
     */
    public List<String> getPicUrlList() {
        return picUrlList;
    }

    /**
     * Replaces the list reference without copying; null is allowed and hides the picture grid.
     */
    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    /**
     * Static accessor for the fixed serialVersionUID; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
