/*
 * Stand-in for the app's server (not part of the app): the reading area's actions. Articles, their
 * categories and their comments live in the tables "articles", "article_categories" and
 * "article_comments" (seed: stubs/server/seed/read.json); comments are written and deleted here.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReadActions {
	private static final String NO_MORE = "没有更多";

	static void register(StubServer s) {
		// The hot list (every article, newest first) with the banner and the category tabs.
		s.action("readSkinIndex", r -> {
			JSONArray page = slice(newestFirst(s.table("articles")), r);
			if (page.length() == 0) return StubServer.reply("200", NO_MORE, null);
			JSONArray top = new JSONArray();
			JSONArray list = new JSONArray();
			JSONArray articles = s.table("articles");
			for (int i = 0; i < articles.length(); i++) {
				JSONObject a = articles.getJSONObject(i);
				if ("1".equals(a.optString("top"))) top.put(listItem(a));
			}
			for (int i = 0; i < page.length(); i++) list.put(listItem(page.getJSONObject(i)));
			JSONArray cates = new JSONArray();
			JSONArray categories = s.table("article_categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject c = categories.getJSONObject(i);
				cates.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name")));
			}
			return StubServer.ok(new JSONObject().put("articleTop", top).put("articleList", list)
					.put("articleCate", cates));
		});

		// One page of a category's articles; past the end the body names the category.
		s.action("readCateList", r -> {
			String cid = r.param("category_id");
			if (cid == null) return StubServer.fail("缺少栏目");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : newestFirst(s.table("articles"))) {
				if (cid.equals(a.optString("cid"))) rows.add(a);
			}
			JSONArray page = slice(rows, r);
			if (page.length() == 0) return StubServer.reply("200", NO_MORE, new JSONObject().put("cid", cid));
			JSONArray out = new JSONArray();
			for (int i = 0; i < page.length(); i++) out.put(listItem(page.getJSONObject(i)));
			return StubServer.ok(out);
		});

		s.action("readContent", r -> {
			JSONObject a = s.find("articles", "aid", String.valueOf(r.param("aid")));
			if (a == null) return StubServer.fail("文章不存在");
			int comments = 0;
			JSONArray all = s.table("article_comments");
			for (int i = 0; i < all.length(); i++) {
				if (a.getString("aid").equals(all.getJSONObject(i).optString("aid"))) comments++;
			}
			return StubServer.ok(new JSONObject().put("aid", a.getString("aid")).put("title", a.getString("title"))
					.put("content", a.getString("content")).put("pic", a.optString("pic"))
					.put("comments", String.valueOf(comments)).put("publish_time", a.getString("publish_time")));
		});

		// A page of top-level comments, oldest first, each followed by every reply in its thread.
		s.action("readReplyList", r -> {
			String aid = String.valueOf(r.param("aid"));
			JSONArray all = s.table("article_comments");
			List<JSONObject> tops = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.getJSONObject(i);
				if (aid.equals(c.optString("aid")) && "0".equals(c.optString("reply_id"))) tops.add(c);
			}
			JSONArray page = slice(tops, r);
			if (page.length() == 0) return StubServer.reply("200", NO_MORE, null);
			JSONArray out = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				JSONObject top = page.getJSONObject(i);
				out.put(commentItem(top));
				for (int j = 0; j < all.length(); j++) {
					JSONObject c = all.getJSONObject(j);
					if (!"0".equals(c.optString("reply_id")) && top.getString("rid").equals(root(s, c))) {
						out.put(commentItem(c));
					}
				}
			}
			return StubServer.ok(new JSONObject().put("replyInfo", out));
		});

		s.action("toReadReply", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String content = r.param("content");
			if (content == null || content.trim().isEmpty()) return StubServer.fail("评论不能为空");
			String aid = String.valueOf(r.param("aid"));
			if (s.find("articles", "aid", aid) == null) return StubServer.fail("文章不存在");
			JSONObject c = newComment(s, user, aid, "0", content);
			return StubServer.ok(new JSONObject().put("returnInfo", new JSONObject().put("rid", c.getString("rid"))
					.put("content", content).put("nickname", c.getString("nickname"))
					.put("headimg", c.getString("headimg")).put("reply_time", c.getString("reply_time"))));
		});

		// A reply to a comment or to another reply; it keeps who and what it answers.
		s.action("toReadReplyReply", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String content = r.param("content");
			if (content == null || content.trim().isEmpty()) return StubServer.fail("回复不能为空");
			JSONObject target = s.find("article_comments", "rid", String.valueOf(r.param("reply_id")));
			if (target == null) return StubServer.fail("回复的评论不存在");
			JSONObject c = newComment(s, user, target.getString("aid"), target.getString("rid"), content);
			c.put("reply_content", target.optString("content")).put("reply_uid", target.optString("uid"))
					.put("reply_user", target.optString("nickname"));
			return StubServer.ok(new JSONObject().put("returnInfo", new JSONObject().put("rid", c.getString("rid"))
					.put("reply_time", c.getString("reply_time")).put("nickname", c.getString("nickname"))));
		});

		// The signed-in user's comments and replies, newest first.
		s.action("myComments", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			JSONArray all = s.table("article_comments");
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.getJSONObject(i);
				if (user.optString("uid").equals(c.optString("uid"))) mine.add(c);
			}
			Collections.reverse(mine);
			JSONArray page = slice(mine, r);
			if (page.length() == 0) return StubServer.reply("200", NO_MORE, null);
			JSONArray out = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				JSONObject c = page.getJSONObject(i);
				out.put(new JSONObject().put("rid", c.getString("rid")).put("content", c.getString("content"))
						.put("reply_time", c.getString("reply_time")));
			}
			return StubServer.ok(out);
		});

		// Deletes one of the user's own comments together with the replies in its thread.
		s.action("delComment", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String rid = String.valueOf(r.param("rid"));
			JSONObject c = s.find("article_comments", "rid", rid);
			if (c == null) return StubServer.fail("评论不存在");
			if (!user.optString("uid").equals(c.optString("uid"))) return StubServer.fail("只能删除自己的评论");
			JSONArray all = s.table("article_comments");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject row = all.getJSONObject(i);
				if (rid.equals(row.optString("rid")) || rid.equals(parentChainHas(s, row, rid))) all.remove(i);
			}
			return StubServer.ok(null);
		});
	}

	private static JSONObject newComment(StubServer s, JSONObject user, String aid, String replyId, String content)
			throws Exception {
		JSONObject c = new JSONObject().put("rid", s.newId("article_comments")).put("aid", aid)
				.put("reply_id", replyId).put("uid", user.optString("uid"))
				.put("nickname", user.optString("nickname")).put("headimg", user.optString("headImg"))
				.put("content", content).put("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
		s.table("article_comments").put(c);
		return c;
	}

	/** The rid of the top-level comment that a reply's chain ends at. */
	private static String root(StubServer s, JSONObject c) {
		String rid = c.optString("rid");
		String parent = c.optString("reply_id");
		while (!"0".equals(parent) && !parent.isEmpty()) {
			JSONObject p = s.find("article_comments", "rid", parent);
			if (p == null) return null;
			rid = parent;
			parent = p.optString("reply_id");
		}
		return rid;
	}

	/** rid when rid is somewhere above the row in its reply chain, else null. */
	private static String parentChainHas(StubServer s, JSONObject row, String rid) {
		String parent = row.optString("reply_id");
		while (!"0".equals(parent) && !parent.isEmpty()) {
			if (parent.equals(rid)) return rid;
			JSONObject p = s.find("article_comments", "rid", parent);
			if (p == null) return null;
			parent = p.optString("reply_id");
		}
		return null;
	}

	private static JSONObject commentItem(JSONObject c) throws Exception {
		JSONObject o = new JSONObject().put("rid", c.getString("rid")).put("reply_id", c.getString("reply_id"))
				.put("content", c.getString("content")).put("nickname", c.optString("nickname"))
				.put("headimg", c.optString("headimg")).put("reply_time", c.getString("reply_time"));
		if (!"0".equals(c.getString("reply_id"))) {
			o.put("reply_content", c.optString("reply_content")).put("reply_uid", c.optString("reply_uid"))
					.put("reply_user", c.optString("reply_user"));
		}
		return o;
	}

	/** An article as the lists show it: the summary is its "content". */
	private static JSONObject listItem(JSONObject a) throws Exception {
		return new JSONObject().put("aid", a.getString("aid")).put("cid", a.getString("cid"))
				.put("title", a.getString("title")).put("content", a.optString("summary"))
				.put("pic", a.optString("pic"));
	}

	private static List<JSONObject> newestFirst(JSONArray rows) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
		list.sort((a, b) -> Long.compare(Long.parseLong(b.optString("publish_time", "0")),
				Long.parseLong(a.optString("publish_time", "0"))));
		return list;
	}

	/** The rows from the body's "from" (default 0), at most "limit" (default 10) of them. */
	private static JSONArray slice(List<JSONObject> rows, Request r) {
		int from = number(r.param("from"), 0);
		int limit = number(r.param("limit"), 10);
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + limit; i++) out.put(rows.get(i));
		return out;
	}

	private static int number(String text, int otherwise) {
		try {
			return text == null ? otherwise : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
