/*
 * Stand-in for the app's server (not part of the app): the start's actions. updateVersion answers the
 * newest version that table "versionInfo" holds for the asking app (body "os", "app"), with the address
 * of its APK, served by GET under stubs/server/files/. A test raises the version through
 * StubServer.start().table("versionInfo").
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class StartActions {

	static void register(StubServer s) {
		s.action("updateVersion", r -> {
			JSONArray rows = s.table("versionInfo");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (matches(row, r, "os") && matches(row, r, "app")) {
					JSONObject info = new JSONObject();
					info.put("version", row.getInt("version"));
					info.put("addr", row.getString("addr"));
					return StubServer.ok(new JSONObject().put("versionInfo", info));
				}
			}
			return StubServer.fail("没有版本信息");
		});
	}

	/** A request without the field matches every row. */
	private static boolean matches(JSONObject row, Request r, String field) {
		String asked = r.param(field);
		return asked == null || !row.has(field) || String.valueOf(row.opt(field)).equals(asked);
	}
}
