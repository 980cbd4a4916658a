/*
 * Game drawing surface whose buffer is fixed to the engine's logical screen size. Touch and key
 * input go to the shared controller singletons. Its surface lifecycle attaches the view to
 * GameEngine and detaches it again, so the render loop draws only while a surface exists.
 */
package com.game.app;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class GameSurfaceView extends SurfaceView implements
SurfaceHolder.Callback {

	/**
	 * GameEngine.initialize must have run first, because the fixed size is read from the engine.
	 */
	public GameSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		setClickable(true);
		setFocusable(true);
		//设置surfaceView的大小，窗口宽度、高度来自于GameEngine
		getHolder().setFixedSize(GameEngine.getInstance().getScreenWidth(),
				GameEngine.getInstance().getScreenHeight());
		//回调,通过surfaceHolder.CallBack这个回调接口访问surface.
		//生命周期的回调,创建,改变,销毁回调函数而设置监听该类
		getHolder().addCallback(this);
		setOnTouchListener(TouchInputController.getInstance());
		setOnKeyListener(GameKeyListener.getInstance());
	}

	/**
	 * Reapplies the engine's current size; surfaceChanged does not do this.
	 */
	public void updateSurfaceSize() {
		getHolder().setFixedSize(GameEngine.getInstance().getScreenWidth(),
				GameEngine.getInstance().getScreenHeight());
	}

	//那当前这个 Callback接口的实现类就必须来实现surfaceCreated，surfaceChanged，surfaceDestroyed这个三个方法
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// From here on, the render loop can lock this view's canvas.
		GameEngine.getInstance().setSurfaceView(GameSurfaceView.this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the view makes run pass a null canvas, so nothing is drawn to a destroyed
		// surface.
		GameEngine.getInstance().setSurfaceView(null);
	}

}
