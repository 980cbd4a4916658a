/*
 * Single callback type: every handler in this package receives the Event that triggered it.
 */
package tx.ui;

public interface Action {
	public abstract void run(Event object);
}
