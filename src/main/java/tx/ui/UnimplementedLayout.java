/*
 * Places no children; when assertions are enabled, each call logs an error and throws.
 */
package tx.ui;

import android.util.Log;

class UnimplementedLayout implements ContainerListener {
	@Override
	public void onContainerChanged(Container c) {
		assert(false) : Log.e(getClass().getName(), "还没有实现");
	}
}
