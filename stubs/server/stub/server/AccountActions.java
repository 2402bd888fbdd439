/*
 * Stand-in for the app's server (not part of the app): the account actions. Table "users" keeps the
 * accounts (uid, user = phone, password, token, nickname, sex, province, city, area, desc, birthday,
 * headImg), "binds" the QQ/Sina bindings (id, uid, platform, third_id, access_token), "codes" the
 * verification codes sent by check, "feedbacks" what feedBack received. remSale answers offers from
 * table "sales".
 */
package stub.server;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountActions {

	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		s.action("login", r -> {
			if ("2".equals(r.param("type"))) {
				JSONObject bind = bind(s, r.param("platform"), r.param("third_id"));
				if (bind == null) return StubServer.reply("206", "账号未绑定", null);
				return StubServer.ok(session(s, s.find("users", "uid", bind.getString("uid")), "curUid"));
			}
			JSONObject user = s.find("users", "user", String.valueOf(r.param("user")));
			if (user == null) return StubServer.fail("用户不存在");
			if (!user.getString("password").equals(r.param("password"))) return StubServer.fail("密码错误");
			return StubServer.ok(session(s, user, "curUid"));
		});
		s.action("check", r -> {
			String mobile = r.param("mobile");
			if (mobile == null || !mobile.matches("1[0-9]{10}")) return StubServer.fail("手机号格式不正确");
			String code = String.valueOf(1000 + RANDOM.nextInt(9000));
			JSONObject row = s.find("codes", "mobile", mobile);
			if (row == null) s.table("codes").put(row = new JSONObject().put("mobile", mobile));
			row.put("code", code);
			JSONObject out = new JSONObject(StubServer.ok(null));
			out.getJSONObject("header").put("verify_code", code);
			return out.toString();
		});
		s.action("register", r -> {
			String mobile = String.valueOf(r.param("user"));
			JSONObject code = s.find("codes", "mobile", mobile);
			if (code == null || !code.getString("code").equals(r.param("check"))) return StubServer.fail("验证码不正确");
			String password = r.param("password");
			if (password == null || password.isEmpty()) return StubServer.fail("密码不能为空");
			String thirdId = r.param("third_id");
			JSONObject user = s.find("users", "user", mobile);
			if (user != null && thirdId == null) return StubServer.fail("该手机号已注册");
			if (user != null && !user.getString("password").equals(password)) return StubServer.fail("密码错误");
			if (user == null) {
				user = new JSONObject().put("uid", s.newId("users")).put("user", mobile).put("password", password)
						.put("nickname", "").put("sex", "").put("province", "").put("city", "").put("area", "")
						.put("desc", "").put("birthday", "").put("headImg", "");
				s.table("users").put(user);
			}
			if (thirdId != null) {
				String error = addBind(s, user, r);
				if (error != null) return StubServer.fail(error);
			}
			remove(s.table("codes"), code);
			return StubServer.ok(session(s, user, "uid"));
		});
		s.action("updateMyInfo", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			for (String field : new String[] {"sex", "desc", "birthday", "province", "city", "area"}) {
				if (r.param(field) != null) user.put(field, r.param(field));
			}
			if (r.param("nickName") != null) user.put("nickname", r.param("nickName"));
			return StubServer.ok(null);
		});
		s.action("headPicUpload", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			byte[] image = r.files.get("uploadedfile");
			if (image == null || image.length == 0) return StubServer.fail("没有图片");
			String name = r.fileNames.get("uploadedfile");
			String path = s.storeFile(image, name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
			user.put("headImg", path);
			return new JSONObject().put("imgUrl", path).toString();
		});
		s.action("myBind", r -> {
			JSONObject user = s.userByToken(r);
			return user == null ? StubServer.fail("请先登录") : StubServer.ok(binds(s, user));
		});
		s.action("addBind", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String error = addBind(s, user, r);
			return error != null ? StubServer.fail(error) : StubServer.ok(binds(s, user));
		});
		s.action("delBind", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			JSONObject bind = s.find("binds", "id", String.valueOf(r.param("id")));
			if (bind == null || !bind.getString("uid").equals(user.getString("uid"))) return StubServer.fail("没有这个绑定");
			remove(s.table("binds"), bind);
			return StubServer.ok(null);
		});
		s.action("updatePwd", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String pwd = r.param("pwd");
			if (pwd == null || pwd.isEmpty()) return StubServer.fail("密码不能为空");
			user.put("password", pwd);
			return StubServer.ok(session(s, user, "uid"));
		});
		s.action("feedBack", r -> {
			String text = r.param("feedback");
			if (text == null || text.trim().isEmpty()) return StubServer.fail("请输入意见");
			JSONObject user = s.userByToken(r);
			s.table("feedbacks").put(new JSONObject().put("uid", user == null ? "" : user.getString("uid")).put("feedback", text));
			return StubServer.ok(null);
		});
		s.action("remSale", r -> {
			JSONArray sales = s.table("sales");
			int from = Math.max(0, intParam(r, "from", 0));
			int limit = intParam(r, "limit", 10);
			JSONArray items = new JSONArray();
			for (int i = from; i < sales.length() && i < from + limit; i++) {
				JSONObject sale = sales.getJSONObject(i);
				JSONObject item = new JSONObject();
				for (String f : new String[] {"id", "name", "shop_price", "market_price", "sale_img"}) item.put(f, sale.optString(f));
				items.put(new JSONObject().put("item", item));
			}
			return StubServer.ok(new JSONObject().put("ItemList", items));
		});
	}

	/** Gives the user a new token; the body holds it and the user's id under uidKey. */
	private static JSONObject session(StubServer s, JSONObject user, String uidKey) throws Exception {
		String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + s.newId("tokens");
		user.put("token", token);
		return new JSONObject().put("token", token).put(uidKey, user.getString("uid"));
	}

	private static JSONObject bind(StubServer s, String platform, String thirdId) {
		JSONArray rows = s.table("binds");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row.optString("platform").equals(platform) && row.optString("third_id").equals(thirdId)) return row;
		}
		return null;
	}

	/** Binds the request's third-party account to the user; an error text, or null when bound. */
	private static String addBind(StubServer s, JSONObject user, Request r) throws Exception {
		String platform = r.param("platform");
		String thirdId = r.param("third_id");
		if (thirdId == null || thirdId.isEmpty() || !("qq".equals(platform) || "sina".equals(platform))) return "授权信息不全";
		JSONObject other = bind(s, platform, thirdId);
		if (other != null && !other.getString("uid").equals(user.getString("uid"))) return "该账号已绑定其他用户";
		JSONObject own = own(s, user, platform);
		if (own != null) remove(s.table("binds"), own);
		s.table("binds").put(new JSONObject().put("id", s.newId("binds")).put("uid", user.getString("uid"))
				.put("platform", platform).put("third_id", thirdId).put("access_token", String.valueOf(r.param("access_token"))));
		return null;
	}

	private static JSONObject own(StubServer s, JSONObject user, String platform) {
		JSONArray rows = s.table("binds");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row.optString("uid").equals(user.optString("uid")) && row.optString("platform").equals(platform)) return row;
		}
		return null;
	}

	/** {"qq":{"id":..},"sina":{"id":..},"mobile":..}; an unbound platform has id "". */
	private static JSONObject binds(StubServer s, JSONObject user) throws Exception {
		JSONObject out = new JSONObject().put("mobile", user.getString("user"));
		for (String platform : new String[] {"qq", "sina"}) {
			JSONObject own = own(s, user, platform);
			out.put(platform, new JSONObject().put("id", own == null ? "" : own.getString("id")));
		}
		return out;
	}

	private static void remove(JSONArray rows, JSONObject row) {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.opt(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	private static int intParam(Request r, String name, int fallback) {
		try {
			return Integer.parseInt(r.param(name));
		} catch (Exception e) {
			return fallback;
		}
	}
}
