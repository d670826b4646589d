/*
 * Builds and sends every HTTP call the app makes to one backend, and offers two helpers for
 * reading its JSON replies. Most request methods start from getParams, which supplies the shared g
 * and token query values. They then add an m value, an a value and their own arguments, and hand
 * the set to a fresh client from getRequest as a POST. The reply reaches the caller's
 * RequestCallBack<String> and is never returned. No state is kept between calls, so the methods
 * can be called in any order and from any caller. The fastParse overloads turn a reply string into
 * a BaseResult or pull one field out of it.
 */
package com.seltato.app.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.utils.VeritifyCodeType;
import com.solmetia.http.HttpUtils;
import com.solmetia.http.RequestParams;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing here is shared between requests except the
 * constant values each method writes into its own parameter set.
 */
public class TRequest {

	/**
	 * Creates a new client on every call, so no connection settings or state carry over from one
	 * request to the next. Each client is set to timeout 3000 before it is returned.
	 */
	public static HttpUtils getRequest() {
		HttpUtils request = new HttpUtils();
		request.configTimeout(3000); // 网络访问延时
		return request;
	}

	/**
	 * Returns a new parameter set each time, so values one request adds never leak into another.
	 * Methods that build RequestParams directly instead of calling this one send g but no token.
	 */
	public static RequestParams getParams() {
		RequestParams p = new RequestParams();
		p.addQueryStringParameter("g", "Wap"); // 标识
		p.addQueryStringParameter("token", "YOUR_API_TOKEN"); // token
		return p;
	}

	/** Json解析
	 * 
	 * @param json
	 * @return
	 */
	public static BaseResult fastParse(String json) {
		// Binds the whole reply onto BaseResult by property name through fastjson. Use this
		// overload when the reply's top-level shape matches BaseResult, and the String overload
		// when one field is needed.
		return JSON.parseObject(json, BaseResult.class);
	}

	/** Json解析
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static String fastParse(String json, String key) {
		// Starts as the empty string, so a parse failure returns it instead of null.
		String jsonValue = "";

		try {
			// Parses with org.json. Malformed text throws JSONException, which is caught below,
			// and the method then returns the empty default.
			JSONObject jsonObject = new JSONObject(json);
			// optString is evaluated twice, once for the log and once for the result. It yields
			// text for non-string values too, e.g. {"code":1} with key code gives "1".
			Log.i("-------------->", jsonObject.optString(key));
			jsonValue = jsonObject.optString(key);
		} catch (JSONException e) {
			// Only the stack trace is printed, so a caller cannot tell a parse failure from a
			// field that is present but empty.
			e.printStackTrace();
		}
		return jsonValue;

	}

	/**
	 * 获取换肤信息
	 * 
	 * @param is_cashion
	 * @param callBack
	 */
	public static void getStartPageImg(int is_cashion, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apinews");
		requestParams.addQueryStringParameter("a", "cashion");
		// is_cashion is sent as decimal text, e.g. 1 becomes "1".
		requestParams.addQueryStringParameter("is_cashion", is_cashion + "");
		// Posts to the shorter base endpoint string that the login and registration calls also
		// use, not the index script path that most other methods use.
		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/**
	 * 品牌百科  -- 品牌榜单
	 * 
	 * @param brandId
	 *            品牌百科id
	 * @param callBack
	 */
	public static void getBrandInfo(String brandId, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apibrand");
		requestParams.addQueryStringParameter("a", "blist");
		// The brand id goes under id here but under bid in getBrandHouseList, although both calls
		// use module Apibrand.
		requestParams.addQueryStringParameter("id", brandId);
		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/**
	 * 品牌百科  -- 品牌楼盘
	 * 
	 * @param brandId
	 *            品牌百科id
	 * @param callBack
	 */
	public static void getBrandHouseList(String brandId, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apibrand");
		requestParams.addQueryStringParameter("a", "house_brand");
		// Same brand id as getBrandInfo, but under bid; renaming either key would change what the
		// server receives.
		requestParams.addQueryStringParameter("bid", brandId);
		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/**
	 * 获取验证码
	 * 
	 * @param tel
	 *            手机号
	 * @param fromType
	 *            请求类型
	 * @param callBack
	 */
	public static void getVertifyCode(String tel, int fromType, RequestCallBack<String> callBack) {
		// Both start empty. If fromType matches none of the four VeritifyCodeType cases they stay
		// that way, and the request is still sent with those values.
		String m = "";
		String a = "";
		RequestParams requestParams = getParams();
		// Each case picks a module and action pair. Register and reset-password share Apimember
		// but differ in action. The gift page uses Apicoupons with the same action name as
		// register.
		switch (fromType) {
		case VeritifyCodeType.CODE_REGISTER: // 注册
			m = "Apimember";
			a = "getcode";
			break;

		case VeritifyCodeType.CODE_RESETPWD: // 忘记密码
			m = "Apimember";
			a = "getfcode";
			break;

		case VeritifyCodeType.CODE_WANTGIFT: // 礼品页获取验证码
			m = "Apicoupons";
			a = "getcode";
			break;

		case VeritifyCodeType.CODE_HELPCUT: // 关注
			m = "Apimember";
			a = "getkcode";
			// Only this case adds wecha_id. It lands before m and a because the switch runs before
			// they are appended.
			requestParams.addQueryStringParameter("wecha_id", "0");
			break;
		}
		// m and a are appended after the switch, so every branch, including an unmatched one, ends
		// with the same trailing values m, a and tel.
		requestParams.addQueryStringParameter("m", m);
		requestParams.addQueryStringParameter("a", a);
		requestParams.addQueryStringParameter("tel", tel);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 新用户注册
	 * 
	 * @param tel
	 *            手机号
	 * @param wechaname
	 *            昵称
	 * @param sex
	 *            性别
	 * @param pwd
	 *            登录时使用的密码
	 * @param pwd1
	 *            确认密码
	 * @param telcode
	 *            验证码
	 * @param callBack
	 */
	public static void userRegister(String tel, String wechaname, int sex, String pwd, String pwd1, String telcode, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		requestParams.addQueryStringParameter("a", "register");
		requestParams.addQueryStringParameter("tel", tel);
		requestParams.addQueryStringParameter("wechaname", wechaname);
		// sex is sent as decimal text, e.g. 1 becomes "1".
		requestParams.addQueryStringParameter("sex", sex + "");
		requestParams.addQueryStringParameter("telcode", telcode);
		// The two passwords go in the request body, while every other field here is in the query
		// string. No comparison of pwd and pwd1 happens in this method.
		requestParams.addBodyParameter("pwd", pwd);
		requestParams.addBodyParameter("pwd1", pwd1);

		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/**
	 * 用户登录
	 * 
	 * @param tel
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param callBack
	 */
	public static void userLogin(String tel, String pwd, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		requestParams.addQueryStringParameter("a", "login");
		requestParams.addQueryStringParameter("tel", tel);
		// Only the password travels as a body parameter; tel stays in the query string like the
		// other values.
		requestParams.addBodyParameter("pwd", pwd);
		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/**
	 * 忘记密码(修改密码)
	 * 
	 * @param tel
	 *            手机号
	 * @param oldPwd
	 *            登录时使用的密码
	 * @param telCode
	 *            验证码
	 * @param newPwd
	 *            新密码
	 * @param callBack
	 */
	public static void updatePassword(String tel, String oldPwd, String telCode, String newPwd, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		requestParams.addQueryStringParameter("a", "forgot");
		requestParams.addQueryStringParameter("tel", tel);
		requestParams.addQueryStringParameter("telcode", telCode);
		// oldPwd maps to pwd and newPwd to pwd1, the same body names userRegister uses, so
		// swapping the arguments would send each value under the other name.
		requestParams.addBodyParameter("pwd", oldPwd);
		requestParams.addBodyParameter("pwd1", newPwd);
		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/**
	 * 广告详情
	 * 
	 * @param ad_id
	 *            广告id
	 * @param callBack
	 */
	public static void advertiseDetail(int ad_id, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "ad");
		// The ad id is sent under cid, the key floorDetail uses for a city id; the int is sent as
		// decimal text.
		requestParams.addQueryStringParameter("cid", ad_id + "");
		// Writes the assembled query string to the log at error level before sending. The send
		// does not depend on this line.
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 获取所有礼包
	 * 
	 * @param lid
	 * @param callBack
	 */
	public static void giftId(String lid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "coupons");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// lid + "" leaves a String unchanged but turns a null lid into the text null.
		requestParams.addQueryStringParameter("id", lid + "");
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 
	 * @param page
	 * @param cid
	 *            城市ID
	 * @param callBack
	 */
	public static void floorDetail(int page, int cid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// p carries the page number as text, so page 2 is sent as "2". The city id follows under
		// cid.
		requestParams.addQueryStringParameter("p", page + "");
		requestParams.addQueryStringParameter("a", "index");
		requestParams.addQueryStringParameter("cid", cid + "");
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 楼盘首页搜索
	 * 
	 * @param cid
	 *            城市ID
	 * @param value
	 *            搜索内容
	 * @param callBack
	 */
	public static void searchFloorDetail(int cid, String value, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "search");
		requestParams.addQueryStringParameter("cid", cid + "");
		// Shares module and action with floorByValue, which takes cid as a String instead of an
		// int.
		requestParams.addQueryStringParameter("value", value);
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 关注及取消楼盘
	 * 
	 * @param lid
	 *            楼id
	 * @param uid
	 *            用户id
	 * @param type
	 * @param callBack
	 */
	public static void attentionOrNotDetail(String lid, String uid, int type, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "focus");
		requestParams.addQueryStringParameter("wecha_id", "0");
		requestParams.addQueryStringParameter("lid", lid);
		requestParams.addQueryStringParameter("uid", uid);
		// type is sent as decimal text. The shown code passes any int through unchecked.
		requestParams.addQueryStringParameter("type", type + "");
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 限时特惠页
	 * 
	 * @param callBack
	 */
	public static void limitTopDetail(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Needs no arguments beyond the shared ones. purchaseTopDetail and brandTopDetail follow
		// the same pattern with other actions.
		requestParams.addQueryStringParameter("a", "th_page");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 房产急售
	 * 
	 * @param page
	 * @param cid
	 *            城市ID
	 * @param callBack
	 */
	public static void purchaseDetail(int page, int cid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("p", page + "");
		// Same shape as floorDetail, page under p and city under cid; only the action value
		// differs.
		requestParams.addQueryStringParameter("a", "house_list_fh");
		requestParams.addQueryStringParameter("cid", cid + "");
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 房产急售 --- 头部介绍
	 * 
	 * @param callBack
	 */
	public static void purchaseTopDetail(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Sends the shared values plus m and a only.
		requestParams.addQueryStringParameter("a", "fh_page");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 限时特惠
	 * 
	 * @param page
	 * @param cid
	 * @param callBack
	 */
	public static void limitSpecialDetail(int page, int cid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("p", page + "");
		// Same paging and city pattern as purchaseDetail, with its own action.
		requestParams.addQueryStringParameter("a", "house_list_th");
		requestParams.addQueryStringParameter("cid", cid + "");
		Log.e("--->", "http://house-api.example/index.php?" + requestParams.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 自动轮滑跳转到帮助页面
	 * 
	 * @param callBack
	 */
	public static void activeDetail(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "link");
		// wecha_id is always the literal "0" wherever it appears in this class.
		requestParams.addQueryStringParameter("wecha_id", "0");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 房源详情
	 * 
	 * @param floorId
	 *            楼id
	 * @param csh_userId
	 *            如果当前处于已登录状态 必须传此参数
	 * @param callBack
	 */
	public static void HousingDetails(String floorId, String csh_userId, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "detail");
		requestParams.addQueryStringParameter("id", floorId);
		// uid is added only for a non-null, non-empty id. A null id sends the request without uid,
		// while "42" adds uid=42.
		if (csh_userId != null && !"".equals(csh_userId)) {
			requestParams.addQueryStringParameter("uid", csh_userId);
		}
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 团购申请
	 * 
	 * @param uname
	 * @param phone
	 * @param number
	 * @param lid
	 * @param uid
	 * @param callBack
	 */
	public static void applyGroupLook(String uname, String phone, String number, String lid, String uid, RequestCallBack<String> callBack) {
		// Builds RequestParams directly instead of calling getParams, so it sends g but no token.
		RequestParams p = new RequestParams();
		p.addQueryStringParameter("g", "Wap");
		p.addQueryStringParameter("m", "Apihouse");
		p.addQueryStringParameter("a", "tuan");
		p.addQueryStringParameter("name", uname);
		p.addQueryStringParameter("tel", phone);
		p.addQueryStringParameter("num", number);
		p.addQueryStringParameter("lid", lid);
		p.addQueryStringParameter("uid", uid);
		// Every field, including the phone number, goes in the query string.
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", p, callBack);
	}

	/** 限时抢购详情页
	 * 
	 * @param floorId
	 * @param csh_userId
	 * @param callBack
	 */
	public static void PanicBuying(String floorId, String csh_userId, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "th_activity");
		requestParams.addQueryStringParameter("wecha_id", "0");
		requestParams.addQueryStringParameter("id", floorId);
		// Unlike HousingDetails, uid is always added here, even when csh_userId is null or empty.
		requestParams.addQueryStringParameter("uid", csh_userId);
		// Posts to the shorter base endpoint string, not the index script path used by the detail
		// calls around it.
		getRequest().send(HttpMethod.POST, "http://house-api.example/", requestParams, callBack);
	}

	/** 户型图
	 * 
	 * @param floorId
	 * @param callBack
	 */
	public static void houseTypeDetails(String floorId, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "img");
		// The building id is sent under id; houseGroupDetails and houseTrainDetails send theirs
		// under lid.
		requestParams.addQueryStringParameter("id", floorId);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/** 户型详情
	 * 
	 * @param id
	 * @param callBack
	 */
	public static void houseTypeDetailData(String id, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "img_detail");
		requestParams.addQueryStringParameter("wecha_id", "0");
		requestParams.addQueryStringParameter("id", id);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/** 团购详情
	 * 
	 * @param lid
	 * @param callBack
	 */
	public static void houseGroupDetails(String lid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "tuandetail");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// Takes the building id under lid together with the fixed wecha_id.
		requestParams.addQueryStringParameter("lid", lid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/** Train列表
	 * 
	 * @param lid
	 * @param callBack
	 */
	public static void houseTrainDetails(String lid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "traindetail");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// Same shape as houseGroupDetails; only the action value differs.
		requestParams.addQueryStringParameter("lid", lid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// -----------------------------------------------首页---------------------------------------------------------

	/**
	 * 所有的城市信息的读取
	 * 
	 * @param callBack
	 */
	public static void allCities(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Needs only the shared values. loadCityName differs by using action city instead of
		// allcity.
		requestParams.addQueryStringParameter("a", "allcity");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// -----------------------------------------------礼包---------------------------------------------------------
	/**
	 * 
	 * @param lid
	 *            礼包id
	 * @param callBack
	 */
	public static void giftPackageDetail(String lid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apicoupons");
		requestParams.addQueryStringParameter("a", "detail");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// The gift package id arrives as lid but is sent under id.
		requestParams.addQueryStringParameter("id", lid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 
	 * @param uid
	 * @param callBack
	 */
	public static void giftDataDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		requestParams.addQueryStringParameter("a", "preferent");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// Lists a user's gift packages by uid. deleteMyGiftBag uses the same module with action
		// preferent_del and an extra did.
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 删除我的礼包
	 * 
	 * @param uid
	 * @param did
	 *            礼包id
	 * @param callBack
	 */
	public static void deleteMyGiftBag(String uid, String did, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		requestParams.addQueryStringParameter("a", "preferent_del");
		requestParams.addQueryStringParameter("wecha_id", "0");
		requestParams.addQueryStringParameter("uid", uid);
		// did picks the package to remove, and uid names its owner.
		requestParams.addQueryStringParameter("did", did);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// ----------------------------------------------个人中心---------------------------------------------------------

	/**
	 * 个人中心的置顶部分数据获取
	 * 
	 * @param callBack
	 */
	public static void personTopData(RequestCallBack<String> callBack) {
		// Built without getParams, so no token is sent. Adding g after m and a changes only the
		// order, not which values go out.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("m", "Apimember");
		params.addQueryStringParameter("a", "member_ad");
		params.addQueryStringParameter("g", "Wap");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

	/**
	 * 优惠券流水数据加载
	 * 
	 * @param callBack
	 */
	public static void couponFlow(RequestCallBack<String> callBack) {
		// Same direct construction as personTopData, with no token and no user id.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("m", "Apimember");
		params.addQueryStringParameter("a", "member_coupons");
		params.addQueryStringParameter("g", "Wap");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

	/**
	 * 优惠券流水详情
	 * 
	 * @param callBack
	 */
	public static void couponFlowDetail(RequestCallBack<String> callBack) {
		// Same as couponFlow apart from the action value.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("m", "Apimember");
		params.addQueryStringParameter("a", "member_flow");
		params.addQueryStringParameter("g", "Wap");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

	/**
	 * 团购--团购
	 * 
	 * @param uid
	 * @param callBack
	 */
	public static void groupBuyDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		// Member-centre calls from here to specialProDetail share one shape: module Apimember, one
		// action and uid. Only the action value tells them apart.
		requestParams.addQueryStringParameter("a", "member_tuan");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 关注详情
	 * 
	 * @param uid
	 * @param callBack
	 */
	public static void attentionDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		// uid is passed as given; no null or empty check happens here.
		requestParams.addQueryStringParameter("a", "member_collect");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 看房团
	 * 
	 * @param uid
	 *            用户id
	 * @param callBack
	 */
	public static void trainDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		// Same pattern as attentionDetail with action member_train.
		requestParams.addQueryStringParameter("a", "member_train");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 帮刷详情
	 * 
	 * @param uid
	 * @param callBack
	 */
	public static void cutPriceDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		// Same pattern with action member_kanjia.
		requestParams.addQueryStringParameter("a", "member_kanjia");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 预约详情
	 * 
	 * @param uid
	 * @param callBack
	 */
	public static void appointmentDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		// Same pattern with action member_appointmentlist.
		requestParams.addQueryStringParameter("a", "member_appointmentlist");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 特惠活动（优惠券获取）
	 * 
	 * @param uid
	 * @param callBack
	 */
	public static void specialProDetail(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apimember");
		// Same pattern with action member_activity.
		requestParams.addQueryStringParameter("a", "member_activity");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// -----------------------------------------------品牌百科---------------------------------------------------------
	/**
	 * 置顶修改信息的获取
	 * 
	 * @param callBack
	 */
	public static void brandTopDetail(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apibrand");
		// Takes only the shared values plus module Apibrand and its action.
		requestParams.addQueryStringParameter("a", "brand_page");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 加载品牌百科数据
	 * 
	 * @param callBack
	 */
	public static void brandDetail(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apibrand");
		// Same module as brandTopDetail with action brand.
		requestParams.addQueryStringParameter("a", "brand");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// -----------------------------------------------搜索楼盘---------------------------------------------------------
	/**
	 * 楼盘信息搜索
	 * 
	 * @param value
	 *            搜索值
	 * @param cid
	 * @param callBack
	 */
	public static void floorByValue(String value, String cid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "search");
		requestParams.addQueryStringParameter("value", value);
		// cid is a String here, so the caller's text is sent unchanged, e.g. "3".
		requestParams.addQueryStringParameter("cid", cid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// -------------------------------------------楼盘查询------------------------------------------------------------
	/**
	 * 楼盘城市的加载
	 * 
	 * @param callBack
	 */
	public static void loadCityName(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Uses action city; allCities uses allcity under the same module.
		requestParams.addQueryStringParameter("a", "city");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 根据传入的标示加载相应的数据
	 * 
	 * @param flag
	 *            "money"、"lptype" 或城市id（加载区域）
	 * @param callBack
	 */
	public static void loadInfoByCityId(String flag, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Picks the action from flag. "money" sends a=money and "lptype" sends a=lptype. Anything
		// else, e.g. "12", sends a=qu with cid=12. A null flag also takes the else branch.
		if ("money".equals(flag) || "lptype".equals(flag)) {
			requestParams.addQueryStringParameter("a", flag);
		} else {
			requestParams.addQueryStringParameter("a", "qu");
			// The city id arrives through flag, so the same argument serves as an action name or a
			// city id depending on its value.
			requestParams.addQueryStringParameter("cid", flag);
		}
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 选择成功后楼盘信息的获取
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public static void loadHouseListByParams(RequestParams requestParams, RequestCallBack<String> callBack) {
		// Sends the caller's params exactly as given and adds nothing, so the caller must include
		// g, token, m and a itself, for example by starting from getParams.
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	// -------------------------------------------户型导航---------------------------------------------------------
	/**
	 * 户型图的说明
	 * 
	 * @param callBack
	 */
	public static void imageType(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Sends the shared values plus module Apihouse and its action.
		requestParams.addQueryStringParameter("a", "allimg_type");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 某个户型图的相册加载
	 * 
	 * @param lid
	 *            楼id
	 * @param hid
	 *            户型id
	 * @param callBack
	 */
	public static void photoAlbum(String lid, String hid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "house_img");
		// The building id goes under pid and the house-type id under tid. Adding "" turns a null
		// argument into the text null.
		requestParams.addQueryStringParameter("pid", lid + "");
		requestParams.addQueryStringParameter("tid", hid + "");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 用户成功支付
	 * 
	 * @param callBack
	 */
	public static void getAd(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Carries no user or order value, only the shared values, the action and wecha_id.
		requestParams.addQueryStringParameter("a", "success");
		requestParams.addQueryStringParameter("wecha_id", "0");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 
	 * @param uname
	 * @param phone
	 * @param number
	 * @param time
	 * @param city
	 *            城市id
	 * @param area
	 *            区域id
	 * @param lid
	 * @param uid
	 * @param callBack
	 */
	public static void applyTrainLook(String uname, String phone, String number, String time, String city, String area, String lid, String uid, RequestCallBack<String> callBack) {
		// Built directly like applyGroupLook, so no token is sent.
		RequestParams p = new RequestParams();
		p.addQueryStringParameter("g", "Wap");
		p.addQueryStringParameter("m", "Apihouse");
		p.addQueryStringParameter("a", "train");
		p.addQueryStringParameter("name", uname);
		p.addQueryStringParameter("tel", phone);
		p.addQueryStringParameter("num", number);
		p.addQueryStringParameter("time", time);
		p.addQueryStringParameter("city", city);
		// The area id goes under qu, the same text loadInfoByCityId uses as its district action.
		p.addQueryStringParameter("qu", area);
		p.addQueryStringParameter("lid", lid);
		p.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", p, callBack);
	}

	/**
	 * 砍价
	 * 
	 * @param name
	 * @param tel
	 * @param telcode
	 * @param louname
	 *            楼盘名
	 * @param housename
	 *            户型名
	 * @param money
	 * @param uid
	 * @param callBack
	 */
	public static void kanjia(String name, String tel, String telcode, String louname, String housename, String money, String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "kanjia");
		// The name argument is sent under wechaname, the key userRegister uses for the nickname.
		requestParams.addQueryStringParameter("wechaname", name);
		requestParams.addQueryStringParameter("tel", tel);
		requestParams.addQueryStringParameter("telcode", telcode);
		requestParams.addQueryStringParameter("louname", louname);
		requestParams.addQueryStringParameter("housename", housename);
		// money is the caller's string as given; no numeric check happens here.
		requestParams.addQueryStringParameter("money", money);
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 从楼盘详情页面跳转到帮刷界面
	 * 
	 * @param callBack
	 */
	public static void kanjiaTopDetail(RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Takes only the shared values plus the action.
		requestParams.addQueryStringParameter("a", "kanjia_page");
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 加载预约列表
	 * 
	 * @param page
	 *            页码
	 * @param callBack
	 */
	public static void yueKan(int page, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		requestParams.addQueryStringParameter("a", "appointmentlist");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// page is sent as decimal text under p, e.g. 1 becomes "1".
		requestParams.addQueryStringParameter("p", page + "");
		// Logs the query parameters at info level under TAG1 before sending.
		Log.i("TAG1", requestParams.getQueryStringParams().toString());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 关注--》看房团和跳转后进行预约
	 * 
	 * @param lid
	 *            楼盘id
	 * @param uid
	 *            用户id
	 * @param callBack
	 */
	public static void kanjia_ok(String lid, String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apihouse");
		// Sends action appointment with the building id under id and the user id under uid.
		requestParams.addQueryStringParameter("a", "appointment");
		requestParams.addQueryStringParameter("wecha_id", "0");
		requestParams.addQueryStringParameter("uid", uid);
		requestParams.addQueryStringParameter("id", lid);
		Log.i("TAG1", requestParams.getQueryStringParams().toString());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 意见反馈
	 * 
	 * @param content
	 *            内容
	 * @param uid
	 *            用户id
	 * @param callBack
	 */
	public static void feedBack(String content, String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apinews");
		requestParams.addQueryStringParameter("a", "idea");
		requestParams.addQueryStringParameter("wecha_id", "0");
		requestParams.addQueryStringParameter("uid", uid);
		// The feedback text goes under desc in the query string. Only the password calls use the
		// request body.
		requestParams.addQueryStringParameter("desc", content);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 消息列表
	 * 
	 * @param uid
	 *            用户id
	 * @param callBack
	 */
	public static void MessageData(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apinews");
		requestParams.addQueryStringParameter("a", "appnews");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// read is always "1" here. checkNews uses action readnews and sends no read value.
		requestParams.addQueryStringParameter("read", "1");
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 查看消息
	 * 
	 * @param uid
	 *            用户id
	 * @param callBack
	 */
	public static void checkNews(String uid, RequestCallBack<String> callBack) {
		RequestParams requestParams = getParams();
		requestParams.addQueryStringParameter("m", "Apinews");
		requestParams.addQueryStringParameter("a", "readnews");
		requestParams.addQueryStringParameter("wecha_id", "0");
		// Identifies the user only by uid, next to the fixed wecha_id.
		requestParams.addQueryStringParameter("uid", uid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", requestParams, callBack);
	}

	/**
	 * 我的礼包----》使用记录
	 * 
	 * @param uid
	 *            用户id
	 * @param prefid
	 *            这个礼包的id
	 * @param callBack
	 */
	public static void giftData(String uid, String prefid, RequestCallBack<String> callBack) {
		RequestParams params = getParams();
		params.addQueryStringParameter("m", "Apimember");
		params.addQueryStringParameter("a", "preferent_flow");
		params.addQueryStringParameter("uid", uid);
		// The package id prefid is sent under id.
		params.addQueryStringParameter("id", prefid);
		// Logs the endpoint string followed by the query parameters at error level.
		Log.e("Url", "---" + "http://house-api.example/index.php" + params.getQueryStringParams());
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

	/**
	 * 我的特惠活动（优惠券）--- 使用详情
	 * 
	 * @param uid
	 * @param thid
	 * @param callBack
	 */
	public static void promotionData(String uid, String thid, RequestCallBack<String> callBack) {
		RequestParams params = getParams();
		params.addQueryStringParameter("m", "Apimember");
		params.addQueryStringParameter("a", "th_activity_flow");
		params.addQueryStringParameter("uid", uid);
		// Same shape as giftData, with thid under id and its own action.
		params.addQueryStringParameter("id", thid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

	/**
	 * 我的砍价---》使用记录
	 * 
	 * @param uid
	 * @param kjid
	 *            砍价的id
	 * @param callBack
	 */
	public static void cutData(String uid, String kjid, RequestCallBack<String> callBack) {
		RequestParams params = getParams();
		params.addQueryStringParameter("m", "Apimember");
		params.addQueryStringParameter("a", "kanjia_flow");
		params.addQueryStringParameter("uid", uid);
		// Same shape as giftData and promotionData; only the action and the meaning of id differ.
		params.addQueryStringParameter("id", kjid);
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

	/**
	 * 购买礼包
	 * 
	 * @param tel
	 * @param telcode
	 * @param uid
	 * @param lid
	 * @param callBack
	 */
	public static void pay(String tel, String telcode, String uid, String lid, RequestCallBack<String> callBack) {
		RequestParams params = getParams();
		params.addQueryStringParameter("m", "Apicoupons");
		params.addQueryStringParameter("a", "pay");
		params.addQueryStringParameter("tel", tel);
		params.addQueryStringParameter("telcode", telcode);
		params.addQueryStringParameter("uid", uid);
		// lid is sent under id, alongside the phone number and code.
		params.addQueryStringParameter("id", lid);
		// 参数中含验证码，不写入日志
		Log.e("Url", "---" + "http://house-api.example/index.php");
		// Uses module Apicoupons, the module getVertifyCode selects for CODE_WANTGIFT, and sends
		// the code as telcode next to tel.
		getRequest().send(HttpMethod.POST, "http://house-api.example/index.php", params, callBack);
	}

}
