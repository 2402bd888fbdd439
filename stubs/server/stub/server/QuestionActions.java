/*
 * Stand-in for the app's server (not part of the app): the skin-question actions, and a plain stand-in
 * for the image-recognition service that the result screen posts the first photo to. Questions live
 * in the table "questions" (seed/question.json: ask_id, uid of the asker, title, pub_time in epoch
 * seconds, pics as <img src=PATH> markup, pos, doctor_id, bd_answer = the saved recognition scores).
 * A doctor's answer to a question is a row of "doctor_answers" (seed/doctor.json); the follow-ups
 * in the thread that the answer opens are rows of "question_talk" (answer_id of that answer, kind
 * "ask" or "answer", content, time). Doctors come from "doctors", askers from "users".
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

final class QuestionActions {

	/** The service's own path; stubs/hosts sends its host, medicalbrain.baidu.com, here. */
	static final String RECOGNITION_PATH = "/xiangyun/api/v1/img_idt";

	/** What the recognition stand-in can name: the topics the app has descriptions for. */
	private static final String[] SKIN_NAMES = { "黑色素瘤", "太田痣", "老年斑", "雀斑", "黄褐斑", "瘢痕疙瘩", "鲜红斑痣", "酒糟鼻", "毛细血管扩张" };

	static void register(final StubServer s) {
		// A question with its photos (multipart uploadedfile0..N); the text and options are in the URL.
		s.action("askToSkinDoctorNew", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String title = r.param("title");
			if (title == null || title.trim().isEmpty()) return StubServer.fail("描述不能为空");
			if (r.files.isEmpty()) return StubServer.fail("上传图片不能为空");
			StringBuilder pics = new StringBuilder();
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				pics.append("<img src=").append(s.storeFile(f.getValue(), ext(r.fileNames.get(f.getKey())))).append(">");
			}
			String doctorId = r.param("doctor_id");
			JSONObject q = new JSONObject();
			q.put("ask_id", s.newId("questions"));
			q.put("uid", user.optString("uid"));
			q.put("title", title);
			q.put("pub_time", String.valueOf(System.currentTimeMillis() / 1000));
			q.put("pics", pics.toString());
			q.put("pos", String.valueOf(r.param("pos")));
			q.put("doctor_id", doctorId == null ? "" : doctorId);
			q.put("bd_answer", new JSONArray());
			s.table("questions").put(q);
			JSONObject askInfo = new JSONObject();
			askInfo.put("ask_id", q.getString("ask_id"));
			askInfo.put("title", title);
			askInfo.put("pub_time", q.getString("pub_time"));
			askInfo.put("pics", q.getString("pics"));
			JSONObject body = new JSONObject();
			body.put("askInfo", askInfo);
			body.put("docinfo", recommended(s, q));
			return StubServer.ok(body);
		});
		// Saves the recognition scores of the asker's question.
		s.action("bdSkinAnswer", r -> {
			JSONObject q = ownQuestion(s, r);
			if (q == null) return StubServer.fail("问题不存在");
			q.put("bd_answer", r.body.optJSONArray("data") == null ? new JSONArray() : r.body.getJSONArray("data"));
			return StubServer.ok(null);
		});
		// One of the asker's questions again: its scores, and its doctors' answers (10 a page from
		// "from"), or the recommended doctors while no doctor has answered.
		s.action("rebdSkinAnswer", r -> {
			JSONObject q = ownQuestion(s, r);
			if (q == null) return StubServer.fail("问题不存在");
			int from = r.body.optInt("from", 0);
			List<JSONObject> answers = answersOf(s, q.getString("ask_id"));
			JSONObject body = new JSONObject();
			if (answers.isEmpty()) {
				body.put("docinfo", recommended(s, q));
			} else {
				if (from >= answers.size()) return StubServer.reply("200", "没有更多", null);
				JSONArray items = new JSONArray();
				for (int i = from; i < answers.size() && i < from + 10; i++) {
					items.put(answerItem(s, answers.get(i)));
				}
				body.put("total", String.valueOf(items.length()));
				body.put("kz_answer", items);
			}
			JSONObject askInfo = new JSONObject();
			askInfo.put("ask_id", q.getString("ask_id"));
			askInfo.put("title", q.getString("title"));
			askInfo.put("pub_time", q.getString("pub_time"));
			askInfo.put("pic", q.getString("pics"));
			body.put("askinfo", askInfo);
			JSONArray scores = q.optJSONArray("bd_answer");
			if (scores != null && scores.length() > 0) body.put("bd_answer", scores);
			return StubServer.ok(body);
		});
		// The asker's questions, newest first: is_solve "1" answered, "2" open, "0" both.
		s.action("myAsk", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String solve = r.param("is_solve");
			int from = r.body.optInt("from", 0);
			int limit = r.body.optInt("limit", 10);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject q : rows(s.table("questions"))) {
				if (!user.optString("uid").equals(q.optString("uid"))) continue;
				boolean answered = !answersOf(s, q.optString("ask_id")).isEmpty();
				if ("0".equals(solve) || ("1".equals(solve) && answered) || ("2".equals(solve) && !answered)) rows.add(q);
			}
			newestFirst(rows);
			if (from > 0 && from >= rows.size()) return StubServer.reply("200", "没有更多", null);
			JSONArray items = new JSONArray();
			for (int i = from; i < rows.size() && i < from + limit; i++) {
				JSONObject q = rows.get(i);
				List<JSONObject> answers = answersOf(s, q.getString("ask_id"));
				JSONObject item = new JSONObject();
				item.put("ask_id", q.getString("ask_id"));
				item.put("title", q.getString("title"));
				item.put("ask_time", q.getString("pub_time"));
				item.put("is_solve", answers.isEmpty() ? 2 : 1);
				if (!answers.isEmpty()) {
					JSONObject a = answers.get(0);
					JSONObject d = doctor(s, a.optString("doctor_uid"));
					JSONObject info = new JSONObject();
					// The my-questions lists show the answer as plain text: its HTML tags are left out.
					info.put("content", a.optString("content").replaceAll("<[^>]*>", ""));
					info.put("answer_time", String.valueOf(seconds(a.optString("ans_time"))));
					info.put("nickname", d.optString("name"));
					info.put("headimg", relative(d.optString("avatar")));
					info.put("office", d.optString("office_name"));
					item.put("answerInfo", info);
				}
				items.put(item);
			}
			JSONObject body = new JSONObject();
			body.put("is_solve", Integer.parseInt(solve == null ? "0" : solve));
			body.put("askInfo", items);
			return StubServer.ok(body);
		});
		// A department's answered questions, newest first: those a doctor of that department answered.
		s.action("officeSkinNewQuestions", r -> {
			String office = r.param("office");
			int from = r.body.optInt("from", 0);
			int limit = r.body.optInt("limit", 10);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<JSONObject> firstAnswers = new ArrayList<JSONObject>();
			List<JSONObject> questions = rows(s.table("questions"));
			newestFirst(questions);
			for (JSONObject q : questions) {
				for (JSONObject a : answersOf(s, q.optString("ask_id"))) {
					if (office != null && office.equals(doctor(s, a.optString("doctor_uid")).optString("office"))) {
						rows.add(q);
						firstAnswers.add(a);
						break;
					}
				}
			}
			JSONArray items = new JSONArray();
			for (int i = from; i < rows.size() && i < from + limit; i++) {
				JSONObject q = rows.get(i);
				JSONObject a = firstAnswers.get(i);
				JSONObject d = doctor(s, a.optString("doctor_uid"));
				JSONObject item = new JSONObject();
				item.put("id", q.getString("ask_id"));
				item.put("name", q.getString("title"));
				item.put("answer_id", a.optString("id"));
				item.put("answer_uid", d.optString("uid"));
				item.put("answer_nickname", d.optString("name"));
				item.put("answer_avatar", d.optString("avatar"));
				item.put("answer_time", a.optString("ans_time"));
				item.put("answer_desc", d.optString("doctor_jobs"));
				item.put("answer_content", a.optString("content"));
				item.put("ask_time", minutes(q.getString("pub_time")));
				item.put("answer", String.valueOf(answersOf(s, q.getString("ask_id")).size()));
				items.put(new JSONObject().put("item", item));
			}
			return StubServer.ok(new JSONObject().put("ItemList", items));
		});
		// A question with its doctors' answers (15 a page); type "1" asks by one answer's id for
		// that answer alone.
		s.action("questionAnswerList", r -> {
			String askId = r.param("ask_id");
			List<JSONObject> answers;
			if ("1".equals(r.param("type"))) {
				JSONObject a = s.find("doctor_answers", "id", String.valueOf(askId));
				answers = new ArrayList<JSONObject>();
				if (a != null) {
					answers.add(a);
					askId = a.optString("ask_id");
				}
			} else {
				answers = answersOf(s, askId);
			}
			JSONObject q = s.find("questions", "ask_id", String.valueOf(askId));
			if (q == null && answers.isEmpty()) return StubServer.fail("问题不存在");
			int from = r.body.optInt("from", 0);
			int limit = r.body.optInt("limit", 15);
			JSONObject body = new JSONObject();
			body.put("ask_content", q != null ? q.optString("title") + q.optString("pics") : answers.get(0).optString("ask_content"));
			if (from > 0 && from >= answers.size()) return StubServer.reply("200", "没有更多", body);
			JSONArray items = new JSONArray();
			for (int i = from; i < answers.size() && i < from + limit; i++) {
				items.put(new JSONObject().put("item", answerItem(s, answers.get(i))));
			}
			body.put("total", String.valueOf(answers.size()));
			body.put("ItemList", items);
			return StubServer.ok(body);
		});
		// The thread between the asker and one doctor: that doctor's answer, then the follow-ups.
		s.action("redoctorAnswerList", r -> {
			String askId = r.param("ask_id");
			String doctorId = r.param("doctor_id");
			JSONObject first = null;
			for (JSONObject a : answersOf(s, askId)) {
				if (a.optString("doctor_uid").equals(doctorId)) {
					first = a;
					break;
				}
			}
			if (first == null) return StubServer.ok(new JSONArray());
			JSONArray items = new JSONArray();
			items.put(talkItem(first.optString("id"), first.optString("content"), "", ""));
			for (JSONObject t : rows(s.table("question_talk"))) {
				if (!first.optString("id").equals(t.optString("answer_id"))) continue;
				if ("ask".equals(t.optString("kind"))) {
					items.put(talkItem(first.optString("id"), "", askId, t.optString("content")));
				} else {
					items.put(talkItem(t.optString("id"), t.optString("content"), "", ""));
				}
			}
			JSONObject q = s.find("questions", "ask_id", String.valueOf(askId));
			JSONObject d = doctor(s, doctorId);
			JSONObject head = new JSONObject();
			head.put("ask_id", askId);
			if (q != null) {
				JSONObject asker = s.find("users", "uid", q.optString("uid"));
				head.put("ask_content", q.optString("title"));
				head.put("ask_time", minutes(q.optString("pub_time")));
				head.put("ask_uid", q.optString("uid"));
				head.put("ask_nickname", asker == null ? "" : asker.optString("nickname"));
				String avatar = asker == null ? "" : asker.optString("headImg");
				head.put("ask_avatar", avatar.isEmpty() || avatar.startsWith("http") ? avatar : "http://www.app-server.example/" + avatar);
			}
			head.put("answer_uid", d.optString("uid"));
			head.put("answer_avatar", d.optString("avatar"));
			head.put("ItemList", items);
			return StubServer.ok(new JSONArray().put(head));
		});
		// The asker's text follow-up in a thread; "index" is echoed so the app can mark it sent.
		s.action("toAskToAnswer", r -> {
			JSONObject first = ownThread(s, r);
			if (first == null) return StubServer.fail("只有提问者可以追问");
			String title = r.param("title");
			if (title == null || title.trim().isEmpty()) return StubServer.fail("内容不能为空");
			addTalk(s, first, title);
			return StubServer.ok(new JSONObject().put("index", r.body.optInt("index", 0)));
		});
		// The asker's picture follow-up (multipart uploadedfile); the app reads one line, "success" in quotes.
		s.action("toAskPicUpload", r -> {
			JSONObject first = ownThread(s, r);
			byte[] data = r.files.get("uploadedfile");
			if (first == null || data == null || data.length == 0) return "\"fail\"";
			addTalk(s, first, "<img src=" + s.storeFile(data, ext(r.fileNames.get("uploadedfile"))) + ">");
			return "\"success\"";
		});
		// Image recognition stand-in: the form fields the client signs and one photo; it names up to
		// three of the topics, ranked from the photo's bytes, with scores that add up to 1.
		s.path(RECOGNITION_PATH, r -> {
			for (String field : new String[] { "uid", "pkey", "pos", "t", "tpl", "sig" }) {
				String v = r.fields.get(field);
				if (v == null || v.isEmpty()) return new JSONObject().put("errno", -1).put("msg", "missing " + field).toString();
			}
			byte[] photo = r.files.get("uploadedfile");
			if (photo == null || photo.length == 0) return new JSONObject().put("errno", -3).toString();
			CRC32 crc = new CRC32();
			crc.update(photo);
			long h = crc.getValue();
			int[] weights = { 5 + (int) (h % 5), 2 + (int) (h / 5 % 3), 1 };
			int sum = weights[0] + weights[1] + weights[2];
			JSONArray data = new JSONArray();
			List<String> names = new ArrayList<String>();
			for (String n : SKIN_NAMES) names.add(n);
			for (int i = 0; i < 3; i++) {
				String name = names.remove((int) (h / (7 + i) % names.size()));
				data.put(new JSONObject().put("name", name).put("score", String.format(Locale.US, "%.2f", weights[i] / (double) sum)));
			}
			return new JSONObject().put("errno", 0).put("data", data).toString();
		});
	}

	/** The request's question (body ask_id) if the request's token is its asker's; null otherwise. */
	private static JSONObject ownQuestion(StubServer s, Request r) {
		JSONObject user = s.userByToken(r);
		JSONObject q = s.find("questions", "ask_id", String.valueOf(r.param("ask_id")));
		return user == null || q == null || !user.optString("uid").equals(q.optString("uid")) ? null : q;
	}

	/** The first answer of the thread named by answer_id, if the request's token is the asker's. */
	private static JSONObject ownThread(StubServer s, Request r) {
		JSONObject a = s.find("doctor_answers", "id", String.valueOf(r.param("answer_id")));
		if (a == null) return null;
		JSONObject q = s.find("questions", "ask_id", a.optString("ask_id"));
		JSONObject user = s.userByToken(r);
		return user == null || q == null || !user.optString("uid").equals(q.optString("uid")) ? null : a;
	}

	private static void addTalk(StubServer s, JSONObject first, String content) throws Exception {
		JSONObject t = new JSONObject();
		t.put("id", s.newId("question_talk"));
		t.put("answer_id", first.optString("id"));
		t.put("ask_id", first.optString("ask_id"));
		t.put("doctor_uid", first.optString("doctor_uid"));
		t.put("kind", "ask");
		t.put("content", content);
		t.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		s.table("question_talk").put(t);
	}

	/** The doctors' answers to the question, in table order. */
	private static List<JSONObject> answersOf(StubServer s, String askId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : rows(s.table("doctor_answers"))) {
			if (a.optString("ask_id").equals(askId)) out.add(a);
		}
		return out;
	}

	/** The doctor asked for by the question, else the three with most answers. */
	private static JSONArray recommended(StubServer s, JSONObject q) throws Exception {
		List<JSONObject> doctors = new ArrayList<JSONObject>();
		JSONObject chosen = s.find("doctors", "uid", q.optString("doctor_id"));
		if (chosen != null) {
			doctors.add(chosen);
		} else {
			doctors = rows(s.table("doctors"));
			Collections.sort(doctors, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Integer.parseInt("0" + b.optString("answers")) - Integer.parseInt("0" + a.optString("answers"));
				}
			});
			if (doctors.size() > 3) doctors = doctors.subList(0, 3);
		}
		JSONArray out = new JSONArray();
		for (JSONObject d : doctors) {
			JSONObject o = new JSONObject();
			o.put("uid", d.optString("uid"));
			o.put("name", d.optString("name"));
			o.put("answers", d.optString("answers"));
			o.put("avatar", d.optString("avatar"));
			o.put("good_at", d.optString("good_at"));
			o.put("desc", d.optString("desc"));
			o.put("hos_id", d.optString("hospital_id"));
			o.put("hos_name", d.optString("hospital_name"));
			o.put("office_name", d.optString("office_name"));
			o.put("office_id", d.optString("office"));
			o.put("doc_jobs", d.optString("doctor_jobs"));
			out.put(o);
		}
		return out;
	}

	/** One answer with its doctor, under the keys kz_answer and questionAnswerList items use. */
	private static JSONObject answerItem(StubServer s, JSONObject a) throws Exception {
		JSONObject d = doctor(s, a.optString("doctor_uid"));
		JSONObject o = new JSONObject();
		o.put("id", a.optString("id"));
		o.put("uid", d.optString("uid"));
		o.put("username", d.optString("name"));
		o.put("avatar", d.optString("avatar"));
		o.put("hospital_id", d.optString("hospital_id"));
		o.put("hospital_name", d.optString("hospital_name"));
		o.put("content", a.optString("content"));
		o.put("ans_time", a.optString("ans_time"));
		o.put("position ", d.optString("doctor_jobs"));
		o.put("office", d.optString("office_name"));
		o.put("good_at", d.optString("good_at"));
		o.put("answers", d.optString("answers"));
		o.put("desc", d.optString("desc"));
		return o;
	}

	private static JSONObject talkItem(String answerId, String answer, String askId, String ask) throws Exception {
		JSONObject item = new JSONObject();
		item.put("answer_id", answerId);
		item.put("answer_content", answer);
		item.put("ask_id", askId);
		item.put("ask_content", ask);
		return new JSONObject().put("item", item);
	}

	private static JSONObject doctor(StubServer s, String uid) {
		JSONObject d = s.find("doctors", "uid", String.valueOf(uid));
		return d == null ? new JSONObject() : d;
	}

	private static List<JSONObject> rows(JSONArray table) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < table.length(); i++) {
			if (table.optJSONObject(i) != null) out.add(table.optJSONObject(i));
		}
		return out;
	}

	private static void newestFirst(List<JSONObject> questions) {
		Collections.sort(questions, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(b.optString("pub_time", "0")), Long.parseLong(a.optString("pub_time", "0")));
			}
		});
	}

	/** "yyyy-MM-dd HH:mm" text of epoch seconds. */
	private static String minutes(String epochSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(epochSeconds) * 1000));
	}

	/** Epoch seconds of "yyyy-MM-dd HH:mm" text (0 if unreadable). */
	private static long seconds(String minutes) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(minutes).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The path of an absolute URL on its host ("http://host/a.png" gives "a.png"). */
	private static String relative(String url) {
		if (!url.startsWith("http://")) return url;
		int slash = url.indexOf('/', 7);
		return slash < 0 ? "" : url.substring(slash + 1);
	}

	private static String ext(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot);
	}
}
