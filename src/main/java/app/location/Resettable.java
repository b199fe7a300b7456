package app.location;

/**
 * A single reset method; CheckRule declares its own reset without implementing this.
 */
public interface Resettable {
	/**
	 * Reset this instance.
	 */
	public void reset();
}
