/*
 * Stand-in for the app's server (not part of the app): the doctor and hospital actions. Answers from
 * the tables "doctors", "hospitals" and "doctor_answers" (seed/doctor.json) and the request's filters.
 * Lists page by row offset: "from" (0 if absent) and "limit"; a later page past the end answers
 * "没有更多", as the doctors tab expects.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DoctorActions {

	static void register(final StubServer s) {
		// Doctors of a department (the doctors tab, a department's doctors tab, booking, skin beauty).
		s.action("officeSkinList", r -> {
			String office = first(r, "office", "office_id");
			String region = first(r, "reg_id", "reg_id ");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : rows(s.table("doctors"))) {
				if (matches(d, "office", office) && matches(d, "reg_id", region)) rows.add(d);
			}
			if ("1".equals(r.param("order"))) sortDesc(rows, "answers");
			return page(r, rows, true);
		});
		// Hospitals, by region; "order" 1 puts those with most departments first.
		s.action("findHospital", r -> {
			String region = r.param("reg_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject h : rows(s.table("hospitals"))) {
				if (matches(h, "reg_id", region)) rows.add(h);
			}
			if ("1".equals(r.param("order"))) sortDesc(rows, "office_sum");
			return page(r, rows, false);
		});
		// Doctors on duty: type 1 today, 2 tomorrow, 0 (or none) every doctor with any duty day.
		s.action("everyDoctorOut", r -> {
			String type = r.param("type");
			String day = null;
			if ("1".equals(type) || "2".equals(type)) {
				Calendar c = Calendar.getInstance();
				if ("2".equals(type)) c.add(Calendar.DAY_OF_MONTH, 1);
				// Calendar counts Sunday as 1; the table counts Monday as 1 and Sunday as 7.
				int d = c.get(Calendar.DAY_OF_WEEK) - 1;
				day = String.valueOf(d == 0 ? 7 : d);
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : rows(s.table("doctors"))) {
				String duty = d.optString("duty");
				if (day == null ? !duty.isEmpty() : duty.contains(day)) rows.add(d);
			}
			return page(r, rows, true);
		});
		// The doctors of one hospital.
		s.action("hospitalDocInfo", r -> {
			String hospital = r.param("hospital_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : rows(s.table("doctors"))) {
				if (hospital != null && hospital.equals(d.optString("hospital_id"))) rows.add(d);
			}
			return page(r, rows, true);
		});
		// One doctor's answers, newest first.
		s.action("doctorAnswerList", r -> {
			String uid = r.param("uid");
			if (uid == null || s.find("doctors", "uid", uid) == null) return StubServer.fail("医生不存在");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : rows(s.table("doctor_answers"))) {
				if (uid.equals(a.optString("doctor_uid"))) rows.add(a);
			}
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optString("ans_time").compareTo(a.optString("ans_time"));
				}
			});
			return page(r, rows, true);
		});
	}

	/** The first of the named parameters that the request has. */
	private static String first(Request r, String name, String other) {
		String v = r.param(name);
		return v != null ? v : r.param(other);
	}

	/** An absent, empty or "0" filter matches every row. */
	private static boolean matches(JSONObject row, String field, String value) {
		return value == null || value.isEmpty() || "0".equals(value) || value.equals(row.optString(field));
	}

	private static List<JSONObject> rows(JSONArray table) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			JSONObject row = table.optJSONObject(i);
			if (row != null) out.add(row);
		}
		return out;
	}

	private static void sortDesc(List<JSONObject> rows, final String field) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(number(b.optString(field), 0), number(a.optString(field), 0));
			}
		});
	}

	private static long number(String text, long fallback) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * The rows from "from" to "from" + "limit" as body.ItemList (each under "item" when wrapped), with
	 * body.total; a request past the end of a non-empty list answers "没有更多".
	 */
	private static String page(Request r, List<JSONObject> rows, boolean wrap) throws Exception {
		String fromText = r.param("from");
		String limitText = r.param("limit");
		int from = (int) Math.max(0, number(fromText == null ? "0" : fromText, 0));
		int limit = (int) number(limitText == null ? "10" : limitText, 10);
		JSONArray items = new JSONArray();
		for (int i = from; i < rows.size() && i < from + limit; i++) {
			items.put(wrap ? new JSONObject().put("item", rows.get(i)) : rows.get(i));
		}
		JSONObject body = new JSONObject().put("total", String.valueOf(rows.size())).put("ItemList", items);
		if (from > 0 && from >= rows.size()) return StubServer.reply("200", "没有更多", body);
		return StubServer.ok(body);
	}
}
