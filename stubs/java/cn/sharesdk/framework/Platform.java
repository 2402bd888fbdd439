/*
 * Stand-in (stubs/) for a ShareSDK sign-in platform (see ShareSDK). showUser authorises with the
 * account that a test has set through ShareSDK.setAccount and reports it to the listener's
 * onComplete, with the user's icon under the key that platform's callers read; with no account set
 * it reports onError. Results arrive on the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
	/** The action code of showUser. */
	private static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean valid;

	public abstract String getName();

	public abstract int getId();

	/** The key under which this platform's user info holds the icon URL. */
	protected abstract String iconKey();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return valid;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void removeAccount() {
		valid = false;
		db.userId = null;
		db.userName = null;
		db.token = null;
	}

	public void showUser(String user) {
		String[] account;
		synchronized (ShareSDK.class) {
			account = ShareSDK.accounts.get(getName());
		}
		PlatformActionListener l = listener;
		if (account == null) {
			removeAccount();
			if (l != null) l.onError(this, ACTION_USER_INFOR, new Throwable("授权失败"));
			return;
		}
		if (!valid || !account[0].equals(db.userId)) {
			db.userId = account[0];
			db.userName = account[1];
			// The token is a random hex string made here, unlike ShareSDK, where it is the access
			// token the platform issues on authorisation.
			db.token = UUID.randomUUID().toString().replace("-", "");
			valid = true;
		}
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("id", account[0]);
		info.put("nickname", account[1]);
		info.put(iconKey(), account[2] == null ? "" : account[2]);
		if (l != null) l.onComplete(this, ACTION_USER_INFOR, info);
	}
}
