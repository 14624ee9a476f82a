/*
 * call dispatches on the request path. Paths starting with "ci/" go to door, which answers with
 * code and msg, plus result on success. All other paths run one switch case and get 200 with data,
 * 400 with an empty data object and fail's message, or 404 for an unknown path. Rows are Gson
 * objects changed in place, and new ids and file names draw on the single counter seq, which
 * starts at 2000. SMS codes are stored per phone and type and removed once checkCode accepts them.
 * Replies are passed through out, which drops the HIDDEN fields and prefixes "/files/" strings
 * with a base.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * State of the stub server (see StubServer): the tables of seed.json, kept in memory and
 * changed by the requests, and the handler of every path. Callers hold its lock.
 */
class Store {

    // 内部字段，不出现在应答里
    private static final Set<String> HIDDEN = new HashSet<String>(
            Arrays.asList("password", "areaIds", "supporters", "comments", "uids", "devs", "ownerName", "ownerPhone"));

    final Map<String, List<JsonObject>> db = new HashMap<String, List<JsonObject>>();
    final JsonObject bills;
    final JsonObject version;
    final Map<String, String> sms = new HashMap<String, String>();
    final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private long seq = 2000;

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                db.put(e.getKey(), rows);
            }
        }
        bills = seed.getAsJsonObject("bills");
        version = seed.getAsJsonObject("version");
    }

    String saveFile(String fileName, byte[] data) {
        int dot = fileName.lastIndexOf('.');
        String name = "up" + (seq++) + (dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase());
        files.put(name, data);
        return "/files/" + name;
    }

    JsonObject call(String path, Map<String, String> f, List<String> up) {
        if (path.startsWith("ci/")) {
            return door(path.substring(3), f);
        }
        JsonObject d = new JsonObject();
        JsonObject u = find("users", "userId", f.get("userId"));
        String now = String.valueOf(System.currentTimeMillis());
        switch (path) {
            case "sms/obtainSmsForApp": {
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(f.get("mobilePhone") + "|" + f.get("type"), code);
                System.out.println("短信验证码 " + f.get("mobilePhone") + " [" + f.get("type") + "]: " + code);
                break;
            }
            case "user/loginForApp":
                u = find("users", "mobilePhone", f.get("mobilePhone"));
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!s(u, "password").equals(f.get("password"))) {
                    return fail("密码错误");
                }
                d.add("user", user(u));
                break;
            case "user/registerForApp":
                if (find("users", "mobilePhone", f.get("mobilePhone")) != null) {
                    return fail("该手机号已注册");
                }
                if (!checkCode(f.get("mobilePhone"), "userRegister", f.get("code"))) {
                    return fail("验证码错误");
                }
                u = new JsonObject();
                u.addProperty("userId", String.valueOf(seq++));
                u.addProperty("jpushId", String.valueOf(seq++));
                u.addProperty("mobilePhone", f.get("mobilePhone"));
                u.addProperty("password", f.get("password"));
                u.addProperty("userName", f.get("mobilePhone"));
                u.addProperty("realName", "");
                u.addProperty("isConfirmed", "0");
                u.addProperty("isOwner", 0);
                u.addProperty("defaultArea", "");
                u.addProperty("userPicUrl", "");
                u.addProperty("idCard", "");
                u.addProperty("workYear", "");
                u.add("areaIds", new JsonArray());
                db.get("users").add(u);
                d.add("user", user(u));
                break;
            case "user/forgetPasswordForApp":
                u = find("users", "mobilePhone", f.get("mobilePhone"));
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!checkCode(f.get("mobilePhone"), "forgetPassword", f.get("code"))) {
                    return fail("验证码错误");
                }
                u.addProperty("password", f.get("password"));
                d.add("user", user(u));
                break;
            case "user/updatePassword":
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!s(u, "password").equals(f.get("oldPassword"))) {
                    return fail("当前密码错误");
                }
                u.addProperty("password", f.get("newPassword"));
                d.add("user", user(u));
                break;
            case "user/validUser": {
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!checkCode(f.get("mobilePhone"), "validPhoneHouse", f.get("code"))) {
                    return fail("验证码错误");
                }
                // 业主姓名和预留手机号须与房屋的业主信息相符：得到业主的房屋，并绑定门禁；
                // 本人手机号即预留手机号时为业主，否则为住户
                JsonArray ids = new JsonArray();
                for (JsonObject a : db.get("areas")) {
                    if (s(a, "ownerName").equals(f.get("realName")) && s(a, "ownerPhone").equals(f.get("mobilePhone"))) {
                        ids.add(a.get("areaId"));
                    }
                }
                if (ids.size() == 0) {
                    return fail("业主信息不符");
                }
                u.add("areaIds", ids);
                u.addProperty("realName", f.get("realName"));
                u.addProperty("isConfirmed", "1");
                u.addProperty("isOwner", s(u, "mobilePhone").equals(f.get("mobilePhone")) ? 1 : 0);
                if (s(u, "defaultArea").isEmpty()) {
                    u.add("defaultArea", ids.get(0));
                }
                for (JsonObject v : db.get("villages")) {
                    if (!v.getAsJsonArray("uids").contains(u.get("jpushId"))) {
                        v.getAsJsonArray("uids").add(u.get("jpushId"));
                    }
                }
                d.add("user", user(u));
                break;
            }
            case "user/updateUserInfo":
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!u.getAsJsonArray("areaIds").contains(new JsonPrimitive(p(f, "defaultArea", "areaId")))) {
                    return fail("无法切换到该小区");
                }
                u.addProperty("defaultArea", p(f, "defaultArea", "areaId"));
                d.add("user", user(u));
                break;
            case "user/updateUserPic":
                if (u == null) {
                    return fail("用户不存在");
                }
                if (up.isEmpty()) {
                    return fail("请选择图片");
                }
                u.addProperty("userPicUrl", up.get(0));
                d.add("user", user(u));
                break;
            case "user/queryConfirmUserList":
                d.add("list", array(where("confirms", "userId", f.get("userId"))));
                break;
            case "user/addConfirmPhone": {
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonObject c = new JsonObject();
                JsonObject member = find("users", "mobilePhone", f.get("mobilePhone"));
                c.addProperty("id", seq++);
                c.addProperty("userId", s(u, "userId"));
                c.addProperty("name", f.get("name"));
                c.addProperty("mobilePhone", f.get("mobilePhone"));
                c.addProperty("confirmLevel", num(f.get("confirmLevel"), 1));
                c.addProperty("confirmStatus", 1);
                c.addProperty("confirmResource", 1);
                c.addProperty("confirmUserId", member == null ? 0 : num(s(member, "userId"), 0));
                c.addProperty("confirmDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                c.addProperty("areaId", s(u, "defaultArea"));
                db.get("confirms").add(c);
                break;
            }
            case "user/clickOutConfirmPhone": {
                List<JsonObject> mine = where("confirms", "userId", f.get("userId"));
                JsonObject c = find(mine, "mobilePhone", f.get("mobilePhone"));
                if (c == null) {
                    return fail("认证信息不存在");
                }
                db.get("confirms").remove(c);
                break;
            }
            case "user/queryFeedBackTypeList":
                d.add("typeList", array(db.get("feedBackTypes")));
                break;
            case "user/leaveMessage": {
                Map<String, String> m = new HashMap<String, String>(f);
                m.put("files", String.join(",", up));
                m.put("createTime", now);
                messages.add(m);
                break;
            }
            case "notice/queryNoticeList":
                d = page(where(where("notices", "noticeType", f.get("noticeType")), "areaId", f.get("areaId")), f);
                break;
            case "notice/queryUserTipByUserId":
                d = page(where("tips", "toUserId", f.get("userId")), f);
                break;
            case "life/queryBannerList":
                d.add("bannerList", array(where("banners", "areaId", f.get("areaId"))));
                break;
            case "life/queryPropertyIconList":
                d.add("iconList", array(where("icons", "positionType", p(f, "iconType", "positionType"))));
                break;
            case "life/queryDailyLifeList": {
                List<JsonObject> rows = where("lives", "dailyLifeType", f.get("dailyLifeType"));
                if (num(f.get("rentalType"), 0) != 0) {
                    rows = where(rows, "rentalType", f.get("rentalType"));
                }
                d = page(rows, f);
                break;
            }
            case "life/queryDailyLifeDetail": {
                JsonObject life = find("lives", "id", f.get("id"));
                if (life == null) {
                    return fail("服务不存在");
                }
                d.add("dailyLife", life);
                break;
            }
            case "society/querySocietyList": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject so : where(where("societies", "societyType", f.get("societyType")), "areaId", f.get("areaId"))) {
                    rows.add(society(so, f.get("userId")));
                }
                d = page(rows, f);
                break;
            }
            case "society/querySocietyDetail": {
                JsonObject so = find("societies", "id", f.get("societyId"));
                if (so == null) {
                    return fail("动态不存在");
                }
                d.add("society", society(so, f.get("userId")));
                break;
            }
            case "society/createSocietyCommunity": {
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonObject so = new JsonObject();
                so.addProperty("id", String.valueOf(seq++));
                so.addProperty("userId", s(u, "userId"));
                so.addProperty("userName", s(u, "userName"));
                so.addProperty("userPic", s(u, "userPicUrl"));
                so.addProperty("areaId", f.get("areaId"));
                so.addProperty("societyType", p(f, "societyType"));
                so.addProperty("detailType", p(f, "detailType"));
                so.addProperty("societyTitle", p(f, "societyTitle"));
                so.addProperty("societyContent", p(f, "societyContent"));
                so.addProperty("createTime", now);
                so.add("picUrlList", strings(up));
                so.add("supporters", new JsonArray());
                so.add("comments", new JsonArray());
                db.get("societies").add(0, so);
                d.add("society", society(so, s(u, "userId")));
                break;
            }
            case "society/querySocietyCommentListByPage": {
                JsonObject so = find("societies", "id", f.get("societyId"));
                if (so == null) {
                    return fail("动态不存在");
                }
                // 最新的评论在前
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement c : so.getAsJsonArray("comments")) {
                    rows.add(0, c.getAsJsonObject());
                }
                d = page(rows, f);
                break;
            }
            case "society/supportSocietyCommunity": {
                JsonObject so = find("societies", "id", f.get("societyId"));
                if (so == null) {
                    return fail("动态不存在");
                }
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonArray supporters = so.getAsJsonArray("supporters");
                supporters.remove(u.get("userId"));
                if ("1".equals(p(f, "isSupport", "hasSupport"))) {
                    supporters.add(u.get("userId"));
                }
                d.add("society", society(so, s(u, "userId")));
                break;
            }
            case "society/commentOnSocietyCommunity": {
                JsonObject so = find("societies", "id", f.get("societyId"));
                if (so == null) {
                    return fail("动态不存在");
                }
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(seq++));
                c.addProperty("societyId", s(so, "id"));
                c.addProperty("userId", s(u, "userId"));
                c.addProperty("userName", s(u, "userName"));
                c.addProperty("userPic", s(u, "userPicUrl"));
                c.addProperty("commentContent", p(f, "commentContent", "comment"));
                c.addProperty("createTime", now);
                so.getAsJsonArray("comments").add(c);
                d.add("comment", c);
                break;
            }
            case "repair/queryRepairTypeList":
                d.add("repairTypeList", array(db.get("repairTypes")));
                break;
            case "repair/submitRepairInfo": {
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonObject type = find("repairTypes", "id", f.get("repairTypeId"));
                String date = p(f, "toRepairDate");
                String[] ymd = date.split("-");
                JsonObject r = new JsonObject();
                r.addProperty("id", String.valueOf(seq++));
                r.addProperty("userId", s(u, "userId"));
                r.addProperty("areaId", p(f, "areaId"));
                r.addProperty("name", p(f, "name"));
                r.addProperty("supplyPhone", p(f, "supplyPhone"));
                r.addProperty("repairTypeId", p(f, "repairTypeId"));
                r.addProperty("repairTypeName", type == null ? "" : s(type, "repairType"));
                r.addProperty("repairAddress", p(f, "repairAddress"));
                r.addProperty("repairDesc", p(f, "repairDesc"));
                r.addProperty("toRepairDate", date);
                r.addProperty("toRepairDateStr", ymd.length == 3 ? ymd[0] + "年" + ymd[1] + "月" + ymd[2] + "日" : date);
                r.addProperty("toRepairTime", p(f, "toRepairTime"));
                r.addProperty("toRepairPerson", "");
                r.addProperty("createTime", now);
                r.addProperty("repairStatus", "0");
                r.addProperty("repairResult", "待处理");
                r.addProperty("resultComment", "");
                r.addProperty("completeTime", "");
                r.addProperty("reactiveStars", "");
                r.addProperty("attitudeStars", "");
                r.addProperty("resultStars", "");
                r.add("picUrlList", strings(up));
                db.get("repairs").add(0, r);
                d.add("repair", r);
                break;
            }
            case "repair/queryRepairList":
                d = page(where(where("repairs", "userId", f.get("userId")), "repairStatus", f.get("repairStatus")), f);
                break;
            case "repair/commentsOnRepair": {
                JsonObject r = find(where("repairs", "userId", f.get("userId")), "id", f.get("repairId"));
                if (r == null) {
                    return fail("报修记录不存在");
                }
                r.addProperty("reactiveStars", p(f, "reactiveStars"));
                r.addProperty("attitudeStars", p(f, "attitudeStars"));
                r.addProperty("resultStars", p(f, "resultStars"));
                d.add("repair", r);
                break;
            }
            case "bill/queryNeedPayMoney":
                d.add("bill", bill(p(f, "areaId").isEmpty() && u != null ? s(u, "defaultArea") : p(f, "areaId")));
                break;
            case "order/createOrder": {
                if (u == null) {
                    return fail("用户不存在");
                }
                JsonObject o = new JsonObject();
                BigDecimal price;
                int count;
                if ("2".equals(f.get("transactType"))) {
                    // 物业费：按当前小区的待缴账单
                    price = new BigDecimal(s(bill(s(u, "defaultArea")), "totalAmount"));
                    count = 1;
                    o.addProperty("lifeServiceId", "0");
                    o.addProperty("lifeServiceTitle", "物业缴费");
                } else {
                    JsonObject life = find("lives", "id", p(f, "lifeServiceId", "serviceId"));
                    if (life == null) {
                        return fail("服务不存在");
                    }
                    price = new BigDecimal(s(life, "servicePrice"));
                    count = num(p(f, "serviceNum", "buyNum"), 1);
                    o.addProperty("lifeServiceId", s(life, "id"));
                    o.addProperty("lifeServiceTitle", s(life, "lifeTitle"));
                    o.addProperty("lifeServicePic", s(life, "lifePicUrl"));
                    o.addProperty("lifeServiceContent", s(life, "lifeContent"));
                    o.addProperty("contactPhone", s(life, "phone"));
                    o.addProperty("contactAddress", s(life, "detailAddress"));
                }
                long id = seq++;
                o.addProperty("orderId", id);
                o.addProperty("orderSn", "SN" + now + id);
                o.addProperty("userId", s(u, "userId"));
                o.addProperty("areaId", s(u, "defaultArea"));
                o.addProperty("isReal", num(f.get("isReal"), 0));
                o.addProperty("lifeServiceType", p(f, "transactType"));
                o.addProperty("serviceNum", count);
                o.addProperty("servicePrice", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
                o.addProperty("orderAmount", price.multiply(new BigDecimal(count)).setScale(2, RoundingMode.HALF_UP).toPlainString());
                o.addProperty("orderStatus", 0);
                o.addProperty("payType", num(f.get("payType"), 1));
                o.addProperty("userMessage", p(f, "userMessage"));
                o.addProperty("orderCreateTime", now);
                o.addProperty("payTime", "");
                db.get("orders").add(o);
                d.add("order", o);
                break;
            }
            case "pay/doAppAlipay": {
                JsonObject o = find("orders", "orderId", f.get("orderId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                // 只为 App 签名订单；支付结果由支付宝确认，订单仍为未支付
                String biz = "{\"out_trade_no\":\"" + s(o, "orderSn") + "\",\"total_amount\":\"" + s(o, "orderAmount")
                        + "\",\"subject\":\"" + s(o, "lifeServiceTitle") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                try {
                    d.addProperty("alipayParam", "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8"
                            + "&timestamp=" + now + "&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&sign_type=RSA2&sign=stub");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
            case "order/queryPayLog": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject o : where("orders", "userId", f.get("userId"))) {
                    if (!s(o, "payTime").isEmpty()) {
                        JsonObject b = new JsonObject();
                        b.addProperty("id", s(o, "orderId"));
                        b.addProperty("orderSn", s(o, "orderSn"));
                        b.addProperty("payAmount", s(o, "orderAmount"));
                        b.addProperty("payTime", s(o, "payTime"));
                        b.addProperty("payTransaction", "");
                        b.addProperty("areaId", s(o, "areaId"));
                        b.add("isReal", o.get("isReal"));
                        b.add("payType", o.get("payType"));
                        b.addProperty("orderRes", "2".equals(s(o, "lifeServiceType")) ? 2 : 1);
                        rows.add(0, b);
                    }
                }
                rows.addAll(where("payLogs", "userId", f.get("userId")));
                // 我的账单不分页：没有分页参数时返回全部
                if (f.get("pageNo") == null && f.get("pageSize") == null) {
                    f.put("pageSize", String.valueOf(rows.size()));
                }
                d = page(rows, f);
                break;
            }
            case "version/queryLastVersion": {
                JsonObject v = version.deepCopy();
                v.addProperty("versionUrl", "/files/property_" + s(v, "versionCode") + ".apk");
                d.add("version", v);
                break;
            }
            default: {
                JsonObject r = reply(404, "接口不存在");
                r.add("data", new JsonObject());
                return r;
            }
        }
        JsonObject r = reply(200, "成功");
        r.add("data", d);
        return r;
    }

    // 门禁云：{"code":200,"msg":"...","result":...}
    private JsonObject door(String path, Map<String, String> f) {
        String uid = p(f, "uid");
        JsonObject v = find("villages", "vid", f.get("vid"));
        boolean bound = v != null && v.getAsJsonArray("uids").contains(new JsonPrimitive(uid));
        JsonObject r = reply(200, "成功");
        switch (path) {
            case "user/req/binds": {
                JsonArray bind = new JsonArray();
                for (JsonObject village : db.get("villages")) {
                    if (village.getAsJsonArray("uids").contains(new JsonPrimitive(uid))) {
                        bind.add(village);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("bind", bind);
                r.add("result", result);
                return r;
            }
            case "user/village/devs":
                if (!bound) {
                    return reply(403, "未绑定该小区");
                }
                r.add("result", v.getAsJsonArray("devs"));
                return r;
            case "user/opendoor/sub":
                if (!bound || find(rows(v.getAsJsonArray("devs")), "did", f.get("did")) == null) {
                    return reply(403, "没有该门的开门权限");
                }
                System.out.println("开门 uid=" + uid + " vid=" + f.get("vid") + " did=" + f.get("did"));
                r.addProperty("msg", "开门成功");
                return r;
            case "user/bind/verify": {
                if (find("users", "jpushId", uid) == null) {
                    return reply(403, "用户不存在");
                }
                if (find("villages", "vid", f.get("hid")) == null) {
                    return reply(403, "小区不存在");
                }
                System.out.println("门禁绑定验证码 " + f.get("phone") + ": " + String.format("%06d", random.nextInt(1000000)));
                JsonObject result = new JsonObject();
                result.addProperty("session_id", Long.toHexString(random.nextLong()));
                r.add("result", result);
                return r;
            }
            default:
                return reply(404, "接口不存在");
        }
    }

    private boolean checkCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || !code.equals(sms.get(key))) {
            return false;
        }
        sms.remove(key);
        return true;
    }

    private JsonObject user(JsonObject u) {
        JsonObject out = u.deepCopy();
        JsonArray areas = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("areaIds")) {
            areas.add(find("areas", "areaId", id.getAsString()));
        }
        out.add("canSwitchAreasList", areas);
        return out;
    }

    private JsonObject society(JsonObject so, String userId) {
        JsonObject out = so.deepCopy();
        JsonArray supporters = so.getAsJsonArray("supporters");
        out.addProperty("supportNum", String.valueOf(supporters.size()));
        out.addProperty("hasSupport", supporters.contains(new JsonPrimitive(String.valueOf(userId))) ? "1" : "0");
        out.addProperty("commentNum", String.valueOf(so.getAsJsonArray("comments").size()));
        return out;
    }

    private JsonObject bill(String areaId) {
        JsonObject b = bills.getAsJsonObject(areaId);
        if (b == null) {
            b = new JsonObject();
            b.addProperty("totalAmount", "0.00");
            b.addProperty("businessId", "");
            b.addProperty("dislfreeAmount", "0.00");
            b.addProperty("disfeeAmount", "0.00");
            b.add("acctItems", new JsonArray());
        }
        return b;
    }

    // 分页：pageNo 从 1 开始，默认每页 10 条
    private static JsonObject page(List<JsonObject> rows, Map<String, String> f) {
        int no = Math.max(1, num(f.get("pageNo"), 1));
        int size = Math.max(1, num(f.get("pageSize"), 10));
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", rows.size());
        page.addProperty("pageNo", no);
        page.addProperty("pageSize", size);
        page.add("list", array(rows.subList(Math.min(rows.size(), (no - 1) * size), Math.min(rows.size(), no * size))));
        JsonObject d = new JsonObject();
        d.add("page", page);
        return d;
    }

    JsonObject find(String table, String key, String value) {
        return find(db.get(table), key, value);
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (value != null && value.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    private List<JsonObject> where(String table, String key, String value) {
        return where(db.get(table), key, value);
    }

    // value 为空时不过滤
    private static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            if (value == null || value.isEmpty() || value.equals(s(row, key))) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray array(Iterable<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement row : rows) {
            a.add(row);
        }
        return a;
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = reply(400, msg);
        r.add("data", new JsonObject());
        return r;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // 表单值：取第一个有值的字段名，没有则为 ""
    private static String p(Map<String, String> f, String... keys) {
        for (String key : keys) {
            if (f.get(key) != null) {
                return f.get(key);
            }
        }
        return "";
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    // 应答副本：去掉内部字段，"/files/..." 变成带请求主机的地址
    static JsonElement out(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!HIDDEN.contains(entry.getKey())) {
                    o.add(entry.getKey(), out(entry.getValue(), base));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(out(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }
}
