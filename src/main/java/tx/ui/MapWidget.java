/*
 * Base for map backgrounds: load builds one from a tile layer file when it exists, else from a
 * plain map image. It also keeps a column of animated item markers: setCount creates and places
 * them, drawItems draws the visible ones and advances all, hitTest finds the one under a point,
 * and getPosition returns a point near one. getPosition needs setCount with a positive count
 * first, since the arrays are created there.
 */
package tx.ui;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.game.app.FileLoader;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class MapWidget {
	
	protected short width ;
	protected short height;
	private short[] xs ;
	private short[] ys ;
	private FrameCursor[] items ;
	private byte pad = 3;
	private int cellWidth = 96;
	private int cellHeight = 64;
	protected short id;
	private byte count;
	
	MapWidget(short id){
		this.id = id;
	}
	
	public abstract void draw(Canvas g);
	
	
	public abstract void release();
	
	public boolean contains(int x,int y){
	    return false;
	}
	
	public static MapWidget load(int id) {
		MapWidget mapStyle= null;
	      try {
	    	// A missing .m file falls back to the map image with the same id; an IOException
	    	// returns null.
	    	DataInputStream reader = FileLoader.openFile("map/dat/"+id+".m");
	    	if(reader == null)
	    		mapStyle = loadImage(id,id);
	    	else{
	    		TileMapLayer tml = new TileMapLayer((short)id);   
	    		tml.read(reader);
	    		reader.close();
	    		// The layer is read and closed, laid out, rendered to one bitmap, then released.
	    		tml.layout();
	    		mapStyle = new BitmapWidget((short)id, tml.buildBitmap());
	    		tml.release();
	    	}
	      } catch (IOException e) {
	    	  e.printStackTrace();
	    	  mapStyle = null;
	      }
	      return mapStyle;
	}


	static MapWidget loadImage(int id,int imgId) {
		DataInputStream reader = FileLoader.openFile("map/img/"+imgId+".png");
		if(reader != null){
			return new BitmapWidget((short)id,BitmapFactory.decodeStream(new DataInputStream(reader)));
		}else
			return null;
	}
	
	private void layout() {
		if(count>0){
			xs = new short[count];
			ys = new short[count];
			items = new FrameCursor[count];
			for (int i = 0; i < count; i++) {
				// All items share one column: width minus cell width minus 5, e.g. width 800 gives
				// 800-96-5 = 699.
				xs[i] = (short) (width - cellWidth - 5);
				items[i] = new FrameCursor(274);
				items[i].reset(0,0,null);
			}
			if(count == 1){
				// A single item sits at y 300; otherwise items step down by 90 from 230: 230, 320,
				// 410.
				ys[0] =  300;
			} else {
				for (int i = 0; i < count; i++) {
					ys[i] =  (short)(50+i*90+180);
				}
			}
		}
	}
	public void setCount(byte total){
		this.count = total;
		layout();
	}
	/**
	 * Draws the visible items and advances every item's animation.
	 * @param g
	 */
	public void drawItems(Canvas g) {
		for (int i = 0; i < count; i++) {
			short sx = xs[i];
			short sy = ys[i];
			if(Camera.INSTANCE.isVisible(sx,sy,sx+cellWidth,sy+cellHeight))
				items[i].draw(g,sx - Camera.INSTANCE.offsetX+(cellWidth>>1),
							sy - Camera.INSTANCE.offsetY+(cellHeight>>1),0,0, null);
			// Advanced even when not drawn.
			items[i].advance(0);
		}
	}
	/**
	 * Returns the index of the item under the point, or -1.
	 * @param pointX
	 * @param pointY
	 * @return
	 */
	public byte hitTest(int pointX,int pointY){
	    if(count>0){
	        for (int i = 0; i < count; i++) {
	            // Bounds are exclusive on every side, so a point on a cell edge misses.
	            if(pointX>xs[i] && pointX<xs[i]+cellWidth
	                && pointY>ys[i] && pointY<ys[i] + cellHeight)
	                return (byte) i;
	        }
	    }
	    return -1;
	}
	/**
	 * Returns the x, y point of the item at the index, or null.
	 * @param index
	 * @return
	 */
	public short[] getPosition(int index) {
		// Adds 50 to both coordinates, e.g. an item at 699,230 gives 749,280.
		return index < xs.length ? new short[]{ (short)(xs[index]+50),(short)(ys[index]+50)}:null;
	}
    
	public int getWidth() {
		return width;
	}
}
