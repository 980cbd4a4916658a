/*
 * Callback interface whose single method is handed a TextInput when invoked.
 */
package tx.ui;

public interface Listener {
	public void onEvent(final TextInput i);
}
