/*
 * Builds the form fields for each server call as ordered String maps, plus one File map for a
 * picture upload. Every String method passes its key and value pairs through form, which turns
 * numbers into decimal text and nulls into empty strings, so callers may pass raw ints, longs or
 * nulls. The methods only name the keys; they do not validate values or talk to the network.
 */
package com.app.property.net.netparam;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各接口的表单参数
 */
public class NetParams {

    /** 由 键,值,键,值... 组成表单,null 值发 "" */
    private static Map<String, String> form(Object... keyValues) {
        // LinkedHashMap keeps the keys in argument order, so the fields iterate in the order the
        // call lists them.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Arguments must come in key and value pairs: an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a key that is not a String fails the cast with
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // Example: form("userId", null, "pageNo", 2) yields userId="" and pageNo="2"; a
            // repeated key keeps its last value at its first position.
            params.put((String) keyValues[i], value == null ? "" : String.valueOf(value));
        }
        return params;
    }

    /* 用户 */

    public static Map<String, String> loginForApp(String phone, String password) {
        return form("mobilePhone", phone, "password", password);
    }

    public static Map<String, String> obtainSmsForApp(String phone, String type) {
        return form("mobilePhone", phone, "type", type);
    }

    public static Map<String, String> registerForApp(String phone, String password, String code) {
        // Builds the same three fields as forgetPasswordForApp.
        return form("mobilePhone", phone, "password", password, "code", code);
    }

    public static Map<String, String> forgetPasswordForApp(String phone, String password, String code) {
        return form("mobilePhone", phone, "password", password, "code", code);
    }

    public static Map<String, String> updatePassword(String userId, String oldPassword, String newPassword) {
        return form("userId", userId, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static Map<String, String> validUser(String userId, String realName, String phone, String code) {
        return form("userId", userId, "realName", realName, "mobilePhone", phone, "code", code);
    }

    public static Map<String, String> updateUserInfo(String userId, String areaId) {
        // The area id goes under defaultArea, the same name UserBean uses for the current area.
        return form("userId", userId, "defaultArea", areaId);
    }

    public static Map<String, String> updateUserPic(String userId) {
        return form("userId", userId);
    }

    public static Map<String, File> updateUserPicFile(String path) {
        // new File only wraps the path and does not check that the file exists, and a null path
        // throws NullPointerException.
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", new File(path));
        return files;
    }

    public static Map<String, String> leaveMessage(String userId, String areaId, String name, String phone,
                                                   String typeId, String type, String content, String title) {
        // Parameter names differ from the keys here: typeId goes out as feedBackTypeId and title
        // as feedBackTitle.
        return form("userId", userId, "areaId", areaId, "name", name, "phone", phone, "feedBackTypeId", typeId,
                "type", type, "content", content, "feedBackTitle", title);
    }

    public static Map<String, String> queryFeedBackTypeList(String userId, String areaId) {
        return form("userId", userId, "areaId", areaId);
    }

    public static Map<String, String> addConfirmPhone(String userId, String name, String phone, int confirmLevel) {
        // confirmLevel is sent as decimal text; ConfirmListAdapter labels levels 1 and 2.
        return form("userId", userId, "name", name, "mobilePhone", phone, "confirmLevel", confirmLevel);
    }

    public static Map<String, String> queryConfirmUserList(String userId) {
        return form("userId", userId);
    }

    public static Map<String, String> clickOutConfirmPhone(String userId, String phone) {
        return form("userId", userId, "mobilePhone", phone);
    }

    public static Map<String, String> queryLastVersion() {
        // With no arguments the loop never runs and an empty map is returned.
        return form();
    }

    /* 门禁 */

    public static Map<String, String> doorBinds(String uid) {
        return form("uid", uid);
    }

    public static Map<String, String> doorDevs(String uid, String vid) {
        return form("uid", uid, "vid", vid);
    }

    /* 公告、消息、账单 */

    public static Map<String, String> queryBannerList(String userId, String areaId) {
        return form("userId", userId, "areaId", areaId);
    }

    public static Map<String, String> queryNoticeList(String userId, String areaId, String noticeType,
                                                      String pageNo, String pageSize) {
        // Paging values are strings here and are copied as given, so a null pageNo goes out as
        // empty text rather than a number.
        return form("userId", userId, "areaId", areaId, "noticeType", noticeType, "pageNo", pageNo,
                "pageSize", pageSize);
    }

    public static Map<String, String> queryUserTipByUserId(String userId, String areaId, String pageNo,
                                                           String pageSize) {
        return form("userId", userId, "areaId", areaId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static Map<String, String> queryPayLog(String userId, String areaId) {
        return form("userId", userId, "areaId", areaId);
    }

    public static Map<String, String> queryNeedPayMoney(String userId, String areaId) {
        return form("userId", userId, "areaId", areaId);
    }

    /* 报修 */

    public static Map<String, String> submitRepairInfo(String userId, String areaId, String name, String phone,
                                                       String typeId, String address, String desc, String date,
                                                       String time) {
        // phone goes out as supplyPhone, typeId as repairTypeId and desc as repairDesc; date and
        // time are separate fields in whatever format the caller gives.
        return form("userId", userId, "areaId", areaId, "name", name, "supplyPhone", phone, "repairTypeId", typeId,
                "repairAddress", address, "repairDesc", desc, "toRepairDate", date, "toRepairTime", time);
    }

    public static Map<String, String> queryRepairTypeList(String userId, String areaId) {
        return form("userId", userId, "areaId", areaId);
    }

    public static Map<String, String> queryRepairList(String userId, String areaId, String repairStatus,
                                                      String pageNo, String pageSize) {
        return form("userId", userId, "areaId", areaId, "repairStatus", repairStatus, "pageNo", pageNo,
                "pageSize", pageSize);
    }

    public static Map<String, String> commentsOnRepair(String userId, String repairId, int reactiveStars,
                                                       int attitudeStars, int resultStars) {
        // Each star count becomes decimal text, for example 5 becomes "5"; no range is enforced
        // here.
        return form("userId", userId, "repairId", repairId, "reactiveStars", reactiveStars,
                "attitudeStars", attitudeStars, "resultStars", resultStars);
    }

    /* 邻里圈 */

    public static Map<String, String> querySocietyList(String userId, String areaId, String societyType,
                                                       String pageNo, String pageSize) {
        return form("userId", userId, "areaId", areaId, "societyType", societyType, "pageNo", pageNo,
                "pageSize", pageSize);
    }

    public static Map<String, String> querySocietyDetail(String userId, String areaId, String societyId) {
        return form("userId", userId, "areaId", areaId, "societyId", societyId);
    }

    public static Map<String, String> querySocietyCommentListByPage(String userId, String areaId, String societyId,
                                                                    String pageNo, String pageSize) {
        return form("userId", userId, "areaId", areaId, "societyId", societyId, "pageNo", pageNo,
                "pageSize", pageSize);
    }

    public static Map<String, String> supportSocietyCommunity(String userId, String areaId, String societyId,
                                                              String isSupport) {
        // isSupport is passed through as text and is not converted from a boolean.
        return form("userId", userId, "areaId", areaId, "societyId", societyId, "isSupport", isSupport);
    }

    public static Map<String, String> commentOnSocietyCommunity(String userId, String areaId, String societyId,
                                                                String comment) {
        // The text goes under commentContent, the same name CommentBean uses for a comment's text.
        return form("userId", userId, "areaId", areaId, "societyId", societyId, "commentContent", comment);
    }

    public static Map<String, String> createSocietyCommunity(String userId, String areaId, String societyType,
                                                             String detailType, String title, String content) {
        // title and content go out as societyTitle and societyContent.
        return form("userId", userId, "areaId", areaId, "societyType", societyType, "detailType", detailType,
                "societyTitle", title, "societyContent", content);
    }

    /* 生活 */

    public static Map<String, String> queryPropertyIconList(String userId, String iconType) {
        return form("userId", userId, "iconType", iconType);
    }

    public static Map<String, String> queryDailyLifeList(String userId, String areaId, int dailyLifeType,
                                                         int pageNo, int pageSize, int rentalType) {
        // Unlike the other list calls, paging and type values are ints here; form turns them into
        // text, so pageNo 1 and pageSize 20 become "1" and "20".
        return form("userId", userId, "areaId", areaId, "dailyLifeType", dailyLifeType, "pageNo", pageNo,
                "pageSize", pageSize, "rentalType", rentalType);
    }

    public static Map<String, String> queryDailyLifeDetail(String userId, String areaId, int id) {
        return form("userId", userId, "areaId", areaId, "id", id);
    }

    public static Map<String, String> createOrder(String userId, int isReal, int serviceId, int buyNum,
                                                  int transactType, String userMessage, int payType) {
        // serviceId goes out as lifeServiceId and buyNum as serviceNum; every int is converted to
        // decimal text.
        return form("userId", userId, "isReal", isReal, "lifeServiceId", serviceId, "serviceNum", buyNum,
                "transactType", transactType, "userMessage", userMessage, "payType", payType);
    }

    public static Map<String, String> doAppAlipay(long orderId) {
        // A long id becomes plain decimal text with no grouping, for example 1234567890123 becomes
        // "1234567890123".
        return form("orderId", orderId);
    }
}
