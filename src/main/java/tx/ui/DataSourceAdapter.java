/*
 * Adapts a PlatformCompat source to the ProxyHandler interface. Item lookups and queries unwrap
 * each PlatformItem through get() before returning it, and actions pass straight through to the
 * source.
 */
package tx.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class DataSourceAdapter implements ProxyFactory.ProxyHandler {
	final PlatformCompat.JellyBeanImpl owner;
	final PlatformCompat source;
	
	DataSourceAdapter(PlatformCompat.JellyBeanImpl owner, PlatformCompat source) {
		super();
		this.owner = owner;
		this.source = source;
	}
	
	@Override
	public Object fetch(int pos) {
		PlatformItem _item = this.source.getItem(pos);
		// A missing item yields null instead of calling get() on it.
		return _item == null ? null : _item.get();
	}

	@Override
	public List query(String keywords, int start) {
		List _items = this.source.queryItems(keywords, start);
		List _lst = new ArrayList();
		int _size = _items.size();
		for (int i = 0; i < _size; i++) {
			// The result keeps the source's order and size.
			_lst.add(((PlatformItem)_items.get(i)).get());
		}
		return _lst;
	}

	@Override
	public boolean handle(int position, int mode, Bundle args) {
		return this.source.performAction(position, mode, args);
	}
}
