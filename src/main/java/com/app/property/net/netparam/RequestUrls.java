/*
 * Collects the server endpoint strings used by the app's network layer as fixed constants: one
 * root address plus relative request paths grouped by feature area (users, door access, repairs,
 * orders and payment, bills, versions, notices, daily life, community posts). Nothing here is
 * computed or changed at run time, and callers read the constants directly. The door-access group
 * is the only one that declares its own root address beside its paths.
 */
package com.app.property.net.netparam;

public class RequestUrls {

    /**
     * Root address for the main service; it ends in a slash, and most paths below start without
     * one.
     */
    public final static String hostUrl = "http://203.0.113.10:8100/";
	
	/**
	 * Fields declared in an interface are implicitly public, static and final, so the modifiers
	 * written here and in the other groups change nothing; each group serves purely as a namespace
	 * for related paths.
	 */
	public interface UserUrls {
		final static String loginForApp = "user/loginForApp";
		final static String forgetPasswordForApp = "user/forgetPasswordForApp";
		final static String obtainSmsForApp = "sms/obtainSmsForApp";
		final static String registerForApp = "user/registerForApp";
		final static String queryAreasListByParentId = "/user/queryAreasListByParentId";
		final static String queryCanConfirmAreaList = "user/queryCanConfirmAreaList";
		
		final static String queryConfirmUserList = "user/queryConfirmUserList";
		final static String addConfirmPhone = "user/addConfirmPhone";
		final static String clickOutConfirmPhone = "user/clickOutConfirmPhone";
		
		final static String queryAreasByUserId = "user/queryAreasByUserId";
		final static String bindHouse = "user/bindHouse";
		final static String validUser = "user/validUser";
		
		final static String queryFeedBackTypeList = "user/queryFeedBackTypeList";
		final static String leaveMessage = "user/leaveMessage";
		
		final static String queryPropertyCall = "user/queryPropertyCall";
		final static String updatePassword = "/user/updatePassword";
		
		final static String updateUserInfo = "user/updateUserInfo";
		final static String updateUserPic = "user/updateUserPic";
	}
	
	/**
	 * Door-access group carries its own root in baseUrl, a different host from hostUrl, and its
	 * three paths belong with that root.
	 */
	public interface DoorUrls {
		final static String baseUrl = "http://203.0.113.20/ci/";
		final static String loginUrl = "user/login";
		final static String bindsUrl = "user/req/binds";
		final static String devsUrl = "user/village/devs";
		
	}

	public interface RepairUrls {
		final static String submitRepairInfo = "repair/submitRepairInfo";
		final static String queryRepairList = "repair/queryRepairList";
		final static String queryRepairTypeList = "repair/queryRepairTypeList";
		final static String commentsOnRepair = "repair/commentsOnRepair";
	}
	
	/**
	 * Order creation, payment and settlement share this group, although the payment path sits
	 * under pay/ rather than order/.
	 */
	public interface OrderUrls {
		final static String createOrder = "order/createOrder";
		
		final static String doAppAlipay = "pay/doAppAlipay";
		final static String toBalanceOrder = "order/toBalanceOrder";
	}
	
	/**
	 * queryPayLog is grouped with bills but its path is under order/.
	 */
	public interface BillUrls {
		final static String queryNeedPayMoney = "bill/queryNeedPayMoney";
		final static String queryPayLog = "order/queryPayLog";
	}
	
	public interface VersionUrls {
		final static String queryLastVersion = "version/queryLastVersion";
	}
	
	public interface NoticeUrls {
		final static String queryNoticeList = "notice/queryNoticeList";
		final static String queryUserTipByUserId = "notice/queryUserTipByUserId";
	}

	/**
	 * Daily-life group also holds the banner and property icon lists shown alongside the life
	 * content.
	 */
	public interface LifeUrls {
		final static String queryDailyLifeList = "life/queryDailyLifeList";
		final static String queryDailyLifeDetail = "life/queryDailyLifeDetail";
		final static String queryBannerList = "life/queryBannerList";
		final static String queryPropertyIconList = "life/queryPropertyIconList";
	}

	/**
	 * Community posts: listing, detail, creating, paged comments, liking and commenting all live
	 * under society/.
	 */
	public interface CircleUrls {
		final static String querySocietyList = "society/querySocietyList";
		final static String querySocietyDetail = "society/querySocietyDetail";
		final static String createSocietyCommunity = "society/createSocietyCommunity";
		final static String querySocietyCommentListByPage = "society/querySocietyCommentListByPage";
		final static String supportSocietyCommunity = "society/supportSocietyCommunity";
		final static String commentOnSocietyCommunity = "society/commentOnSocietyCommunity";
	}
}
