/*
 * Stand-in for the app's server (not part of the app): doctor bookings and special offers.
 * Table "sales" (seed/order.json) holds the offers; "registrations" and "sale_registrations" keep
 * the bookings taken since the last reset. Doctors and hospitals come from the "doctors" and
 * "hospitals" tables, the booking user from "users" (by token), related posts from "posts".
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderActions {

	static void register(final StubServer s) {
		s.action("addSkinRegistration", r -> addRegistration(s, r));
		s.action("myRegistrationOkDoctor", r -> ok(mine(s, "registrations", r), true));
		s.action("delRegistration", r -> delete(s, "registrations", r.param("id"), null));
		s.action("getSaleList", r -> saleList(s, r));
		s.action("getSaleInfo", r -> saleInfo(s, r.param("id")));
		s.action("saleRegistration", r -> addSaleRegistration(s, r));
		s.action("saleRegistrationList", r -> ok(mine(s, "sale_registrations", r), false));
		s.action("delSaleRegistration", r -> delete(s, "sale_registrations", r.param("id"), r.param("uid")));
	}

	/** The app's own phone rule (1, then 3, 5 or 8, then nine digits). */
	private static boolean validPhone(String phone) {
		return phone != null && phone.matches("^1[358][0-9]{9}$");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Checks what every booking needs; null when it may be taken, else the refusal. */
	private static String refusal(JSONObject user, String name, String phone, String time) {
		if (user == null) return StubServer.fail("请先登录");
		if (empty(name)) return StubServer.fail("请填写预约人姓名");
		if (!validPhone(phone)) return StubServer.fail("手机号码格式不正确");
		if (time == null || !time.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}")) return StubServer.fail("请选择预约时间");
		return null;
	}

	/** A booking time as a date-time column keeps it: "yyyy-MM-dd HH:mm", the hour zero-padded. */
	private static String dateTime(String time) {
		return time.replaceFirst(" (\\d):", " 0$1:");
	}

	private static Object addRegistration(StubServer s, Request r) throws Exception {
		JSONObject user = s.userByToken(r);
		String refused = refusal(user, r.param("username"), r.param("mobile"), r.param("see_time"));
		if (refused != null) return refused;
		JSONObject doctor = s.find("doctors", "uid", String.valueOf(r.param("doctor")));
		if (doctor == null) return StubServer.fail("请选择医生");
		JSONObject row = new JSONObject();
		row.put("id", s.newId("registrations"));
		row.put("uid", user.optString("uid"));
		row.put("username", r.param("username"));
		row.put("sex", String.valueOf(r.param("sex")));
		row.put("mobile", r.param("mobile"));
		row.put("doctor", doctor.optString("uid"));
		row.put("docname", doctor.optString("name"));
		row.put("see_time", dateTime(r.param("see_time")));
		row.put("office", String.valueOf(r.param("office")));
		row.put("hospital_name", doctor.optString("hospital_name"));
		row.put("hos_address", doctor.optString("hos_address"));
		row.put("address", String.valueOf(r.param("address")));
		s.table("registrations").put(row);
		return StubServer.reply("200", "操作成功", new JSONObject().put("id", row.get("id")));
	}

	private static Object addSaleRegistration(StubServer s, Request r) throws Exception {
		JSONObject user = s.userByToken(r);
		String refused = refusal(user, r.param("username"), r.param("phone"), r.param("time"));
		if (refused != null) return refused;
		JSONObject sale = s.find("sales", "id", String.valueOf(r.param("sale_id")));
		if (sale == null) return StubServer.fail("特卖不存在");
		JSONObject hospital = s.find("hospitals", "hospital_uid", sale.optString("hospital_id"));
		JSONObject row = new JSONObject();
		row.put("id", s.newId("sale_registrations"));
		row.put("uid", user.optString("uid"));
		row.put("username", r.param("username"));
		row.put("sex", String.valueOf(r.param("sex")));
		row.put("phone", r.param("phone"));
		row.put("sale_id", sale.optString("id"));
		row.put("time", dateTime(r.param("time")));
		row.put("p_id", String.valueOf(r.param("p_id")));
		row.put("p_name", String.valueOf(r.param("p_name")));
		row.put("name", sale.optString("name"));
		row.put("shop_price", sale.optString("shop_price"));
		row.put("hos_name", hospital == null ? "" : hospital.optString("name"));
		row.put("address", hospital == null ? "" : hospital.optString("address"));
		s.table("sale_registrations").put(row);
		return StubServer.reply("200", "操作成功", new JSONObject().put("id", row.get("id")));
	}

	/** The uid's bookings, newest first, from offset "from", "limit" of them. */
	private static JSONArray mine(StubServer s, String table, Request r) {
		String uid = String.valueOf(r.param("uid"));
		JSONArray rows = s.table(table);
		JSONArray own = new JSONArray();
		for (int i = rows.length() - 1; i >= 0; i--) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && uid.equals(row.optString("uid"))) own.put(row);
		}
		return slice(own, intParam(r, "from", 0), intParam(r, "limit", 10));
	}

	private static String ok(JSONArray items, boolean wrapped) throws Exception {
		return StubServer.ok(wrapped ? new JSONObject().put("ItemList", items) : items);
	}

	private static Object delete(StubServer s, String table, String id, String uid) {
		JSONArray rows = s.table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && row.optString("id").equals(id) && (uid == null || uid.equals(row.optString("uid")))) {
				rows.remove(i);
				return StubServer.ok(null);
			}
		}
		return StubServer.fail("删除失败");
	}

	private static Object saleList(StubServer s, Request r) throws Exception {
		String region = r.param("reg_id");
		String category = r.param("cate_id");
		JSONArray rows = s.table("sales");
		JSONArray matching = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject sale = rows.getJSONObject(i);
			if (!empty(region) && !region.equals(sale.optString("province"))) continue;
			if (!empty(category) && !category.equals(sale.optString("cate_id"))) continue;
			JSONObject item = new JSONObject();
			for (String key : new String[] { "id", "shop_price", "market_price", "sale_img", "name", "province" }) {
				item.put(key, sale.optString(key));
			}
			item.put("posts_num", String.valueOf(posts(s, sale).length()));
			matching.put(item);
		}
		int from = intParam(r, "from", 0);
		JSONArray items = slice(matching, from, intParam(r, "limit", 10));
		if (items.length() == 0 && from > 0) return StubServer.reply("200", "没有更多", null);
		return StubServer.ok(new JSONObject().put("ItemList", items));
	}

	private static Object saleInfo(StubServer s, String id) throws Exception {
		JSONObject sale = s.find("sales", "id", String.valueOf(id));
		if (sale == null) return StubServer.fail("特卖不存在");
		JSONObject info = new JSONObject();
		for (String key : new String[] { "id", "shop_price", "number", "market_price", "sale_img", "name", "sale_desc",
				"special_tips", "hospital_id", "start_time", "end_time", "public_time" }) {
			info.put(key, sale.optString(key));
		}
		JSONObject hospital = s.find("hospitals", "hospital_uid", sale.optString("hospital_id"));
		info.put("hospital_name", hospital == null ? "" : hospital.optString("name"));
		info.put("hospital_img", hospital == null ? "" : "http://www.clinic.example/" + hospital.optString("headimg"));

		JSONArray doctors = new JSONArray();
		JSONArray ids = sale.optJSONArray("doctor_ids");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject d = s.find("doctors", "uid", ids.optString(i));
			if (d == null) continue;
			JSONObject doctor = new JSONObject();
			for (String key : new String[] { "uid", "hospital_id", "hospital_name", "name", "answers", "good_at", "desc",
					"doctor_jobs" }) {
				doctor.put(key, d.optString(key));
			}
			// the app prefixes its image host to headimg, so only the avatar's path is sent
			doctor.put("headimg", d.optString("avatar").replaceFirst("^[a-z]+://[^/]+/", ""));
			doctor.put("office_id", d.optString("office"));
			doctor.put("office_name", d.optString("office_name"));
			doctors.put(doctor);
		}
		info.put("doctor_info", doctors);

		JSONArray posts = posts(s, sale);
		info.put("posts_num", String.valueOf(posts.length()));
		info.put("posts_info", posts.length() == 0 ? JSONObject.NULL : posts);

		JSONArray projects = new JSONArray();
		JSONArray own = sale.optJSONArray("projects");
		for (int i = 0; own != null && i < own.length(); i++) {
			JSONObject project = new JSONObject(own.getJSONObject(i).toString());
			project.put("sale_id", sale.optString("id"));
			projects.put(project);
		}
		info.put("sale_project", projects);
		return StubServer.ok(new JSONObject().put("ItemList", info));
	}

	/** The sale's cases: its "posts" rows, in the fields the offer page reads. */
	private static JSONArray posts(StubServer s, JSONObject sale) throws Exception {
		JSONArray posts = new JSONArray();
		JSONArray postIds = sale.optJSONArray("post_ids");
		for (int i = 0; postIds != null && i < postIds.length(); i++) {
			JSONObject p = s.find("posts", "posts_id", postIds.optString(i));
			if (p == null) continue;
			JSONObject post = new JSONObject();
			for (String key : new String[] { "posts_id", "desc", "title", "pic", "uid", "content", "nickname", "replys" }) {
				post.put(key, p.optString(key));
			}
			posts.put(post);
		}
		return posts;
	}

	private static JSONArray slice(JSONArray rows, int from, int limit) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < rows.length() && i < from + limit; i++) out.put(rows.opt(i));
		return out;
	}

	private static int intParam(Request r, String name, int fallback) {
		try {
			return Integer.parseInt(r.param(name).trim());
		} catch (Exception e) {
			return fallback;
		}
	}
}
