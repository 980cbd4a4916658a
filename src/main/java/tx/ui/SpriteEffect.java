/*
 * Wraps a FrameCursor animation that plays once or loops. It is drawn only while active, at y or
 * at height pixels above it, depending on align.
 */
package tx.ui;

import android.graphics.Canvas;

public class SpriteEffect {
	private int frameCount;
	private FrameCursor sprite;
	private boolean looping;
	private boolean active;
	private byte align;
	public boolean finished;
	
	public SpriteEffect (int frameCount,byte align,boolean looping){
		this.reset2(frameCount,looping);
		this.align = align;
	}
	
	public int getFrameCount(){
		return this.frameCount;
	}
	
	public void draw(Canvas canvas,int x,int y,int height){
		if(this.sprite == null || this.active == false) return;
		if(this.align == 0) this.sprite.draw(canvas,x,y,0,0,null);
		else this.sprite.draw(canvas,x,y-height,0,0,null);
	}
	
	public void setActive(boolean active){
		this.active = active;
	}
	
	/**
	 * A frameCount of 0 or less keeps any previous sprite. Looping sprites use reset(0, 0, null)
	 * and one-shot sprites use reset(0, 64, null).
	 */
	public void reset2(int frameCount,boolean looping){

		this.looping = looping;
		this.frameCount = frameCount;
		if(this.frameCount > 0){
			this.sprite = new FrameCursor(this.frameCount);
			if(looping)this.sprite.reset(0,0,null);
			else this.sprite.reset(0,64,null);
		}
	}
	
	public void update(){
		if(this.active && this.frameCount > 0 && this.sprite != null){
			this.sprite.advance(0);
			// A one-shot sprite that reaches its end is released, deactivated and flagged
			// finished.
			if(!this.looping && this.sprite.isAtEnd()) {
				this.sprite.release();
				this.sprite = null;
				this.active = false;
				this.finished = true;
			}
		}
		
	}
	
}
