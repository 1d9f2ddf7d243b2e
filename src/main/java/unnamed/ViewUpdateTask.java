package unnamed;

public final class ViewUpdateTask implements Action {
	final GameSession owner;

	ViewUpdateTask(GameSession owner) {
		this.owner = owner;
	}

	public final void execute() {
		if (owner.target != null) {
			Enemy target = (Enemy) owner.target;
			if (target.profile == null)
				return;
			GameCanvas.showConfirm(key, new TargetConfirmAction(this, target));
		}
	}

	private static String key;

	static {
		Static.regClass(174);
		cinitclone();
	}

	public static void cinitclone() {
		String d = "";
		key = decode(xorChars(d));
	}

	private static char[] xorChars(String s) {
		char[] sb = s.toCharArray();
		if (sb.length == 1)
			sb[0] = (char) (sb[0] ^ 40);
		return sb;
	}

	private static String decode(char[] s) {
		for (int i = 0, m = s.length; i < m; i++)
			s[i] = (char) (s[i] ^ "j8|\u0002?-(".charAt(i % 7));
		return new String(s).intern();
	}

	public static void clears() {
		key = null;
	}
}
