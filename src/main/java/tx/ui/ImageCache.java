/*
 * Public entry point over one shared CacheStore, with one getter per asset type that casts the
 * stored object and one free method for the types released on demand. Most getters return null
 * when the asset cannot be loaded, while the item icon and title getters fall back to a fixed
 * default id first.
 */
package tx.ui;

import android.graphics.Bitmap;

public final class ImageCache {

	public static final CacheStore store = new CacheStore();
	
	/**
	 * 获取道具图标
	 * @param key
	 * @return
	 */
	public static final Bitmap getItemIcon(int key){
		Object o = store.get((byte) 0,key);
		// Falls back to icon 4; the result is null only if both loads give nothing.
		if(o == null)
			o = store.get((byte) 0,4); //默认图片
		return o==null? null : (Bitmap)o;
	}
	
	/**
	 * 测试是否都清空了
	 * @return
	 */
	public static final boolean isEmpty(){
		//清除所有缓存对象
		store.evict((byte)0x7f);
		// Evicting at 127 removes every entry, so the size is zero here.
		return store.size() == 0;
	}

	/**
	 * 获取缓存界面标题
	 * @param id
	 * @return
	 */
	public static final Bitmap getTitleBitmap(int id){
		Object o = store.get((byte) 1,id);
		// Falls back to title 8 when the requested title gives nothing.
		if(o == null)
			o = store.get((byte) 1,8); //默认标题
		return o==null ? null :(Bitmap)o;
	}

	/**
	 * 获取场景背景图片
	 * @param id
	 * @return
	 */
	public static final Bitmap getMapImage(int id){
		// Map backgrounds are stored with refs 0, so they are decoded again on each call.
		final Object o = store.get((byte) 3,id);
		return o==null ? null :(Bitmap)o;
	}
	/**
	 * 获取界面缓存图片
	 * @param id
	 * @return
	 */
	public static final Bitmap getUiImage(int id){
		final Object o = store.get((byte) 4,id);
		return o==null ? null :(Bitmap)o;
	}
	/**
	 * 获取界面部件
	 * @param id
	 * @return
	 */
	public static final Bitmap getImage(int id){
		final Object o = store.get((byte) 5,id);
		return o==null ? null :(Bitmap)o;
	}
	/**
	 * 地图名称
	 * @param id
	 * @return
	 */
	public static final Bitmap getMapName(int id){
		final Object o = store.get((byte) 12,id);
		return o==null ? null :(Bitmap)o;
	}
	
	/**
	 * 获取npc
	 * @param id
	 * @return
	 */
	public static final Bitmap getNpcImage(int id){
		final Object o = store.get((byte) 13,id);
		return o==null ? null :(Bitmap)o;
	}
	
	public static final SpriteSheet getAnimation(int id){
		return (SpriteSheet)store.get((byte) 8,id);
	}
	
	/**
	 * Faces also get refs 0, so each call decodes the image again.
	 */
	public static final GifImage getFace(int id){
		return (GifImage)store.get((byte) 14,id);
	}
	
	public static final void freeUiImage(int id){
		store.free2((byte) 4,id);
	}
	
	public static final void freeNpcImage(int id){
		store.free2((byte) 13,id);
	}
	
	public static final void freeAnimation(int id){
		store.free2((byte) 8,id);
	}
	
	public static final void freeImage(int id){
		store.free2((byte) 5,id);
	}
}
