/*
 * Holds per-event counters as a serializable object. The counts map and totalCount keep the main
 * tally. pendingCounts is created only when needed and collects events on its own until
 * flushPending adds them into counts and totalCount and drops the map. toJson turns counts into a
 * flat JSON object of name to count. clear resets only counts and the total, so pending entries
 * survive for a later flush.
 */
package frame.analytics;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线埋点的类
 * 
 */
public class LocalMicrospot implements Serializable {

	private static final long serialVersionUID = -6772000142865286278L;

	private Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();
	private Map<String, Integer> pendingCounts;
	private AtomicInteger totalCount = new AtomicInteger();

	public LocalMicrospot() {

	}

	public int getTotalCount() {
		return totalCount.get();
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		Iterator<Entry<String, Integer>> ier = counts.entrySet().iterator();
		while (ier.hasNext()) {
			Entry<String, Integer> entry = ier.next();
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public void increment(String eventName) {
 		if (TextUtils.isEmpty(eventName)) {
			return;
		}
		// The containsKey, get, put sequence depends on callers being serialized, which
		// EventReporter.onEvent does by being synchronized.
		if (counts.containsKey(eventName)) {
			counts.put(eventName, counts.get(eventName) + 1);
		} else {
			counts.put(eventName, 1);
		}
		// Counts every call across all names, so three increments of "a" and two of "b" give 5.
		totalCount.incrementAndGet();
	}

	public void incrementPending(String eventName) {
		if (TextUtils.isEmpty(eventName)) {
			return;
		}
		if (pendingCounts == null) {
			pendingCounts = new ConcurrentHashMap<String, Integer>();
		}
		if (pendingCounts.containsKey(eventName)) {
			pendingCounts.put(eventName, pendingCounts.get(eventName) + 1);
		} else {
			pendingCounts.put(eventName, 1);
		}
	}

	public void clear() {
		counts.clear();
		totalCount = new AtomicInteger();
	}

	public boolean hasPending() {
		return pendingCounts != null ? !pendingCounts.isEmpty() : false;
	}

	public void flushPending() {
		// Call hasPending first: pendingCounts is null before any pending event and after every
		// flush.
		Iterator<Entry<String, Integer>> iterator = pendingCounts.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, Integer> entry = iterator.next();
			String key = entry.getKey();
			// With counts {a=2} and pending {a=3, b=1}, the loop leaves {a=5, b=1} and adds 4 to
			// totalCount.
			int value = entry.getValue();
			if (counts.containsKey(key)) {
				counts.put(key, counts.get(key) + value);
			} else {
				counts.put(key, value);
			}
			totalCount.addAndGet(value);
		}
		pendingCounts.clear();
		// Setting the map to null makes hasPending return false until incrementPending creates a
		// new map.
		pendingCounts = null;
	}

}
