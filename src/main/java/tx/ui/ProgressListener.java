/*
 * Callback that ProgressBarDrawer calls from its reset method.
 */
package tx.ui;

public interface ProgressListener {
	void onComplete();
}
