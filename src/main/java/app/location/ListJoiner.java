/*
 * Appends an iterator's elements to a caller's StringBuilder, placing the separator between them.
 */
package app.location;

import java.util.Iterator;

public final class ListJoiner {

	private final String separator;

	public ListJoiner(String separator) {
		super();
		this.separator = separator;
	}

	public final StringBuilder join(StringBuilder stringBuilder,
			Iterator<?> parts) {

		// Nulls are skipped along with their separator, so ["a", null, "b"] with "," appends
		// "a,b".
		if (parts.hasNext()) {
			Object next = parts.next();
			if (next != null) {
				stringBuilder.append(next.toString());
			}
		}
		while (parts.hasNext()) {
			Object next = parts.next();
			if (next != null) {
				stringBuilder.append(separator);
				stringBuilder.append(next.toString());
			}
		}

		return stringBuilder;
	}

}
