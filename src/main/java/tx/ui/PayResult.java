/*
 * Holds a raw payment result string; parse() must run before getResultStatus() returns anything
 * but null.
 */
package tx.ui;

/**
 * A payment result string of key={value} fields separated by ';', such as
 * resultStatus={9000};memo={};result={...}.
 */
public class PayResult {
	private final String raw;
	private String resultStatus;

	public PayResult(String raw) {
		this.raw = raw;
	}

	public void parse() {
		if (raw == null)
			return;
		for (String field : raw.split(";")) {
			int eq = field.indexOf("={");
			// For resultStatus={9000}, eq is 12, and the text from 14 up to the closing brace
			// gives 9000. A later match overwrites an earlier one.
			if (eq > 0 && field.endsWith("}") && field.substring(0, eq).equals("resultStatus"))
				resultStatus = field.substring(eq + 2, field.length() - 1);
		}
	}

	/** Null when the string has no resultStatus field. */
	public String getResultStatus() {
		return resultStatus;
	}
}
