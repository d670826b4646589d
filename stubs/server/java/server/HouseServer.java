// Stands in for the backend http://house-api.example/ (and its image host): the app reaches it as its HTTP proxy.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers every request TRequest sends ({@code POST …/?g=Wap&m=…&a=…&…}, passwords in a form body, dispatched on m and a) in the envelope
 * {"code","msg","data"}, computed from in-memory state seeded from house-server.json and changed by the requests.
 * Any path ending in an image type gets a small plain PNG. Verification codes (the SMS gateway) are printed and kept.
 */
public class HouseServer {
	static final String IMG = "http://img.house-api.example/";
	static final int PAGE = 5;

	private JSONObject d; // the state: the data file as changed by the requests
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> raw = new HashMap<String, String>(); // "m/a" -> the URL query it last came with
	private final Random random = new Random();
	private Map<String, String> q;
	private long t0;
	private int seq;
	/** An action (e.g. "house_list_th") whose next request fails with status 503, as when the network drops it; null again once it has. */
	public volatile String failNext;

	public static void main(String[] args) throws IOException {
		int port = new HouseServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("HouseServer listening on 127.0.0.1:" + port + " (use it as http.proxyHost/http.proxyPort)");
	}

	/** Starts on the port (0: any free one) with fresh state; returns the port. */
	public int start(int port) throws IOException {
		reset();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> serve(ex));
		http.start();
		return http.getAddress().getPort();
	}

	/** The last verification code sent to this phone, or null. */
	public synchronized String lastCode(String tel) {
		return codes.get(tel);
	}

	/** The URL query (not the body) of the last request for m/a, e.g. "Apimember/login", or null. */
	public synchronized String rawQuery(String ma) {
		return raw.get(ma);
	}

	/** The records of a kind (e.g. "idea") as the requests left them. */
	public synchronized List<JSONObject> records(String kind) {
		return rec(kind);
	}

	/** The state itself, for a test to change as the data file or the requests would not (e.g. a field left blank). */
	public synchronized JSONObject state() {
		return d;
	}

	/** Back to the data file's state; times are counted from now. */
	public synchronized void reset() {
		d = JSON.parseObject(new Scanner(HouseServer.class.getResourceAsStream("/house-server.json"), "UTF-8").useDelimiter("\\A").next());
		t0 = now();
		seq = 1000;
		failNext = null;
		codes.clear();
		raw.clear();
		List<JSONObject> all = new ArrayList<JSONObject>(arr(d, "users"));
		all.addAll(arr(d, "messages"));
		for (String kind : d.getJSONObject("records").keySet()) {
			for (JSONObject r : rec(kind)) {
				r.put("id", s(++seq));
				all.add(r);
			}
		}
		for (JSONObject o : all) { // "days": time of a seeded entry; "visit_days": its visit_time, …
			for (String k : new ArrayList<String>(o.keySet())) {
				if (k.endsWith("days")) o.put(k.equals("days") ? "time" : k.replace("_days", "_time"), s(t0 + o.getIntValue(k) * 86400L));
			}
		}
		String date = new SimpleDateFormat("yyyy年M月d日上午9:00").format(new Date((t0 + 7 * 86400L) * 1000));
		for (JSONObject e : arr(d, "estates")) {
			int th = e.getIntValue("th"), back = e.getIntValue("back");
			e.put("is_th", th > 0 ? "1" : "0");
			e.put("is_back", back > 0 ? "1" : "0");
			e.put("starttime", th + back > 0 ? s(t0 - 86400) : "");
			e.put("endtime", th + back > 0 ? s(t0 + (th > 0 ? th : back) * 86400L) : "");
			e.put("cidtime", back > 0 ? s(t0 + back * 86400L) : "");
			e.put("thumb", IMG + "estate" + e.getString("id") + ".png");
			e.put("adspic", IMG + "estate" + e.getString("id") + "_top.png");
			e.put("quname", find(districts(null), "id", e.getString("quid")).getString("region_name"));
			for (String k : new String[] { "tuaninfo", "traininfo" }) {
				if (e.containsKey(k)) e.put(k, e.getString(k).replace("%DATE%", date));
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if (path != null && path.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
			body = png(path);
			ex.getResponseHeaders().set("Content-Type", "image/png");
		} else if (failNext != null && failNext.equals(query(ex.getRequestURI().getRawQuery()).get("a"))) {
			body = new byte[0];
			status = 503;
			failNext = null;
		} else {
			try {
				Map<String, String> p = query(ex.getRequestURI().getRawQuery());
				synchronized (this) {
					raw.put(p.get("m") + "/" + p.get("a"), ex.getRequestURI().getRawQuery());
				}
				Scanner form = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
				p.putAll(query(form.hasNext() ? form.next() : null));
				body = JSON.toJSONString(reply(p)).getBytes("UTF-8");
			} catch (RuntimeException e) {
				e.printStackTrace();
				body = e.toString().getBytes("UTF-8");
				status = 500;
			}
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	synchronized JSONObject reply(Map<String, String> query) {
		q = query;
		String uid = q("uid"), id = q("id"), tel = q("tel");
		JSONObject e = estate(q.containsKey("lid") ? q("lid") : id), u = find(arr(d, "users"), "id", uid);
		switch (q("m") + "/" + q("a")) {
		// ---- account ----
		case "Apimember/getcode":
		case "Apimember/getfcode":
		case "Apimember/getkcode":
		case "Apicoupons/getcode": {
			boolean known = user(tel) != null;
			if (!tel.matches("1\\d{10}")) return err("请输入正确的手机号");
			if (q("a").equals("getcode") && q("m").equals("Apimember") && known) return err("该手机号已注册");
			if (q("a").equals("getfcode") && !known) return err("该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			System.out.println("[SMS to " + tel + "] 验证码 " + code);
			return env("0001", "验证码已发送", null);
		}
		case "Apimember/register": {
			if (user(tel) != null) return err("该手机号已注册");
			if (!codeOk(tel)) return err("验证码错误");
			if (q("pwd").isEmpty() || !q("pwd").equals(q("pwd1"))) return err("两次输入的密码不一致");
			u = obj("id", s(++seq), "tel", tel, "pwd", q("pwd"), "wechaname", q("wechaname"), "sex", q("sex"), "time", s(now()));
			arr(d, "users").add(u);
			return env("10029", "注册成功", pub(u));
		}
		case "Apimember/login":
			u = user(tel);
			if (u == null) return err("该手机号未注册");
			if (!u.getString("pwd").equals(q("pwd"))) return err("密码错误");
			return env("10012", "登录成功", pub(u));
		case "Apimember/forgot":
			u = user(tel);
			if (u == null) return err("该手机号未注册");
			if (!codeOk(tel)) return err("验证码错误");
			if (q("pwd").isEmpty() || !q("pwd").equals(q("pwd1"))) return err("两次输入的密码不一致");
			u.put("pwd", q("pwd"));
			return env("10030", "密码修改成功", null);
		// ---- home, lists and filters ----
		case "Apinews/cashion":
			return ok(d.get("cashion"));
		case "Apihouse/city":
			return ok(arr(d, "cities").stream().map(c -> pick(c, "id", "region_name", "is_loupan")).collect(Collectors.toList()));
		case "Apihouse/allcity": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : arr(d, "cities")) l.add(obj("id", c.get("id"), "region_name", c.get("region_name"), "region_type", "1", "parent_id", "0"));
			l.addAll(districts(null));
			return ok(l);
		}
		case "Apihouse/qu":
			return list(districts(q("cid")), null);
		case "Apihouse/money":
		case "Apihouse/lptype":
			return ok(arr(d, q("a")).stream().map(o -> pick(o, "id", "name")).collect(Collectors.toList()));
		case "Apihouse/ad":
			return list(arr(d, "ads").stream().filter(o -> o.getString("cid").equals(q("cid"))).collect(Collectors.toList()), null);
		case "Apihouse/link":
			return ok(d.get("link"));
		case "Apihouse/th_page":
		case "Apihouse/fh_page":
		case "Apihouse/kanjia_page":
		case "Apibrand/brand_page":
			return ok(d.getJSONObject("pages").get(q("a")));
		case "Apihouse/index":
			if (find(arr(d, "cities"), "id", q("cid")) == null) return err("城市不存在");
			return ok(page(floors(x -> x.getString("cid").equals(q("cid")), uid)));
		case "Apihouse/house_list_th":
			return ok(page(floors(x -> x.getString("cid").equals(q("cid")) && x.getIntValue("th") > 0, uid)));
		case "Apihouse/house_list_fh":
			return ok(page(floors(x -> x.getString("cid").equals(q("cid")) && x.getIntValue("back") > 0, uid)));
		case "Apihouse/house_list": {
			JSONObject money = find(arr(d, "money"), "id", q("jiageid"));
			return list(page(floors(x -> x.getString("cid").equals(q("cid")) && (q("quid").isEmpty() || x.getString("quid").equals(q("quid")))
					&& (q("typeid").isEmpty() || x.getString("typeid").equals(q("typeid")))
					&& (money == null || x.getIntValue("junjia") >= money.getIntValue("min") && x.getIntValue("junjia") < money.getIntValue("max")), uid)), "暂无更多内容");
		}
		case "Apihouse/search": {
			String v = q("value").trim();
			return list(floors(x -> (q("cid").isEmpty() || x.getString("cid").equals(q("cid"))) && !v.isEmpty()
					&& (x.getString("name") + x.getString("address") + x.getString("quname") + x.getString("biaoqian")).contains(v), uid), "没有找到相关楼盘");
		}
		case "Apihouse/appointmentlist":
			return ok(page(arr(d, "estates").stream().filter(x -> x.getIntValue("is_appointment") == 1).map(x -> obj("id", x.get("id"),
					"louname", x.get("name"), "name", x.get("appointment_title"), "address", x.get("address"), "thumb", x.get("thumb"),
					"starttime", x.get("starttime"), "endtime", x.get("endtime"), "now", s(now()))).collect(Collectors.toList())));
		case "Apihouse/success":
			return ok(d.get("success"));
		// ---- estate ----
		case "Apihouse/detail":
		case "Apihouse/tuandetail":
		case "Apihouse/traindetail":
			return e == null ? err("楼盘不存在") : ok(floor(e, uid));
		case "Apihouse/img":
			return e == null ? err("楼盘不存在") : ok(arr(e, "types").stream().map(t -> obj("id", t.get("id"), "url", IMG + "type" + t.get("id") + ".png",
					"title", t.get("title"), "desc", t.get("desc"), "is_sale", t.get("is_sale"))).collect(Collectors.toList()));
		case "Apihouse/img_detail":
			for (JSONObject x : arr(d, "estates")) {
				JSONObject t = find(arr(x, "types"), "id", id);
				if (t == null) continue;
				JSONObject r = pick(t, "title", "is_sale", "desc", "area", "decorate", "info");
				r.putAll(obj("price", x.get("junjia"), "quname", x.get("quname"), "url", IMG + "type" + id + ".png"));
				for (int i = 2; i <= 5; i++) r.put("url" + i, i <= t.getIntValue("imgs") + 1 ? IMG + "type" + id + "_" + i + ".png" : "");
				return ok(r);
			}
			return err("户型不存在");
		case "Apihouse/allimg_type":
			return ok(d.get("imgtypes"));
		case "Apihouse/house_img": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			e = estate(q("pid"));
			JSONObject type = find(arr(d, "imgtypes"), "id", q("tid"));
			for (int i = 1; e != null && type != null && i <= e.getJSONObject("photos").getIntValue(q("tid")); i++) {
				String name = "estate" + q("pid") + "_" + q("tid") + "_" + i;
				l.add(obj("id", name, "title", type.get("title"), "url", IMG + name + ".png"));
			}
			return list(l, "暂无图片");
		}
		case "Apihouse/focus":
			if (u == null) return err("请先登录");
			if (e == null) return err("楼盘不存在");
			if (q("type").equals("0")) {
				if (mine("focus", uid, e) == null) add("focus", uid, e);
				return env("10052", "关注成功", null);
			}
			rec("focus").removeIf(r -> r.getString("uid").equals(uid) && r.getString("lid").equals(q("lid")));
			return env("10053", "已取消关注", null);
		case "Apihouse/th_activity":
			if (u == null) return err("请先登录");
			if (e == null || e.getIntValue("th") <= 0 || e.getLongValue("endtime") <= now()) return err("该楼盘暂无抢购活动");
			if (mine("th", uid, e) != null) return env("10032", "您已经抢购过了", null);
			add("th", uid, e);
			return env("10031", "抢购成功", null);
		case "Apihouse/tuan":
		case "Apihouse/train": {
			String kind = q("a");
			if (u == null) return err("请先登录");
			if (e == null || !"1".equals(e.getString("is_" + kind))) return err("该楼盘暂无此活动");
			if (mine(kind, uid, e) != null) return err("您已经报名了");
			add(kind, uid, e).putAll(obj("name", q("name"), "tel", tel, "num", q("num"), "ordertime", q("time"), "city", q("city"), "qu", q("qu")));
			return env("0001", "申请成功", null);
		}
		case "Apihouse/appointment":
			if (u == null) return err("请先登录");
			if (e == null || e.getIntValue("is_appointment") != 1) return err("该楼盘暂无预约活动");
			if (mine("appointment", uid, e) != null) return err("您已经预约过了");
			add("appointment", uid, e);
			return env("0001", "预约成功，工作人员将与您联系", null);
		case "Apihouse/kanjia":
			if (u == null) return err("请先登录");
			if (!codeOk(tel)) return err("验证码错误");
			add("kanjia", uid, null).putAll(obj("username", q("wechaname"), "tel", tel, "louname", q("louname"), "housename", q("housename"),
					"money", q("money"), "type", "审核中"));
			return env("0001", "提交成功，我们会尽快与您联系", null);
		// ---- gift packages ----
		case "Apihouse/coupons": {
			JSONObject g = find(arr(d, "gifts"), "lid", id);
			return g == null ? env("0002", "该楼盘暂无礼包", null) : ok(gift(g));
		}
		case "Apicoupons/detail": {
			JSONObject g = find(arr(d, "gifts"), "id", id);
			return g == null ? err("礼包不存在") : ok(gift(g));
		}
		case "Apicoupons/pay": {
			JSONObject g = find(arr(d, "gifts"), "id", id);
			if (u == null) return err("请先登录");
			if (g == null) return err("礼包不存在");
			if (!codeOk(tel)) return err("验证码错误");
			if (gift(g).getIntValue("count") <= 0) return err("礼包已售完");
			JSONObject pay = d.getJSONObject("wxpay"), r = add("order", uid, null);
			r.putAll(obj("gid", id, "paid", "0", "used", "0", "code", String.format("%06d", random.nextInt(1000000))));
			// A real prepay id comes from WeChat's unified-order API. This one is built locally
			// from the order's time and id, so WeChat never issued it.
			JSONObject w = obj("appid", pay.get("appid"), "partnerid", pay.get("partnerid"), "prepayid", "wx" + r.getString("time") + r.getString("id"),
					"noncestr", Long.toHexString(random.nextLong()), "timestamp", s(now()), "package", "Sign=WXPay");
			r.put("prepayid", w.get("prepayid"));
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> p : new TreeMap<String, Object>(w).entrySet()) sb.append(p.getKey()).append('=').append(p.getValue()).append('&');
			w.put("sign", md5(sb + "key=" + pay.getString("key")));
			return env("0001", "订单已生成", w);
		}
		// ---- brands ----
		case "Apibrand/brand":
			return ok(arr(d, "brands").stream().map(this::brand).collect(Collectors.toList()));
		case "Apibrand/blist": {
			JSONObject b = find(arr(d, "brands"), "id", id);
			return b == null ? err("品牌不存在") : ok(brand(b));
		}
		case "Apibrand/house_brand":
			return ok(floors(x -> x.getString("bid").equals(q("bid")), uid));
		// ---- member ----
		case "Apimember/member_ad":
			return ok(d.get("member_ad"));
		case "Apimember/member_coupons":
		case "Apimember/member_flow":
			return ok(d.get("coupon_flow"));
		case "Apimember/member_collect":
		case "Apimember/member_tuan":
		case "Apimember/member_train": {
			String kind = q("a").equals("member_collect") ? "focus" : q("a").substring(7);
			return list(mineAll(kind, uid).stream().map(r -> {
				JSONObject v = floor(estate(r.getString("lid")), uid);
				v.putAll(obj("louname", v.get("name"), "info", v.get("tuaninfo")));
				v.putAll(r);
				return v;
			}).collect(Collectors.toList()), null);
		}
		case "Apimember/member_kanjia":
			return list(mineAll("kanjia", uid).stream().map(r -> obj("id", r.get("id"), "username", r.get("username"), "louname", r.get("louname"),
					"money", r.get("money"), "housename", r.get("housename"), "type", r.get("type"), "addtime", r.get("time"))).collect(Collectors.toList()), null);
		case "Apimember/member_activity":
		case "Apimember/member_appointmentlist": { // uid and lid hold the names the list shows
			JSONObject me = u;
			return list(mineAll(q("a").equals("member_activity") ? "th" : "appointment", uid).stream().map(r -> obj("id", r.get("id"), "uid", me.get("wechaname"),
					"lid", estate(r.getString("lid")).get("name"), "tel", me.get("tel"), "time", r.get("time"), "type", "已抢购",
					"is_deal", "1".equals(r.getString("deal")) ? "已成交" : "未成交")).collect(Collectors.toList()), null);
		}
		case "Apimember/preferent":
			return list(mineAll("order", uid).stream().map(r -> {
				JSONObject g = find(arr(d, "gifts"), "id", r.getString("gid")), x = estate(g.getString("lid"));
				return obj("id", r.get("id"), "uid", uid, "code", r.get("code"), "louname", x.get("name"), "quname", x.get("quname"),
						"price", g.get("money"), "value", g.get("value"), "addtime", r.get("time"), "is_use_code", r.get("used"),
						"is_use", !"1".equals(r.getString("paid")) ? "未支付" : "1".equals(r.getString("used")) ? "已使用" : "未使用");
			}).collect(Collectors.toList()), null);
		case "Apimember/preferent_del":
			return rec("order").removeIf(r -> r.getString("uid").equals(uid) && r.getString("id").equals(q("did"))) ? env("0007", "删除成功", null)
					: err("礼包不存在");
		case "Apimember/preferent_flow":
		case "Apimember/th_activity_flow":
		case "Apimember/kanjia_flow": {
			String kind = q("a").equals("preferent_flow") ? "order" : q("a").replace("_activity", "").replace("_flow", "");
			JSONObject r = find(mineAll(kind, uid), "id", id);
			if (r == null) return err("记录不存在");
			if (kind.equals("order")) e = estate(find(arr(d, "gifts"), "id", r.getString("gid")).getString("lid"));
			else if (kind.equals("kanjia")) e = find(arr(d, "estates"), "name", r.getString("louname"));
			else e = estate(r.getString("lid"));
			JSONObject v = obj("is_show", "0", "paid", "0", "is_deal", "0"); // steps not reached unless the record says so
			for (String step : new String[] { "visit", "offer", "sign", "proving", "th" }) v.putAll(obj("is_" + step, "0", step + "_time", ""));
			v.putAll(r);
			v.putAll(obj("addtime", r.get("time"), "title", "售楼处电话", "name", e == null ? r.get("louname") : e.get("name"), "desc", e == null ? "" : e.get("desc"),
					"offset", e == null ? "" : e.get("offset"), "img", e == null ? IMG + "kanjia.png" : e.get("thumb"), "tel_img", IMG + "tel.png",
					"tel", e == null ? d.get("service_tel") : e.get("contact")));
			return ok(v);
		}
		// ---- news ----
		case "Apinews/idea":
			if (q("desc").trim().isEmpty()) return err("请输入反馈内容");
			add("idea", uid, null).put("desc", q("desc"));
			return env("0001", "感谢您的反馈", null);
		case "Apinews/appnews": { // read=1: the listed messages are now read
			List<JSONObject> l = news(uid);
			if (q("read").equals("1")) for (JSONObject m : l) if (mine("read", uid, m) == null) add("read", uid, m);
			return list(l.stream().map(m -> pick(m, "id", "model_id", "pic", "desc", "lid", "time")).collect(Collectors.toList()), null);
		}
		case "Apinews/readnews":
			return news(uid).stream().anyMatch(m -> mine("read", uid, m) == null) ? env("10085", "您有新消息", null) : env("10084", "暂无新消息", null);
		default:
			return env("0004", "未知的请求: m=" + q("m") + "&a=" + q("a"), null);
		}
	}

	// ---------------------------------------------------------------- views

	/** An estate as the lists and the detail read it (Floor / HousingDetailed keys), for user uid. */
	private JSONObject floor(JSONObject e, String uid) {
		JSONObject f = new JSONObject(new HashMap<String, Object>(e)), g = find(arr(d, "gifts"), "lid", e.getString("id"));
		f.remove("types");
		f.remove("photos");
		f.put("now", s(now()));
		f.put("num", (int) rec("th").stream().filter(r -> r.getString("lid").equals(e.getString("id"))).count());
		f.put("is_fous", mine("focus", uid, e) == null ? "0" : "1");
		f.put("is_activity", mine("th", uid, e) == null ? "0" : "1");
		f.putAll(obj("coupons_title", g == null ? "" : g.get("title"), "coupons_img", g == null ? "" : IMG + "gift" + g.get("id") + ".png",
				"coupons_biaoqian", g == null ? "" : "¥" + g.get("money") + "抵" + g.get("value")));
		return f;
	}

	private List<JSONObject> floors(Predicate<JSONObject> p, String uid) {
		return arr(d, "estates").stream().filter(p).map(e -> floor(e, uid)).collect(Collectors.toList());
	}

	/** A gift package as GiftVoucherDetail reads it; count = stock less the orders made. */
	private JSONObject gift(JSONObject g) {
		JSONObject v = pick(g, "id", "title", "money", "value", "desc");
		v.put("img", IMG + "gift" + g.get("id") + ".png");
		v.put("count", s(g.getIntValue("stock") - rec("order").stream().filter(r -> r.getString("gid").equals(g.getString("id"))).count()));
		return v;
	}

	private JSONObject brand(JSONObject b) {
		JSONObject v = pick(b, "id", "name", "info", "is_show");
		v.put("logo", IMG + "brand" + b.get("id") + ".png");
		return v;
	}

	/** Districts (Province_City_District keys) of city cid, or of all cities for null. */
	private List<JSONObject> districts(String cid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : arr(d, "cities")) {
			for (Object o : c.getJSONArray("qu")) {
				JSONArray a = (JSONArray) o;
				if (cid == null || cid.equals(c.getString("id"))) l.add(obj("id", a.get(0), "region_name", a.get(1), "region_type", "2", "parent_id", c.get("id")));
			}
		}
		return l;
	}

	/** Messages for everyone (uid "0") and for this user. */
	private List<JSONObject> news(String uid) {
		return arr(d, "messages").stream().filter(m -> m.getString("uid").equals("0") || m.getString("uid").equals(uid)).collect(Collectors.toList());
	}

	private JSONObject pub(JSONObject u) {
		JSONObject v = pick(u, "id", "wechaname", "tel", "sex");
		v.put("getcardtime", u.get("time"));
		return v;
	}

	// ---------------------------------------------------------------- state

	private JSONObject estate(String id) {
		return find(arr(d, "estates"), "id", id);
	}

	private JSONObject user(String tel) {
		return find(arr(d, "users"), "tel", tel);
	}

	private List<JSONObject> rec(String kind) {
		return arr(d.getJSONObject("records"), kind);
	}

	/** Records of a kind made by user uid. */
	private List<JSONObject> mineAll(String kind, String uid) {
		return rec(kind).stream().filter(r -> r.getString("uid").equals(uid)).collect(Collectors.toList());
	}

	/** The record of a kind by user uid about o (an estate, or a message for "read"), or null. */
	private JSONObject mine(String kind, String uid, JSONObject o) {
		return find(mineAll(kind, uid), "lid", o.getString("id"));
	}

	private JSONObject add(String kind, String uid, JSONObject o) {
		JSONObject r = obj("id", s(++seq), "uid", uid, "lid", o == null ? "" : o.getString("id"), "time", s(now()));
		rec(kind).add(r);
		return r;
	}

	/** The code sent to this phone matches telcode; a code serves once. */
	private boolean codeOk(String tel) {
		return codes.get(tel) != null && codes.get(tel).equals(q("telcode")) && codes.remove(tel) != null;
	}

	// ---------------------------------------------------------------- helpers

	private String q(String k) {
		return q.containsKey(k) ? q.get(k) : "";
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<String, String>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private List<JSONObject> page(List<JSONObject> l) {
		int p = q("p").isEmpty() ? 1 : Math.max(1, Integer.parseInt(q("p"))), from = Math.min(l.size(), (p - 1) * PAGE);
		return new ArrayList<JSONObject>(l.subList(from, Math.min(l.size(), from + PAGE)));
	}

	/** A list reply; an empty one answers 0002 with the message (null: a plain one). */
	private static JSONObject list(List<JSONObject> l, String empty) {
		return l.isEmpty() ? env("0002", empty == null ? "暂无数据" : empty, null) : ok(l);
	}

	private static JSONObject ok(Object data) {
		return env("0001", "请求成功", data);
	}

	private static JSONObject err(String msg) {
		return env("0003", msg, null);
	}

	private static JSONObject env(String code, String msg, Object data) {
		JSONObject r = obj("code", code, "msg", msg);
		if (data != null) r.put("data", data);
		return r;
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, from.get(k));
		return o;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<JSONObject> arr(JSONObject o, String key) {
		return (List) o.getJSONArray(key);
	}

	private static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) if (o.getString(key) != null && o.getString(key).equals(value)) return o;
		return null;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String s(long n) {
		return String.valueOf(n);
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plain one-colour PNG, the colour taken from the path. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[160 * 120];
		Arrays.fill(px, 0x808080 | (path.hashCode() & 0x7f7f7f));
		img.setRGB(0, 0, 160, 120, px, 0, 160);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
