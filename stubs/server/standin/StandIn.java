// Stand-in for the app's server: the table of paths that the app asks, each doing its work on the records.
package standin;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App 服务器的替身（测试与启动命令在进程内启动）：接口表，每个接口在记录上做真实的事。
 * 用法：StandIn s = StandIn.start(); ... s.reset(); s.verifyCode(phone); s.records("user"); s.stop();
 */
public class StandIn extends Base {

	/** 在设置 opendoor.server 的端口上启动。 */
	public static StandIn start() throws IOException {
		return start(port());
	}

	public static StandIn start(int port) throws IOException {
		return new StandIn(port);
	}

	/** 设置 opendoor.server（默认 http://127.0.0.1:8089/）里的端口。 */
	public static int port() {
		return URI.create(System.getProperty("opendoor.server", "http://127.0.0.1:8089/")).getPort();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : port());
		System.out.println("[stand-in] 已启动，端口 " + (args.length > 0 ? args[0] : port()));
	}

	private StandIn(int port) throws IOException {
		super(port);
		system();
		user();
		account();
		property();
		red();
		topic();
	}

	// ---- 共用 ----

	String cfg(String k) {
		return all("setting").get(0).get(k);
	}

	Map<String, String> me(Req r) {
		Map<String, String> u = one("user", "user_id", r.p("user_id"));
		if (u == null) throw fail(101, "请先登录");
		return u;
	}

	String nick(String uid) {
		Map<String, String> u = one("user", "user_id", uid);
		return u == null ? "" : u.get("nick_name");
	}

	String head(String uid) {
		Map<String, String> u = one("user", "user_id", uid);
		return u == null ? "" : u.get("head_img");
	}

	/** 记录的副本，再加上/改写一些字段。 */
	static Map<String, Object> with(Map<String, ?> rec, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>(rec);
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i].toString(), kv[i + 1] instanceof Collection || kv[i + 1] instanceof Map ? kv[i + 1] : String.valueOf(kv[i + 1]));
		return m;
	}

	/** 请求参数存进记录，记录的编号（第一个字段）不变。 */
	static Map<String, String> fill(Map<String, String> rec, Req r) {
		String key = rec.keySet().iterator().next(), id = rec.get(key);
		rec.putAll(r.p);
		rec.put(key, id);
		return rec;
	}

	static Map<String, Object> pub(Map<String, String> u) {
		Map<String, Object> m = with(u);
		m.remove("login_pwd");
		m.remove("pay_pwd");
		return m;
	}

	/** 该用户的某种记录，新的在前，分页。 */
	List<Map<String, String>> mine(Req r, String kind) {
		return page(r, newest(where(kind, "user_id", r.p("user_id"))));
	}

	static <T> List<T> newest(List<T> l) {
		List<T> c = new ArrayList<>(l);
		Collections.reverse(c);
		return c;
	}

	void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) throw fail(101, "验证码错误");
		codes.remove(phone);
	}

	void checkPayPwd(Map<String, String> u, String pwd) {
		if (u.get("pay_pwd").isEmpty()) throw fail(101, "请先设置支付密码");
		if (!u.get("pay_pwd").equals(pwd)) throw fail(101, "支付密码错误");
	}

	/** 余额变动并记账。 */
	void fees(Map<String, String> u, double change, String title, String desc) {
		double balance = num(u.get("user_fees")) + change;
		u.put("user_fees", money(balance));
		add("fees_log", "log_id", "user_id", u.get("user_id"), "log_title", title, "log_desc", desc,
				"account_balance", money(balance), "is_income", change >= 0 ? "1" : "0",
				"account_change_fees", (change >= 0 ? "+" : "") + money(change));
	}

	String community(String id) {
		Map<String, String> c = one("residential", "residential_id", id);
		return c == null ? "" : c.get("residential_name");
	}

	/** 用户能进的小区：审核通过的房产，以及邀请了他的家人的房产。 */
	Set<String> homes(String uid) {
		Set<String> s = new LinkedHashSet<>();
		Map<String, String> u = one("user", "user_id", uid);
		List<String> owners = new ArrayList<>(List.of(uid));
		if (u != null) for (Map<String, String> f : where("family", "telphone", u.get("login_name"), "is_del", "0")) owners.add(f.get("user_id"));
		for (String o : owners) for (Map<String, String> p : where("property_cert", "user_id", o, "apply_state", "2")) s.add(p.get("residential_id"));
		return s;
	}

	List<Map<String, String>> inHomes(String kind, String uid) {
		Set<String> h = homes(uid);
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> rec : all(kind)) if (h.contains(rec.get("residential_id"))) l.add(rec);
		return l;
	}

	/** 上传的图片存为 kind 的图集记录（gallery_id、所属 key、每个图片字段）。 */
	void files(Req r, String kind, String key, String id, String... names) {
		for (String f : r.files.values()) {
			Map<String, String> g = add(kind, "gallery_id", key, id);
			for (String n : names) g.put(n, f);
		}
	}

	/** 收藏/点赞的开关：update_type 0 加、1 取消；已是该状态时回答 105。 */
	Object toggle(Req r, String kind, String idKey, String name, String... kv) {
		boolean has = one(kind, kv) != null;
		if ("0".equals(r.p("update_type"))) {
			if (has) return new Ans(105, "已" + name, "");
			add(kind, idKey, (Object[]) kv);
			return ok(name + "成功", "");
		}
		if (!has) return new Ans(105, "已取消" + name, "");
		del(kind, kv);
		return ok("取消" + name + "成功", "");
	}

	/** 线上支付（支付宝/微信）的下单结果：支付由客户端的支付 SDK 完成。 */
	static Object online(String type, String sn, String amount) {
		// The Alipay order text carries no signature, and the WeChat fields are either fixed texts
		// or built from the order number, with a fixed sign. None of these values is issued by
		// Alipay or WeChat Pay, whose real payment orders are signed by those services.
		if ("2".equals(type) || "4".equals(type))
			return obj("alipay_result", "out_trade_no=\"" + sn + "\"&total_fee=\"" + amount + "\"&subject=\"开门宝\"");
		return obj("appid", "wx_standin", "partnerid", "1000000", "prepayid", "wx" + sn, "noncestr", sn,
				"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin");
	}

	// ---- 系统、首页 ----

	private void system() {
		on("home/startpageinfo", r -> obj("start_page", cfg("start_page"), "timestamp", cfg("timestamp")));
		on("system/usehelperurl", r -> with(get("helper", "helper_id", r.p("helper_id")), "link_url", "/page/helper/" + r.p("helper_id")));
		on("system/checksoftversion", r -> all("version").get(0));
		Handler share = r -> obj("share_title", cfg("share_title"), "share_content", cfg("share_content"), "share_url", cfg("share_url"));
		on("system/shareaddress", share);
		on("system/shareinfo", share);
		on("system/regionlist", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> g : where("region", "parent_id", r.p("pid")))
				l.add(with(g, "child_count", where("region", "parent_id", g.get("region_id")).size()));
			return rows(l);
		});
		on("system/systemlist", r -> mine(r, "system_msg"));
		on("system/updatesystemstate", r -> {
			get("system_msg", "info_id", r.p("system_id"), "user_id", r.p("user_id")).put("state", "2");
			return ok("操作成功");
		});
		on("system/delsinglesystemusermsg", delete("system_msg", "info_id", "user_id"));
		on("system/emptysystemusermsg", r -> {
			del("system_msg", "user_id", r.p("user_id"));
			return ok("清空成功");
		});
		on("system/adderrorlog", r -> {
			if (r.p("error_info").isEmpty()) throw fail(101, "错误信息为空");
			add("app_error", "error_id", "error_info", r.p("error_info"), "device_type", r.p("device_type"));
			return ok("提交成功");
		});
		on("home/homeinfo", r -> {
			Map<String, String> u = one("user", "user_id", r.p("user_id"));
			if (u != null) set(u, "lng", r.p("lng"), "lat", r.p("lat"), "address", r.p("address"));
			Map<String, String> door = u == null ? null : one("door", "door_id", u.get("default_door_id"));
			String rid = u == null ? "0" : u.get("default_residential_id");
			return obj("defult_model", obj("residential_id", rid, "residential_name", community(rid),
							"door_id", door == null ? "0" : door.get("door_id"), "door_name", door == null ? "" : door.get("door_name")),
					"advert_list", where("advert", "position", "1"),
					"info_count", String.valueOf(where("system_msg", "user_id", r.p("user_id"), "state", "1").size()));
		});
		on("home/userresidentiallist", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (String id : homes(r.p("user_id"))) l.add(get("residential", "residential_id", id));
			return rows(l);
		});
		on("home/editdefaultdoor", r -> {
			set(me(r), "default_residential_id", r.p("residential_id"), "default_door_id", r.p("door_id"));
			return ok("设置成功");
		});
		on("home/doorlist", r -> {
			if (!homes(r.p("user_id")).contains(r.p("residential_id"))) throw fail(101, "暂无数据");
			return rows(where("door", "residential_id", r.p("residential_id")));
		});
		on("home/opendoor", r -> {
			Map<String, String> d = get("door", "door_id", r.p("door_id"));
			if (!homes(me(r).get("user_id")).contains(d.get("residential_id"))) throw fail(101, "您没有该门禁的开门权限");
			return openDoor(r, d);
		});
		on("home/personnelopendoor", r -> {
			if (!"2".equals(me(r).get("role_type"))) throw fail(101, "您没有开门权限");
			Map<String, String> d = one("door", "door_sn", r.p("door_sn"));
			if (d == null) throw fail(101, "门禁编号不存在");
			return openDoor(r, d);
		});
	}

	Object openDoor(Req r, Map<String, String> d) {
		add("open_record", "record_id", "user_id", r.p("user_id"), "door_id", d.get("door_id"),
				"door_name", d.get("door_name"), "residential_name", community(d.get("residential_id")));
		// No door device is reached. Opening a door here only adds an open_record record and
		// prints a line.
		System.out.println("[stand-in] 门禁 " + d.get("door_sn") + " 已开门");
		return ok("开门成功");
	}

	// ---- 用户 ----

	Map<String, String> newUser(Req r, String phone, String pwd, String nick, String head) {
		Map<String, String> u = add("user", "user_id", "login_name", phone, "login_pwd", pwd, "pay_pwd", "", "nick_name", nick, "head_img", head,
				"point", "0", "apply_state", "0", "audit_sate", "0", "customer_tel", cfg("customer_tel"), "role_type", "1",
				"user_fees", "0.00", "total_bonus", "0.00", "device_token", r.p("device_token"), "qq_code", "", "wei_xin_code", "",
				"default_residential_id", "0", "default_door_id", "0");
		u.put("unique_id", u.get("user_id"));
		return u;
	}

	private void user() {
		on("user/verifycode", r -> {
			String phone = r.p("user_tel"), type = r.p("type");
			boolean exists = one("user", "login_name", phone) != null;
			if (("1".equals(type) || "4".equals(type)) && exists) throw fail(101, "该手机号已注册");
			if ("3".equals(type) && !exists) throw fail(101, "该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			// The code is only printed to the console; no text message is sent. The code stays in
			// codes until checkCode accepts it for this phone.
			System.out.println("[短信] " + phone + " 您的验证码是 " + code);
			return ok("验证码已发送");
		});
		on("user/regist", r -> {
			if (one("user", "login_name", r.p("user_tel")) != null) throw fail(101, "该手机号已注册");
			checkCode(r.p("user_tel"), r.p("verify_code"));
			String phone = r.p("user_tel");
			return ok("注册成功", pub(newUser(r, phone, r.p("login_pwd"), "用户" + phone.substring(Math.max(0, phone.length() - 4)), "")));
		});
		on("user/login", r -> {
			Map<String, String> u = one("user", "login_name", r.p("user_tel"), "login_pwd", r.p("login_pwd"));
			if (u == null) throw fail(101, "手机号或密码错误");
			u.put("device_token", r.p("device_token"));
			return ok("登录成功", pub(u));
		});
		on("user/thirdpartylogin", r -> {
			if (r.p("thirdparty_code").isEmpty()) throw fail(101, "第三方授权失败");
			String key = "2".equals(r.p("login_type")) ? "wei_xin_code" : "qq_code";
			Map<String, String> u = one("user", key, r.p("thirdparty_code"));
			if (u == null) (u = newUser(r, "", "", r.p("thirdparty_nickname"), r.p("thirdparty_headimg"))).put(key, r.p("thirdparty_code"));
			u.put("device_token", r.p("device_token"));
			return ok("登录成功", pub(u));
		});
		on("user/forgetpwd", r -> {
			Map<String, String> u = one("user", "login_name", r.p("user_tel"));
			if (u == null) throw fail(101, "该手机号未注册");
			checkCode(r.p("user_tel"), r.p("verify_code"));
			u.put("login_pwd", r.p("login_pwd"));
			return ok("密码重置成功");
		});
		on("user/islogin", r -> {
			Map<String, String> u = one("user", "user_id", r.p("user_id"));
			if (u != null && !u.get("device_token").isEmpty() && !u.get("device_token").equals(r.p("device_token")))
				throw fail(101, "您的账号已在其他设备登录");
			return ok("正常");
		});
		on("user/updatedevicetoken", r -> {
			for (Map<String, String> u : where("user", "device_token", r.p("device_token"))) u.put("device_token", "");
			if (!"0".equals(r.p("user_id"))) me(r).put("device_token", r.p("device_token"));
			return ok("操作成功");
		});
		on("user/userinfo", r -> pub(me(r)));
		on("user/usercenter", r -> pub(me(r)));
		on("user/singleedituserinfo", r -> {
			Map<String, String> u = me(r);
			String key = Map.of("1", "nick_name", "4", "wei_xin_code", "5", "qq_code").get(r.p("modify_type"));
			if (key == null) throw fail(101, "修改类型错误");
			u.put(key, r.p("modify_key"));
			return ok("4".equals(r.p("modify_type")) || "5".equals(r.p("modify_type")) ? "绑定成功" : "修改成功", "");
		});
		on("user/edituserheadimg", r -> {
			if (r.files.get("user_head") == null) throw fail(101, "请选择头像");
			me(r).put("head_img", r.files.get("user_head"));
			return ok("修改成功", obj("head_img", r.files.get("user_head")));
		});
		on("user/editusertel", r -> {
			Map<String, String> u = me(r);
			// 还没有手机号（第三方登录）的用户绑定手机时设置登录密码，换手机号时核对原密码
			boolean bind = u.get("login_name").isEmpty();
			if (!bind && !u.get("login_pwd").equals(r.p("login_pwd"))) throw fail(101, "登录密码错误");
			if (one("user", "login_name", r.p("user_tel")) != null) throw fail(101, "该手机号已注册");
			checkCode(r.p("user_tel"), r.p("verify_code"));
			if (bind) u.put("login_pwd", r.p("login_pwd"));
			u.put("login_name", r.p("user_tel"));
			return ok("绑定成功");
		});
		on("user/editloginpwd", r -> {
			Map<String, String> u = me(r);
			if (!u.get("login_pwd").equals(r.p("old_pwd"))) throw fail(101, "原密码错误");
			u.put("login_pwd", r.p("new_pwd"));
			return ok("修改成功");
		});
		on("user/setpaypwd", r -> {
			Map<String, String> u = me(r);
			if (!u.get("login_pwd").equals(r.p("login_pwd"))) throw fail(101, "登录密码错误");
			checkCode(u.get("login_name"), r.p("verify_code"));
			u.put("pay_pwd", r.p("pay_pwd"));
			return ok("支付密码设置成功");
		});
		on("user/userexpandinfo", r -> {
			Map<String, String> u = me(r);
			if (u.get("real_name") == null) throw fail(101, "暂无数据");
			return pub(u);
		});
		on("user/certification", r -> {
			Map<String, String> u = me(r);
			checkCode(u.get("login_name"), r.p("verify_code"));
			set(u, "real_name", r.p("real_name"), "idnum", r.p("id_num"), "audit_sate", "1", "no_pass_reason", "");
			if (r.files.containsKey("front")) u.put("idcard_front", r.files.get("front"));
			if (r.files.containsKey("back")) u.put("idcard_back", r.files.get("back"));
			return ok("提交成功，请等待审核");
		});
		on("user/merchantapplyinfo", r -> get("merchant_apply", "user_id", r.p("user_id")));
		on("user/editmerchantapplyinfo", r -> {
			Map<String, String> u = me(r);
			Map<String, String> a = one("merchant_apply", "user_id", u.get("user_id"));
			if (a == null) a = add("merchant_apply", "merchant_apply_id");
			fill(a, r).put("no_pass_reason", "");
			u.put("apply_state", "1");
			return ok("提交成功，请等待审核");
		});
		on("user/industrylist", r -> rows(all("industry")));
		on("user/addredadvertapplyinfo", r -> {
			Map<String, String> a = add("red_apply", "red_advert_apply_id", "apply_sn", "R" + System.currentTimeMillis(),
					"total_amount", "0.00", "apply_state", "1", "apply_state_name", "待审核", "contract_url", "");
			fill(a, r);
			return ok("提交成功", obj("red_advert_apply_id", a.get("red_advert_apply_id"), "warn", cfg("advert_warn")));
		});
		on("user/redadvertapplylist", r -> mine(r, "red_apply"));
		on("user/delredadvertapply", delete("red_apply", "red_advert_apply_id"));
		on("user/addfeedback", r -> {
			Map<String, String> f = fill(add("feedback", "feed_back_id"), r);
			files(r, "feedback_gallery", "feed_back_id", f.get("feed_back_id"), "thumb_img", "big_img", "source_img");
			return ok("提交成功，感谢您的反馈");
		});
		on("user/sharereward", r -> {
			Map<String, String> u = me(r);
			u.put("point", String.valueOf((int) num(u.get("point")) + (int) num(cfg("share_point"))));
			return ok("分享成功", obj("point", cfg("share_point")));
		});
	}

	// ---- 钱包 ----

	private void account() {
		on("user/accountlist", r -> page(r, where("user_account", "user_id", r.p("user_id"))));
		on("user/setdefaultaccount", r -> {
			Map<String, String> a = get("user_account", "user_account_id", r.p("user_account_id"));
			for (Map<String, String> o : where("user_account", "user_id", a.get("user_id"))) o.put("is_default", o == a ? "1" : "0");
			return ok("设置成功");
		});
		on("user/deluseraccount", delete("user_account", "user_account_id", "user_id"));
		on("user/adduseraccountinfo", r -> {
			Map<String, String> u = me(r);
			checkCode(u.get("login_name"), r.p("verify_code"));
			boolean first = where("user_account", "user_id", u.get("user_id")).isEmpty();
			if ("1".equals(r.p("is_default"))) for (Map<String, String> o : where("user_account", "user_id", u.get("user_id"))) o.put("is_default", "0");
			add("user_account", "user_account_id", "user_id", u.get("user_id"), "user_account", r.p("user_account"), "account_type", r.p("account_type"),
					"card_master", r.p("card_master"), "bank_name", r.p("bank_name"), "is_default", first ? "1" : r.p("is_default"));
			return ok("添加成功");
		});
		on("user/banklist", r -> page(r, all("bank")));
		on("user/userfees", r -> {
			Map<String, String> u = me(r);
			return obj("user_fees", u.get("user_fees"), "total_bonus", u.get("total_bonus"), "is_set_pay_pwd", u.get("pay_pwd").isEmpty() ? "0" : "1");
		});
		on("withdrwalsfees", r -> obj("user_fees", me(r).get("user_fees")));
		on("user/userfeesanddefault", r -> {
			Map<String, String> u = me(r);
			Map<String, String> a = one("user_account", "user_id", u.get("user_id"), "is_default", "1");
			// 没有默认账户时账户信息为空，由用户在页面上选择
			return obj("account_info", a != null ? a : obj("user_account_id", "", "user_account", "", "account_type", "", "card_master", "", "bank_name", ""), "tip", cfg("withdraw_tip"), "user_fees", u.get("user_fees"), "set_value", cfg("withdraw_rate"),
					"login_name", u.get("login_name"), "is_set_pay_pwd", u.get("pay_pwd").isEmpty() ? "0" : "1");
		});
		on("user/addwithdrawalsapply", r -> {
			Map<String, String> u = me(r);
			Map<String, String> a = get("user_account", "user_account_id", r.p("account_id"), "user_id", u.get("user_id"));
			checkPayPwd(u, r.p("pay_pwd"));
			double amount = num(r.p("withdrawals_amount"));
			if (amount <= 0) throw fail(101, "请输入提现金额");
			// 手续费按 withdraw_rate（百分比）收取，有费率时至少 0.10，与提现金额一起从余额扣除
			double rate = num(cfg("withdraw_rate")) / 100, fee = rate == 0 ? 0 : Math.max(0.1, Math.floor(amount * rate * 100) / 100);
			if (amount + fee > num(u.get("user_fees")) + 1e-9) throw fail(101, "余额不足");
			fees(u, -(amount + fee), "提现", "提现到" + a.get("user_account") + (fee > 0 ? "，手续费" + money(fee) : ""));
			add("withdrawal", "withdrawals_id", "user_id", u.get("user_id"), "withdrawals_amount", money(amount),
					"withdrawals_account", a.get("card_master") + "(" + a.get("user_account") + ")", "deal_state", "0", "deal_str", "待处理",
					"week_day", " 星期" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), "type", a.get("account_type"));
			return ok("提现申请已提交");
		});
		on("user/withdrawalslist", r -> mine(r, "withdrawal"));
		on("user/accountchangefees", r -> mine(r, "fees_log"));
		on("user/rewardsettinglist", r -> all("reward"));
		on("addrecharge", r -> {
			me(r);
			if (num(r.p("recharge_amount")) <= 0) throw fail(101, "请输入充值金额");
			Map<String, String> o = add("recharge", "recharge_id", "order_sn", "C" + System.currentTimeMillis(), "user_id", r.p("user_id"),
					"recharge_amount", r.p("recharge_amount"), "pay_type", r.p("pay_type"), "pay_state", "0");
			return ok("下单成功", online("1".equals(r.p("pay_type")) ? "2" : "3", o.get("order_sn"), r.p("recharge_amount")));
		});
		on("hybridpaycashier", r -> {
			boolean fee = "1".equals(r.p("pay_mark"));
			Map<String, String> o = fee ? get("fee", "pay_sn", r.p("order_sn")) : get("red_apply", "apply_sn", r.p("order_sn"));
			String amount = o.get(fee ? "pay_money" : "total_amount");
			if (fee ? "1".equals(o.get("pay_state")) : !"2".equals(o.get("apply_state"))) throw fail(101, "该订单不需要支付");
			if (!"1".equals(r.p("pay_type"))) return ok("请完成支付", online(r.p("pay_type"), r.p("order_sn"), amount));
			Map<String, String> u = me(r);
			checkPayPwd(u, r.p("pay_pwd"));
			if (num(amount) > num(u.get("user_fees"))) throw fail(101, "余额不足");
			fees(u, -num(amount), fee ? "物业缴费" : "广告费用", r.p("order_sn"));
			if (fee) set(o, "pay_state", "1", "pay_time", now(), "pay_type", "余额支付", "pay_user_id", u.get("user_id"));
			else set(o, "apply_state", "3", "apply_state_name", "已付款");
			return ok("支付成功");
		});
	}

	// ---- 物业 ----

	Map<String, Object> feeOut(Map<String, String> f, String uid) {
		Map<String, String> c = get("pay_class", "pay_class_id", f.get("pay_class_id"));
		Map<String, String> p = one("property_cert", "user_id", uid, "residential_id", f.get("residential_id"), "house_num", f.get("house_num"));
		return with(f, "residential_name", community(f.get("residential_id")), "owner_name", p == null ? "" : p.get("owner_name"),
				"pay_class_img", c.get("pay_class_img"), "pay_class_name", c.get("pay_class_name"));
	}

	private void property() {
		on("property/payclasslist", r -> {
			Map<String, String> u = me(r);
			Set<String> h = homes(u.get("user_id"));
			String rid = h.contains(u.get("default_residential_id")) || h.isEmpty() ? u.get("default_residential_id") : h.iterator().next();
			return obj("residential_id", rid, "residential_name", community(rid), "pay_class_list", all("pay_class"));
		});
		on("property/nopaylist", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> f : where("fee", "pay_state", "0")) {
				if (one("property_cert", "user_id", r.p("user_id"), "apply_state", "2", "residential_id", f.get("residential_id"), "house_num", f.get("house_num")) == null) continue;
				if (("0".equals(r.p("residential_id")) || r.p("residential_id").equals(f.get("residential_id")))
						&& ("0".equals(r.p("pay_class_id")) || r.p("pay_class_id").equals(f.get("pay_class_id"))))
					l.add(feeOut(f, r.p("user_id")));
			}
			return page(r, l);
		});
		on("property/payrecordlist", r -> {
			Map<String, List<Object>> months = new LinkedHashMap<>();
			for (Map<String, String> f : newest(where("fee", "pay_user_id", r.p("user_id"))))
				if (f.get("house_num").contains(r.p("house_num")))
					months.computeIfAbsent(f.get("pay_time").substring(0, 7), k -> new ArrayList<>()).add(feeOut(f, r.p("user_id")));
			List<Object> l = new ArrayList<>();
			months.forEach((m, list) -> l.add(obj("add_time", m, "pay_record_list", list)));
			return page(r, l);
		});
		on("property/payrecordinfo", r -> {
			Map<String, String> f = get("fee", "pay_id", r.p("pay_id"));
			return with(feeOut(f, f.get("pay_user_id")), "pay_state", "1".equals(f.get("pay_state")) ? "已缴费" : "未缴费");
		});
		on("property/noticelist", r -> page(r, notices(r)));
		on("property/noticetoplist", r -> {
			List<Object> l = notices(r);
			return rows(l.subList(0, Math.min(5, l.size())));
		});
		on("property/noticeinfo", r -> {
			Map<String, String> n = get("notice", "notice_id", r.p("notice_id"));
			return with(n, "residential_name", community(n.get("residential_id")));
		});
		on("property/opendoorrecordlist", r -> mine(r, "open_record"));
		on("property/delopendoorrecord", delete("open_record", "record_id"));
		on("property/userpropertylist", r -> page(r, joinCommunity(newest(where("property_cert", "user_id", r.p("user_id"))))));
		on("property/residentiallist", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> c : all("residential")) if (c.get("residential_name").contains(r.p("key_words"))) l.add(c);
			return page(r, l);
		});
		on("property/delpropertycert", delete("property_cert", "property_cert_id"));
		on("property/propertycertinfo", r -> {
			Map<String, String> p = get("property_cert", "property_cert_id", r.p("property_cert_id"));
			return with(p, "residential_name", community(p.get("residential_id")), "property_name", community(p.get("residential_id")));
		});
		on("property/addpropertycertinfo", r -> {
			me(r);
			get("residential", "residential_id", r.p("residential_id"));
			Map<String, String> p = "0".equals(r.p("property_cert_id")) || r.p("property_cert_id").isEmpty()
					? add("property_cert", "property_cert_id", "idcard_img", "", "idcard_back_img", "")
					: get("property_cert", "property_cert_id", r.p("property_cert_id"));
			fill(p, r).putAll(r.files);
			set(p, "apply_state", "1", "no_pass_reason", "");
			return ok("提交成功，请等待审核");
		});
		on("property/phonelist", r -> page(r, joinCommunity(inHomes("phone", r.p("user_id")))));
		on("property/repairclasslist", r -> rows(all("repair_class")));
		on("property/repairlist", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> p : newest(where("repair", "user_id", r.p("user_id"))))
				l.add(with(p, "repair_class_name", get("repair_class", "repair_class_id", p.get("repair_class_id")).get("repair_class_name")));
			return page(r, l);
		});
		on("property/addrepairinfo", r -> {
			me(r);
			get("repair_class", "repair_class_id", r.p("repair_class_id"));
			Map<String, String> p = fill(add("repair", "repair_id", "repair_state", "0"), r);
			files(r, "repair_gallery", "repair_id", p.get("repair_id"), "thumb_img", "big_img", "source_img");
			return ok("提交成功");
		});
		on("property/delrepair", r -> {
			del("repair", "repair_id", r.p("repair_id"));
			del("repair_gallery", "repair_id", r.p("repair_id"));
			return ok("删除成功");
		});
		on("property/familylist", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> f : newest(where("family", "user_id", r.p("user_id"), "is_del", r.p("is_del")))) {
				Map<String, String> u = one("user", "login_name", f.get("telphone"));
				l.add(with(f, "head_img", u == null ? "" : u.get("head_img")));
			}
			return page(r, l);
		});
		on("property/invitefamily", r -> {
			Map<String, String> u = me(r);
			if (u.get("login_name").equals(r.p("telphone"))) throw fail(101, "不能邀请自己");
			if (one("family", "user_id", u.get("user_id"), "telphone", r.p("telphone"), "is_del", "0") != null) throw fail(101, "该家人已邀请");
			add("family", "family_id", "user_id", u.get("user_id"), "family_name", r.p("family_name"), "telphone", r.p("telphone"), "is_del", "0", "del_time", "");
			return ok("邀请成功");
		});
		on("property/delfamily", r -> {
			set(get("family", "family_id", r.p("family_id")), "is_del", "1", "del_time", now());
			return ok("删除成功");
		});
	}

	List<Object> notices(Req r) {
		return joinCommunity(newest(inHomes("notice", r.p("user_id"))));
	}

	/** 记录加上所属小区的名称。 */
	List<Object> joinCommunity(List<Map<String, String>> l) {
		List<Object> o = new ArrayList<>();
		for (Map<String, String> rec : l) o.add(with(rec, "residential_name", community(rec.get("residential_id"))));
		return o;
	}

	// ---- 红包广告 ----

	Map<String, Object> redItem(Map<String, String> red, String uid) {
		Map<String, String> rc = one("red_receive", "red_id", red.get("red_id"), "user_id", uid);
		Map<String, String> c = one("red_collect", "red_id", red.get("red_id"), "user_id", uid);
		return with(red, "is_receive", rc == null ? "0" : rc.get("state"), "is_collect", c == null ? "0" : "1",
				"collect_id", c == null ? "" : c.get("collect_id"),
				"is_appointment", one("red_appointment", "red_id", red.get("red_id"), "user_id", uid) == null ? "0" : "1",
				"receive_percent", (int) (100 * num(red.get("receive_num")) / Math.max(1, num(red.get("total_num")))),
				"share_url", "/page/red/" + red.get("red_id"), "detail_url", "/page/red/" + red.get("red_id"));
	}

	List<Object> reds(Collection<Map<String, String>> l, String uid) {
		List<Object> o = new ArrayList<>();
		for (Map<String, String> red : l) o.add(redItem(red, uid));
		return o;
	}

	/** 离请求的位置 lat、lng 由近到远。 */
	static List<Map<String, String>> near(Req r, List<Map<String, String>> l) {
		List<Map<String, String>> c = new ArrayList<>(l);
		c.sort(java.util.Comparator.comparingDouble(m -> Math.hypot(num(m.get("lat")) - num(r.p("lat")), num(m.get("lng")) - num(r.p("lng")))));
		return c;
	}

	private void red() {
		on("red/redadverthome", r -> {
			Map<String, String> rec = one("red", "is_recommend", "1");
			return obj("recommand_info", rec == null ? obj() : obj("red_id", rec.get("red_id"), "recomend_img", rec.get("recomend_img")),
					"advert_list", where("advert", "position", "2"), "red_list", slice(r, reds(near(r, all("red")), r.p("user_id"))));
		});
		on("red/redadvertlabellist", r -> rows(all("red_label")));
		on("red/redadvertlist", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> red : all("red"))
				if (red.get("red_advert_title").contains(r.p("key_words")) && red.get("red_advert_labels").contains(r.p("advert_label"))) l.add(red);
			return page(r, reds(near(r, l), r.p("user_id")));
		});
		on("red/redadvertinfo", r -> {
			Map<String, String> red = get("red", "red_id", r.p("red_id"));
			red.put("visit_num", String.valueOf((int) num(red.get("visit_num")) + 1));
			Map<String, String> q = one("red_question", "red_id", red.get("red_id"));
			Map<String, Object> qi = q == null ? obj() : with(q, "option_list", where("red_option", "red_question_id", q.get("red_question_id")));
			qi.remove("answer");
			return obj("red_advert_info", redItem(red, r.p("user_id")), "red_gallery_list", where("red_gallery", "red_id", red.get("red_id")),
					"red_question_info", qi);
		});
		on("red/collectupdate", r -> {
			me(r);
			get("red", "red_id", r.p("red_id"));
			return toggle(r, "red_collect", "collect_id", "收藏", "red_id", r.p("red_id"), "user_id", r.p("user_id"));
		});
		on("red/addquestionanswer", r -> {
			Map<String, String> u = me(r);
			Map<String, String> red = get("red", "red_id", r.p("red_id"));
			Map<String, String> q = get("red_question", "red_question_id", r.p("red_question_id"), "red_id", r.p("red_id"));
			if (one("red_receive", "red_id", r.p("red_id"), "user_id", u.get("user_id")) != null) throw fail(101, "您已参与过该红包");
			if (num(red.get("receive_num")) >= num(red.get("total_num"))) throw fail(101, "红包已被领完");
			boolean right = q.get("answer").equals(r.p("answer"));
			add("red_receive", "red_receive_id", "red_id", r.p("red_id"), "user_id", u.get("user_id"), "state", right ? "1" : "2",
					"receive_amount", right ? red.get("receive_amount") : "0.00");
			if (!right) return new Ans(103, "回答错误，不能领取该红包", null);
			red.put("receive_num", String.valueOf((int) num(red.get("receive_num")) + 1));
			fees(u, num(red.get("receive_amount")), "领取红包", red.get("red_advert_title"));
			u.put("total_bonus", money(num(u.get("total_bonus")) + num(red.get("receive_amount"))));
			return ok("回答正确", obj("head_img", red.get("head_img"), "company_name", red.get("company_name"),
					"advert_word", red.get("advert_word"), "receive_amount", red.get("receive_amount")));
		});
		on("red/addappointmentinfo", r -> {
			me(r);
			get("red", "red_id", r.p("red_id"));
			if (one("red_appointment", "red_id", r.p("red_id"), "user_id", r.p("user_id")) != null) throw fail(101, "您已预约过");
			add("red_appointment", "appointment_id", "red_id", r.p("red_id"), "user_id", r.p("user_id"), "real_name", r.p("real_name"), "tel", r.p("tel"));
			return ok("预约成功");
		});
		on("red/appointmentlist", r -> page(r, joinUser(newest(where("red_appointment", "red_id", r.p("red_id"))))));
		on("red/receivelist", r -> page(r, joinUser(newest(where("red_receive", "red_id", r.p("red_id"), "state", "1")))));
		on("red/collectlist", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> c : newest(where("red_collect", "user_id", r.p("user_id")))) l.add(get("red", "red_id", c.get("red_id")));
			return page(r, reds(l, r.p("user_id")));
		});
		on("red/userredadvertlist", r -> page(r, reds(newest(where("red", "user_id", r.p("user_id"))), r.p("user_id"))));
	}

	List<Object> joinUser(List<Map<String, String>> l) {
		List<Object> o = new ArrayList<>();
		for (Map<String, String> rec : l) o.add(with(rec, "nick_name", nick(rec.get("user_id")), "head_img", head(rec.get("user_id"))));
		return o;
	}

	// ---- 话题 ----

	Map<String, Object> topicOut(Map<String, String> t, String uid) {
		String id = t.get("topic_id");
		List<Map<String, String>> g = where("topic_gallery", "topic_id", id);
		return with(t, "topic_img", g.isEmpty() ? "" : g.get(0).get("topic_thumb_img"), "topic_gallery", g,
				"nick_name", nick(t.get("user_id")), "user_image", head(t.get("user_id")), "publish_time", t.get("add_time"),
				"praise_count", where("praise", "type", "0", "key_id", id).size(), "comment_count", where("comment", "topic_id", id).size(),
				"is_praise", one("praise", "type", "0", "key_id", id, "user_id", uid) == null ? "0" : "1",
				"is_collect", one("topic_collect", "topic_id", id, "user_id", uid) == null ? "0" : "1",
				"link_url", "/page/topic/" + id, "share_title", t.get("topic_title"), "share_content", cfg("share_content"), "share_url", "/page/topic/" + id);
	}

	Map<String, Object> commentOut(Map<String, String> c, String uid) {
		List<Object> replies = new ArrayList<>();
		for (Map<String, String> re : where("comment", "post_id", c.get("comment_id")))
			replies.add(with(re, "nick_name", nick(re.get("user_id")), "p_nick_name", nick(re.get("puser_id")),
					"comment_nick_name", nick(re.get("user_id")), "pcomment_nick_name", nick(re.get("puser_id"))));
		return with(c, "user_image", head(c.get("user_id")), "nick_name", nick(c.get("user_id")), "comment_reply_list", replies,
				"praise_count", where("praise", "type", "1", "key_id", c.get("comment_id")).size(),
				"is_praise", one("praise", "type", "1", "key_id", c.get("comment_id"), "user_id", uid) == null ? "0" : "1");
	}

	/** 话题（type 0）或评论（type 1）的作者；type 2 为评论所属的话题。 */
	String owner(String type, String key) {
		Map<String, String> m = "0".equals(type) ? one("topic", "topic_id", key) : one("comment", "comment_id", key);
		return m == null ? "" : m.get("2".equals(type) ? "topic_id" : "user_id");
	}

	private void topic() {
		on("topic/topicclasslist", r -> {
			List<Object> l = new ArrayList<>(all("topic_class"));
			if ("1".equals(r.p("mark"))) l.add(0, obj("topic_class_id", "0", "topic_class_name", "全部"));
			return rows(l);
		});
		on("topic/topiclist", r -> {
			List<Object> top = new ArrayList<>(), rest = new ArrayList<>();
			for (Map<String, String> t : newest(all("topic")))
				if (("0".equals(r.p("topic_class_id")) || r.p("topic_class_id").equals(t.get("topic_class_id")))
						&& (t.get("topic_title") + t.get("topic_content")).contains(r.p("key_words")))
					("1".equals(t.get("is_top")) ? top : rest).add(topicOut(t, r.p("user_id")));
			top.addAll(rest);
			return page(r, top);
		});
		on("topic/addtopicinfo", r -> {
			me(r);
			get("topic_class", "topic_class_id", r.p("topic_class_id"));
			Map<String, String> t = fill(add("topic", "topic_id", "visit_count", "0", "is_top", "0", "is_advert", "0"), r);
			files(r, "topic_gallery", "topic_id", t.get("topic_id"), "topic_thumb_img", "topic_big_img", "topic_source_img");
			return ok("发布成功");
		});
		on("topic/topicdetail", r -> {
			Map<String, String> t = get("topic", "topic_id", r.p("topic_id"));
			if ("1".equals(r.p("page"))) t.put("visit_count", String.valueOf((int) num(t.get("visit_count")) + 1));
			List<Object> l = new ArrayList<>();
			for (Map<String, String> c : newest(where("comment", "topic_id", t.get("topic_id"), "post_id", "0"))) l.add(commentOut(c, r.p("user_id")));
			return with(topicOut(t, r.p("user_id")), "topic_comment_list", slice(r, l));
		});
		on("topic/deletetopic", r -> {
			get("topic", "topic_id", r.p("topic_id"), "user_id", r.p("user_id"));
			del("topic", "topic_id", r.p("topic_id"));
			del("comment", "topic_id", r.p("topic_id"));
			del("topic_collect", "topic_id", r.p("topic_id"));
			del("topic_gallery", "topic_id", r.p("topic_id"));
			return ok("删除成功");
		});
		on("topic/delreply", r -> {
			Map<String, String> c = get("comment", "comment_id", r.p("comment_id"));
			if (!r.p("user_id").equals(c.get("user_id")) && !r.p("user_id").equals(owner("0", c.get("topic_id")))) throw fail(101, "只能删除自己的评论");
			del("comment", "comment_id", c.get("comment_id"));
			del("comment", "post_id", c.get("comment_id"));
			return ok("删除成功");
		});
		on("topic/praiseupdate", r -> {
			me(r);
			if (owner(r.p("type"), r.p("key_id")).isEmpty()) throw fail(101, "数据不存在");
			return toggle(r, "praise", "praise_id", "点赞", "type", r.p("type"), "key_id", r.p("key_id"), "user_id", r.p("user_id"));
		});
		on("topic/collectupdate", r -> {
			me(r);
			get("topic", "topic_id", r.p("topic_id"));
			return toggle(r, "topic_collect", "collect_id", "收藏", "topic_id", r.p("topic_id"), "user_id", r.p("user_id"));
		});
		on("topic/topiccomment", r -> {
			me(r);
			get("topic", "topic_id", r.p("topic_id"));
			if (r.p("content").trim().isEmpty()) throw fail(101, "请输入评论内容");
			add("comment", "comment_id", "topic_id", r.p("topic_id"), "user_id", r.p("user_id"), "content", r.p("content"),
					"post_id", r.p("post_id").isEmpty() ? "0" : r.p("post_id"), "puser_id", r.p("puser_id").isEmpty() ? "0" : r.p("puser_id"));
			return ok("评论成功");
		});
		on("topic/addtopicreportinfo", r -> {
			me(r);
			if (owner(r.p("topic_report_type"), r.p("key_id")).isEmpty()) throw fail(101, "数据不存在");
			fill(add("topic_report", "report_id"), r);
			return ok("举报成功");
		});
		on("topic/usertopiclist", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> t : newest(where("topic", "user_id", r.p("user_id")))) l.add(topicOut(t, r.p("user_id")));
			return page(r, l);
		});
		on("topic/topiccollectlist", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> c : newest(where("topic_collect", "user_id", r.p("user_id")))) {
				Map<String, String> t = get("topic", "topic_id", c.get("topic_id"));
				Map<String, String> cls = one("topic_class", "topic_class_id", t.get("topic_class_id"));
				Map<String, Object> o = topicOut(t, r.p("user_id"));
				l.add(with(o, "collect_id", c.get("collect_id"), "collect_time", c.get("add_time"), "content", t.get("topic_content"),
						"thumb_img", o.get("topic_img"), "topic_class_name", cls == null ? "" : cls.get("topic_class_name")));
			}
			return page(r, l);
		});
		// 与我有关的：别人对我的话题的评论、对我的回复，以及别人给我的话题/评论点的赞
		on("topic/topiccommentlist", r -> {
			String uid = r.p("user_id");
			List<Map<String, String>> events = new ArrayList<>();
			for (Map<String, String> c : all("comment"))
				if (!uid.equals(c.get("user_id")) && (uid.equals(c.get("puser_id")) || "0".equals(c.get("post_id")) && uid.equals(owner("0", c.get("topic_id")))))
					events.add(c);
			for (Map<String, String> p : all("praise"))
				if (!uid.equals(p.get("user_id")) && uid.equals(owner(p.get("type"), p.get("key_id")))) events.add(p);
			events.sort((a, b) -> b.get("add_time").compareTo(a.get("add_time")));
			List<Object> l = new ArrayList<>();
			for (Map<String, String> e : events) {
				boolean praise = e.containsKey("praise_id");
				String tid = !praise ? e.get("topic_id") : "0".equals(e.get("type")) ? e.get("key_id") : owner("2", e.get("key_id"));
				Map<String, Object> t = topicOut(get("topic", "topic_id", tid), uid);
				Map<String, Object> out = praise ? with(e, "content", "") : commentOut(e, uid);
				if (!praise) out.put("comment_list", out.remove("comment_reply_list"));
				l.add(with(out, "topic_id", tid, "user_image", head(e.get("user_id")), "comment_nick_name", nick(e.get("user_id")), "publish_user_name", t.get("nick_name"),
						"topic_content", t.get("topic_content"), "publish_time", e.get("add_time"), "is_praise", praise ? "1" : "0",
						"thumb_img", t.get("topic_img"), "post_id", praise ? "" : "0".equals(e.get("post_id")) ? e.get("comment_id") : e.get("post_id")));
			}
			return page(r, l);
		});
	}
}
