/*
 * Contract for a location source: descriptive getters, several integer status values and a stop
 * call.
 */
package app.location;

public interface LocationSource{
	String getName();

	SourceInfo getInfo();

	HostAddress getState();

	int getCount();

	int getCode();

	int getMode();

	int getStatus();

	int getLevel();

	void stop();
}
