/*
 * Caches decoded game assets keyed by type and id, loading each from the type's path prefix, the
 * id and the type's suffix. Each entry gets a refs level at load time, and entries with no value
 * or refs 0 are never stored, so they are decoded again on every request. When 256 entries are
 * held, get first evicts entries with refs at most 1, then entries up to 127. free2 drops one
 * entry on request, but keeps a part image that a cached animation still uses.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.game.app.FileLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * internal
 */
final class CacheStore {
	private final static class Entry {
		byte type;
		int  id;
		Object value;
		byte refs = 0;

		Entry(byte type, int id) {
			this.type = type;
			this.id = id;
		}

		void release() {
			this.value = null;
		}

		void load() throws IOException {
			DataInputStream reader = FileLoader.openFile(CacheKeys.pathPrefixes[type] + id + CacheKeys.pathSuffixes[type]);
			if (reader != null) try {
				switch (type) {
				case 0: // 道具图标
				case 1: // 界面标题
				case 2: // 模型图标
				case 4: // 界面图片
					value = BitmapFactory.decodeStream(reader);
					refs = 1;
					break;
				case 3: // 地图背景图片
				case 5: // 部件
				case 12: // 地名
				case 13: // NPC
					Bitmap b = BitmapFactory.decodeStream(reader);
					if(b != null){
						// Pixel count divided by 256: a 64x32 bitmap gives 2048>>8 = 8, so refs 1,
						// while 16x16 gives 1, so refs 127 and it survives the first eviction
						// pass; map backgrounds, and bitmaps of 262144 pixels or more, get refs 0
						// and are not cached.
						int size = (b.getWidth() * b.getHeight()) >> 8;
						if(size < 1024 && type != 3){ //临时资源，需要被释放
							if (size < 2)
								refs = 127;
							else
								refs = 1;
						}
						else
							refs = 0;
						value = b;
					}
					break;
				case 8: // 动画
					SpriteSheet ss = new SpriteSheet(id);
					ss.readData(reader);
					ss.loadBitmaps();
					refs = 1;
					value = ss;
					break;
				case 14: // 表情
					refs = 0;
					value = GifImage.decode(reader);
					break;
				default:
					assert (false) : Log.e(getClass().getName(), "not implements");
				}
			} finally {
				reader.close();
			}
		}
	}

	private Map entries = null;

	CacheStore() {
		entries = new HashMap(256);
	}

	/**
	 * The second pass uses 127, which is at least every byte refs value, so it empties the whole
	 * map; get ignores the returned flag.
	 */
	private boolean makeRoom() {
		if (entries.size() < 256)
			return true;
		int n = evict((byte) 1);
		if (n == 0) // 重新从其它资源中查到合适的资源
			n = evict((byte) 0x7f);
		return n > 0;
	}

	private List listAnimations() {
		List list = new LinkedList();
		for (Object o : entries.entrySet()) {
			Entry x = (Entry) ((Map.Entry) o).getValue();
			if (x.type == 8)
				list.add((SpriteSheet)x.value);
		}
		return list;
	}

	private Entry find(byte type, int id) {
		return (Entry) entries.get(CacheKeys.key(type, id));
	}

	private void put(byte type, int id, Entry v) {
		if (v.value == null || v.refs == 0)
			return;
		int key = CacheKeys.key(type, id);
		entries.put(key, v);
	}
	int size() {
		return entries.size();
	}

	/**
	 * Removes and nulls each entry whose refs is at most the given level and returns how many
	 * went.
	 */
	int evict(byte refs) {
		int n =0;
		for(Iterator it = entries.entrySet().iterator();it.hasNext(); ){
			Map.Entry entry = (Map.Entry) it.next();
			Entry e = (Entry) entry.getValue();
			if (e.refs <= refs) {
				e.release();
				it.remove();
				n++;
			}
		}
		return n;
	}

	void free2(byte type, int id) { // 释放临时需要的图片
		int key = CacheKeys.key(type, id);
		// Part images named by any cached animation are kept.
		if(type == 5){
			for (Iterator it = listAnimations().iterator(); it.hasNext();) {
				SpriteSheet ss = (SpriteSheet) it.next();
				if (ss.containsPart(id))
					return; // 不要释放
			}
		}
		Entry x = (Entry) entries.remove(key);
		if (x == null)
			Log.e(getClass().getName(),
					"free(type,id) -> not found:/" + CacheKeys.pathPrefixes[type] + id + CacheKeys.pathSuffixes[type]);
		else
			x.release();
	}

	/**
	 * On a miss, room is made, the asset is loaded and cached if it qualifies; an IOException or a
	 * missing file gives null.
	 */
	Object get(byte type, int id) {
		Object o = null;
		Entry e = find(type, id);
		if (e == null) {
			try {
				makeRoom();
				e = new Entry(type, id);
				e.load();
				put(type, id, e);
			} catch (IOException exp) {
				exp.printStackTrace();
				return o;
			}
		}
		o = e.value;
		return o;
	}
}
