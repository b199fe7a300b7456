package app.location;

import android.os.Bundle;

/**
 * A location checking rule, used to verify that
 * location data complies with a certain rule.
 */
public abstract class CheckRule {
	/** rule name */
	private String name;
	/** rule description */
	private String desc;
	/** whether the rule is enabled */
	private boolean enabled;

	/**
	 * Initializes a new instance, to 
	 * check the validity of a location.
	 * @param name rule name
	 * @param desc rule description
	 */
	public CheckRule(String name, String desc) {
		this.name = name;
		this.desc = desc;
		// Every rule starts enabled.
		this.enabled = true;
	}

	/**
	 * Resets the rule.
	 */
	public void reset() {
		// override me
	}

	/**
	 * Runs a special check.
	 * @param data location data to check
	 * @return true for passed, false for failed
	 */
	protected abstract boolean check(Bundle data);

	/**
	 * Runs the special check if the rule is enabled.
	 * @see #check(Bundle)
	 * @param data location data to check
	 * @return the check result, or false when the rule is disabled
	 */
	public final boolean run(Bundle data) {
		// A disabled rule returns false just like a failed check, so the result alone cannot tell
		// the two apart.
		if (enabled) {
			return this.check(data);
		}
		return false;
	}

	@Override
	public String toString() {
		return "[name=" + name + ",desc=" + desc + ",enabled=" + enabled + "]";
	}
}
