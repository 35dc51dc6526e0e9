/*
 * Central list of server endpoints: every field joins the base address from getBaseUrl with a
 * fixed path, and callers pass these strings to the request layer. The fields are computed once,
 * when the class is first loaded, so the base address must be in place before any code touches
 * ApiUrls. Changing the property afterwards leaves the existing strings unchanged. The fields are
 * public static and not final, so any caller can also overwrite a single endpoint at runtime.
 */
package com.normelor.bingo.common;

public class ApiUrls {
	public static String loginUrl = getBaseUrl() + "/users/login/info/ ";
	public static String openIdLoginUrl = getBaseUrl() + "/users/openidlogin/info/ ";
	public static String logoutUrl = getBaseUrl() + "/logout.do";		// 退出登录
	public static String regCodeUrl = getBaseUrl() + "/users/regcode/info/";		// 验证码验证
	public static String findCodeUrl = getBaseUrl() + "/users/findcode/info/";		// 验证码验证
	public static String bindCodeUrl = getBaseUrl() + "/users/bindcode/info/";	//验证码验证
	public static String registerUrl = getBaseUrl() + "/users/register/ ";		// 账号注册
	public static String findUserUrl = getBaseUrl() + "/users/find/info/";
	/**
	 * Paths are joined as they stand, with no slash added. The base must not end in "/", or the
	 * result contains "//".
	 */
	public static String shopListUrl = getBaseUrl() + "/shops/list/";		//商城
	public static String womanUrl = getBaseUrl() + "/users/woman/";
	public static String shopExchangeUrl = getBaseUrl() + "/shops/exchange/info/";
	public static String shopWishUrl = getBaseUrl() + "/shops/wish/info/";
	public static String userListUrl = getBaseUrl() + "/users/list/";
	public static String manUrl = getBaseUrl() + "/users/man/";
	/**
	 * Used by UserManager.requestMoneyAndShow, which reads a "Money" field from the reply.
	 */
	public static String redWarsUrl = getBaseUrl() + "/shops/redwars/info/";
	public static String followSetUrl = getBaseUrl() + "/users/follow/set/";		//关注
	public static String unfollowSetUrl = getBaseUrl() + "/users/unfollow/set/";		// 取消关注
	public static String newsVideoUrl = getBaseUrl() + "/news/video/";
	public static String topUsersUrl = getBaseUrl() + "/users/top/";
	public static String getSetUrl = getBaseUrl() + "/users/get/set/";
	public static String footprintUrl = getBaseUrl() + "/users/footprint/";
	public static String clearFootprintUrl = getBaseUrl() + "/users/clearfoot/set/";
	public static String updateSetUrl = getBaseUrl() + "/users/update/set/";
	public static String photoListUrl = getBaseUrl() + "/photo/list/info/";
	public static String photoUploadUrl = getBaseUrl() + "/photo/upload/info/";
	public static String photoPrivateUrl = getBaseUrl() + "/photo/private/info/";
	public static String photoDeleteUrl = getBaseUrl() + "/photo/del/info/";
	public static String photoUnprivateUrl = getBaseUrl() + "/photo/unprivate/info/";
	public static String photoEnjoyUrl = getBaseUrl() + "/photo/enjoy/info/";
	public static String photoLikeUrl = getBaseUrl() + "/photo/like/info/";
	public static String photoChargeUrl = getBaseUrl() + "/photo/charge/info/";
	public static String scoreSetUrl = getBaseUrl() + "/users/score/set/";
	public static String giftListUrl = getBaseUrl() + "/gift/list/info/";
	public static String giftSendUrl = getBaseUrl() + "/gift/send/info/";
	public static String productListUrl = getBaseUrl() + "/products/list/";
	public static String alipayUrl = getBaseUrl() + "/pay/alipay/";
	public static String weixinPayUrl = getBaseUrl() + "/pay/weixinpay/";
	public static String praiseListSetUrl = getBaseUrl() + "/users/praiselist/set/";
	public static String praiseSetUrl = getBaseUrl() + "/users/praise/set/";		//点赞
	public static String blackUrl = getBaseUrl() + "/users/black/";
	public static String blackSetUrl = getBaseUrl() + "/users/black/set/";
	public static String reportSetUrl = getBaseUrl() + "/users/report/set/";
	public static String delBlackSetUrl = getBaseUrl() + "/users/delblack/set/";
	public static String signListSetUrl = getBaseUrl() + "/users/signlist/set/";
	public static String newsSendUrl = getBaseUrl() + "/news/send/info/";
	public static String newsGetUrl = getBaseUrl() + "/news/get/info/";
	public static String newsDiscussUrl = getBaseUrl() + "/news/discuss/info/";
	public static String delDiscussUrl = getBaseUrl() + "/news/deldiscuss/info/";
	public static String newsDeleteUrl = getBaseUrl() + "/news/del/info/";
	public static String collectSetUrl = getBaseUrl() + "/users/collect/set/";
	public static String newsLikeUrl = getBaseUrl() + "/news/like/info/";
	public static String friendUrl = getBaseUrl() + "/users/friend/";
	/**
	 * The string is kept exactly as written, including its last character. Some endpoints here
	 * differ from others only in that final character.
	 */
	public static String getAccidSetUrl = getBaseUrl() + "/users/getaccid/set/ ";
	public static String peopleUrl = getBaseUrl() + "/users/people/";
	public static String newsListUrl = getBaseUrl() + "/news/list/";
	public static String newsTopicUrl = getBaseUrl() + "/news/topic/";
	/**
	 * Same path as blackSetUrl apart from its last character; the two are separate fields, so
	 * callers may use either.
	 */
	public static String blackSetAltUrl = getBaseUrl() + "/users/black/set/ ";
	/**
	 * Holds the same string as reportSetUrl.
	 */
	public static String reportSetAltUrl = getBaseUrl() + "/users/report/set/";
	public static String shareSetUrl = getBaseUrl() + "/users/share/set/";
	public static String inviteSetUrl = getBaseUrl() + "/users/invite/set/";
	public static String giftWallUrl = getBaseUrl() + "/gift/wall/info/";
	public static String devoteUrl = getBaseUrl() + "/users/devote/";
	/**
	 * Shares the "/giftwall/" prefix but is a different path from giftWallUrl.
	 */
	public static String giftWallBaseUrl = getBaseUrl() + "/giftwall/";
	public static String quietlySetUrl = getBaseUrl() + "/users/quietly/set/";
	public static String photoCheckUrl = getBaseUrl() + "/photo/check/info/";
	public static String submitSetUrl = getBaseUrl() + "/users/submit/set/";
	public static String updateInfoUrl = getBaseUrl() + "/users/update/info/";
	public static String chatUrl = getBaseUrl() + "/users/chat/";
	public static String greetSetUrl = getBaseUrl() + "/users/greet/set/";
	public static String haopingSetUrl = getBaseUrl() + "/users/haoping/set/";
	public static String incomeUrl = getBaseUrl() + "/users/income/";
	public static String payViewUrl = getBaseUrl() + "/payview/";
	public static String exchangeSetUrl = getBaseUrl() + "/users/exchange/set/";
	public static String bgViewUrl = getBaseUrl() + "/bgview/";
	public static String boyEarnUrl = getBaseUrl() + "/boyearn/";
	public static String girlEarnUrl = getBaseUrl() + "/girlearn/";
	public static String bindingSetUrl = getBaseUrl() + "/users/binding/set/";
	public static String recommendSetUrl = getBaseUrl() + "/users/recommend/set/";
	public static String helloSetUrl = getBaseUrl() + "/users/hello/set/";
	public static String shakeSetUrl = getBaseUrl() + "/users/shake/set/";		// 摇一摇匹配（ShakeActivity）

	// The system property "bingo.api.base" (set by the tests and the start command) points the app at another server.
	public static String getBaseUrl() {
		// The system property is read on every call, but the static fields above keep the value
		// seen at class load. The default is used only when the property is absent.
		return System.getProperty("bingo.api.base", "https://api.example");
	}
}
