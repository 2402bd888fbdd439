/*
 * Stand-in for the app's server (not part of the app): groups (小组) and posts. Tables (seed/team.json):
 * "group_cates" (type, name, desc, pic), "groups" (group_id, name, imgUrl, type = category, skin_beauty
 * marks the group whose posts pifuGroupPosts lists), "group_members" (group_id, uid), "posts" (posts_id,
 * group_id, title, content = text, images = stored paths, pic = the first of them or "", uid, nickname,
 * headimg, desc, replys = comment count, ans_time seconds, top "1" = sticky), "post_comments" (comment_id,
 * posts_id, uid, nickname, headimg, content = HTML, replytime) and "comment_replies" (id, comment_id,
 * nickname, headimg, content, replytime, reply_user when it answers another reply). Group members and
 * posts are counted from the rows; a user is the "users" row of the request's token. An empty page
 * answers msg "没有更多".
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class TeamActions {

	private static final String IMAGE_HOST = "http://www.clinic.example/";

	static void register(StubServer s) {
		s.action("groupCateList", r -> StubServer.ok(s.table("group_cates")));

		s.action("tuiGroup", r -> groupPage(s, r, rows(s, "groups")));

		s.action("groupList", r -> {
			List<JSONObject> groups = new ArrayList<JSONObject>();
			for (JSONObject g : rows(s, "groups")) {
				if (g.optString("type").equals(r.param("type"))) groups.add(g);
			}
			return groupPage(s, r, groups);
		});

		s.action("myGroup", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject g : rows(s, "groups")) {
				if (isMember(s, g.getString("group_id"), user.getString("uid"))) mine.add(g);
			}
			JSONArray out = new JSONArray();
			for (JSONObject g : slice(mine, r)) out.put(group(s, g));
			return out.length() == 0 ? more(new JSONArray()) : StubServer.ok(out);
		});

		s.action("joinOrOut", r -> joinOrOut(s, r, true));
		// The group page's join image sends joinOrOut0 and reads every success as joined: it joins only.
		s.action("joinOrOut0", r -> joinOrOut(s, r, false));

		s.action("hotPosts", r -> {
			List<JSONObject> posts = rows(s, "posts");
			posts.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("replys")).reversed()
					.thenComparing(TeamActions::newestFirst));
			return postPage(s, slice(posts, r));
		});

		s.action("myPosts", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject p : rows(s, "posts")) {
				if (p.optString("uid").equals(user.getString("uid"))) mine.add(p);
			}
			mine.sort(TeamActions::newestFirst);
			return postPage(s, slice(mine, r));
		});

		s.action("getGroupInfo", r -> {
			String groupId = String.valueOf(r.param("group_id"));
			if (s.find("groups", "group_id", groupId) == null) return StubServer.fail("小组不存在");
			List<JSONObject> top = new ArrayList<JSONObject>();
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : rows(s, "posts")) {
				if (!p.optString("group_id").equals(groupId)) continue;
				("1".equals(p.optString("top")) ? top : all).add(p);
			}
			top.sort(TeamActions::newestFirst);
			all.sort(TeamActions::newestFirst);
			JSONObject body = new JSONObject();
			// The sticky posts come with the first page only; the client adds them up on every reply.
			if (intParam(r, "from", 0) == 0 && !top.isEmpty()) {
				JSONArray topRows = new JSONArray();
				for (JSONObject p : top) {
					topRows.put(new JSONObject().put("posts_id", p.getString("posts_id")).put("title", p.getString("title"))
							.put("replys", p.optString("replys", "0")));
				}
				body.put("posts_top", topRows);
			}
			List<JSONObject> page = slice(all, r);
			if (!page.isEmpty()) {
				JSONArray allRows = new JSONArray();
				for (JSONObject p : page) allRows.put(post(s, p).put("desc", p.optString("desc")));
				body.put("posts_all", allRows);
			}
			return body.length() == 0 ? more(body) : StubServer.ok(body);
		});

		s.action("pifuGroupPosts", r -> {
			List<JSONObject> posts = new ArrayList<JSONObject>();
			for (JSONObject g : rows(s, "groups")) {
				if (!g.optBoolean("skin_beauty")) continue;
				for (JSONObject p : rows(s, "posts")) {
					if (p.optString("group_id").equals(g.getString("group_id"))) posts.add(p);
				}
			}
			posts.sort(TeamActions::newestFirst);
			JSONArray list = new JSONArray();
			for (JSONObject p : slice(posts, r)) {
				JSONObject row = post(s, p);
				row.put("time", row.remove("ans_time"));
				String pic = row.getString("pic");
				row.put("pic", pic.isEmpty() ? "" : IMAGE_HOST + pic);
				row.put("headimg", p.optString("headimg"));
				list.put(row);
			}
			JSONObject body = new JSONObject().put("posts_list", list);
			return list.length() == 0 ? more(body) : StubServer.ok(body);
		});

		s.action("addPost", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			String groupId = String.valueOf(r.param("group_id"));
			if (s.find("groups", "group_id", groupId) == null) return StubServer.fail("小组不存在");
			String title = r.param("title");
			if (title == null || title.trim().isEmpty()) return StubServer.fail("标题不能为空");
			JSONArray images = new JSONArray();
			for (String part : r.files.keySet()) {
				String name = r.fileNames.get(part);
				int dot = name == null ? -1 : name.lastIndexOf('.');
				images.put(s.storeFile(r.files.get(part), dot < 0 ? "jpg" : name.substring(dot + 1)));
			}
			String content = r.param("answerContent");
			JSONObject post = new JSONObject().put("posts_id", s.newId("posts")).put("group_id", groupId)
					.put("title", title.trim()).put("content", content == null ? "" : content).put("images", images)
					.put("pic", images.length() == 0 ? "" : images.getString(0)).put("replys", "0").put("top", "0")
					.put("ans_time", now());
			author(post, user);
			s.table("posts").put(post);
			return StubServer.ok(new JSONObject().put("posts_id", post.getString("posts_id")));
		});

		s.action("postReplys", r -> {
			JSONObject post = s.find("posts", "posts_id", String.valueOf(r.param("posts_id")));
			if (post == null) return StubServer.fail("帖子不存在");
			JSONObject group = s.find("groups", "group_id", post.optString("group_id"));
			StringBuilder html = new StringBuilder(escape(post.optString("content")));
			JSONArray images = post.optJSONArray("images");
			for (int i = 0; images != null && i < images.length(); i++) {
				html.append("<br/><img src=\"").append(images.getString(i)).append("\"/>");
			}
			JSONObject body = new JSONObject().put("post_content", html.toString()).put("createtime", post.getString("ans_time"))
					.put("groupname", group == null ? "" : group.optString("name")).put("headimg", post.optString("headimg"));
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject c : rows(s, "post_comments")) {
				if (c.optString("posts_id").equals(post.getString("posts_id"))) comments.add(c);
			}
			JSONArray out = new JSONArray();
			for (JSONObject c : slice(comments, r)) {
				JSONArray replies = new JSONArray();
				for (JSONObject e : rows(s, "comment_replies")) {
					if (!e.optString("comment_id").equals(c.getString("comment_id"))) continue;
					JSONObject reply = new JSONObject().put("type", e.has("reply_user") ? 1 : 0).put("id", e.getString("id"))
							.put("content", e.getString("content")).put("replytime", e.getString("replytime"))
							.put("nickname", e.optString("nickname")).put("headimg", e.optString("headimg"));
					if (e.has("reply_user")) reply.put("reply_user", e.getString("reply_user"));
					replies.put(reply);
				}
				out.put(new JSONObject().put("comment_id", c.getString("comment_id")).put("content", c.getString("content"))
						.put("reply_nickname", c.optString("nickname")).put("headimg", c.optString("headimg"))
						.put("replytime", c.getString("replytime")).put("replys", String.valueOf(replies.length()))
						.put("reply", replies));
			}
			body.put("comment", out);
			return out.length() == 0 ? more(body) : StubServer.ok(body);
		});

		s.action("postComment", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			JSONObject post = s.find("posts", "posts_id", String.valueOf(r.param("posts_id")));
			if (post == null) return StubServer.fail("帖子不存在");
			String content = r.param("content");
			if (content == null || content.trim().isEmpty()) return StubServer.fail("评论不能为空");
			comment(s, post, user, escape(content));
			return StubServer.ok(new JSONObject().put("index", r.body.optInt("index", -1)));
		});

		// The client compares this action's msg with "success", unlike every other action.
		s.action("postPicUpload", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			JSONObject post = s.find("posts", "posts_id", String.valueOf(r.param("posts_id")));
			if (post == null) return StubServer.fail("帖子不存在");
			byte[] data = r.files.get("uploadedfile");
			if (data == null || data.length == 0) return StubServer.fail("没有图片");
			String img = "<img src=\"" + s.storeFile(data, "jpg") + "\"/>";
			comment(s, post, user, img);
			return StubServer.reply("200", "success", new JSONObject().put("img", img));
		});

		s.action("postCommentReply", r -> {
			JSONObject user = s.userByToken(r);
			if (user == null) return StubServer.fail("请先登录");
			JSONObject comment = s.find("post_comments", "comment_id", String.valueOf(r.param("reply_id")));
			if (comment == null) return StubServer.fail("评论不存在");
			String content = r.param("content");
			if (content == null || content.trim().isEmpty()) return StubServer.fail("回复不能为空");
			JSONObject reply = new JSONObject().put("id", s.newId("comment_replies"))
					.put("comment_id", comment.getString("comment_id")).put("content", content).put("replytime", now());
			author(reply, user);
			String target = r.param("id");
			if (target != null) {
				JSONObject to = s.find("comment_replies", "id", target);
				if (to == null) return StubServer.fail("回复不存在");
				reply.put("reply_user", to.optString("nickname"));
			}
			s.table("comment_replies").put(reply);
			return StubServer.ok(new JSONObject().put("id", reply.getString("id")));
		});
	}

	// ---- groups

	/** Joins the request's user to group_id, or, when it is a member already and mayLeave, takes it out. */
	private static Object joinOrOut(StubServer s, Request r, boolean mayLeave) throws Exception {
		JSONObject user = s.userByToken(r);
		if (user == null) return StubServer.fail("请先登录");
		String groupId = r.param("group_id");
		if (s.find("groups", "group_id", String.valueOf(groupId)) == null) return StubServer.fail("小组不存在");
		String uid = user.getString("uid");
		JSONArray members = s.table("group_members");
		boolean member = false;
		for (int i = members.length() - 1; i >= 0; i--) {
			JSONObject m = members.getJSONObject(i);
			if (m.getString("group_id").equals(groupId) && m.getString("uid").equals(uid)) {
				if (mayLeave) members.remove(i);
				member = true;
			}
		}
		if (!member) members.put(new JSONObject().put("group_id", groupId).put("uid", uid));
		return StubServer.ok(new JSONObject().put("group_id", groupId));
	}

	/** tuiGroup and groupList: body.list[] with the asking user's membership. */
	private static String groupPage(StubServer s, Request r, List<JSONObject> groups) throws Exception {
		JSONObject user = s.userByToken(r);
		JSONArray list = new JSONArray();
		for (JSONObject g : slice(groups, r)) {
			boolean member = user != null && isMember(s, g.getString("group_id"), user.getString("uid"));
			list.put(group(s, g).put("is_group_member", member ? 1 : 0));
		}
		JSONObject body = new JSONObject().put("list", list);
		return list.length() == 0 ? more(body) : StubServer.ok(body);
	}

	private static JSONObject group(StubServer s, JSONObject g) throws Exception {
		String id = g.getString("group_id");
		return new JSONObject().put("group_id", id).put("name", g.getString("name")).put("imgUrl", g.optString("imgUrl"))
				.put("members", String.valueOf(countOf(s, "group_members", "group_id", id)))
				.put("posts", String.valueOf(countOf(s, "posts", "group_id", id)));
	}

	private static boolean isMember(StubServer s, String groupId, String uid) throws Exception {
		for (JSONObject m : rows(s, "group_members")) {
			if (m.getString("group_id").equals(groupId) && m.getString("uid").equals(uid)) return true;
		}
		return false;
	}

	// ---- posts and comments

	/** A post as the lists read it. */
	private static JSONObject post(StubServer s, JSONObject p) throws Exception {
		return new JSONObject().put("posts_id", p.getString("posts_id")).put("title", p.getString("title"))
				.put("content", p.optString("content")).put("pic", p.optString("pic"))
				.put("uid", p.optString("uid")).put("nickname", p.optString("nickname")).put("replys", p.optString("replys", "0"))
				.put("ans_time", p.getString("ans_time"));
	}

	/** hotPosts and myPosts: body[] directly. */
	private static String postPage(StubServer s, List<JSONObject> page) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject p : page) out.put(post(s, p));
		return out.length() == 0 ? more(new JSONArray()) : StubServer.ok(out);
	}

	private static void comment(StubServer s, JSONObject post, JSONObject user, String html) throws Exception {
		JSONObject c = new JSONObject().put("comment_id", s.newId("post_comments")).put("posts_id", post.getString("posts_id"))
				.put("content", html).put("replytime", now());
		author(c, user);
		s.table("post_comments").put(c);
		post.put("replys", String.valueOf(post.optInt("replys") + 1));
	}

	/** Copies who wrote a row from the "users" row. */
	private static void author(JSONObject row, JSONObject user) throws Exception {
		row.put("uid", user.getString("uid")).put("nickname", user.optString("nickname", user.optString("user")))
				.put("headimg", user.optString("headImg")).put("desc", user.optString("desc"));
	}

	private static int newestFirst(JSONObject a, JSONObject b) {
		return Long.compare(Long.parseLong(b.optString("ans_time", "0")), Long.parseLong(a.optString("ans_time", "0")));
	}

	// ---- helpers

	private static List<JSONObject> rows(StubServer s, String table) {
		JSONArray t = s.table(table);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < t.length(); i++) out.add(t.optJSONObject(i));
		return out;
	}

	private static int countOf(StubServer s, String table, String field, String value) {
		int n = 0;
		for (JSONObject row : rows(s, table)) {
			if (row.optString(field).equals(value)) n++;
		}
		return n;
	}

	/** The rows that "from" and "limit" ask for; all rows when there is no limit. */
	private static List<JSONObject> slice(List<JSONObject> rows, Request r) {
		int from = Math.max(0, intParam(r, "from", 0));
		int limit = intParam(r, "limit", rows.size());
		return rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Math.max(0, limit)));
	}

	private static int intParam(Request r, String name, int otherwise) {
		try {
			return Integer.parseInt(r.param(name));
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String more(Object body) {
		return StubServer.reply("200", "没有更多", body);
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
	}
}
