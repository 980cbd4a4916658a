/*
 * Singleton container with a two-tab view, ForgeDialog in the first tab and ForgeDialog3 in the
 * second. The private constructor builds both tabs, selects the first and then installs
 * ForgePanelAction as the tab listener. On finish it sets which tab heads are visible from game
 * flags, then refreshes the current tab's body the same way that listener does.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * 锻造系统
 */
public class ForgeTabPanel extends ContainerNode {
    /**
     * Built when the class loads, so the engine instance and its strings must be ready before
     * ForgeTabPanel is first used.
     */
    private static final String[] labels = new String[] {
            GameEngine.getInstance().getString2(R.string.wxol_forge_21_text), GameEngine.getInstance().getString2(R.string.wxol_forge_22_text)
    };
	/**
	 * Must stay declared after labels, because the constructor reads them while the class is being
	 * initialised.
	 */
	public static ForgeTabPanel INSTANCE = new ForgeTabPanel();
	TabView list;
	
	private ForgeTabPanel(){
		this.setPercentSize(100, 88);
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_forge_23_text));
        
		list = new TabView();
		list.setFillRemaining(true);
		list.setPosition((byte) 0);
        list.setTabSize(36);
		addChild(list);
        
		LabelView btn;
		btn = new LabelView(labels[0], 0xFFFFFFFF, 20);
		btn.setFocusable(true);
		btn.setHorizontalAlign2(HAlign.Center);
		BitmapBackground bg = new BitmapBackground(ImageCache.getUiImage(172), ImageCache.getUiImage(169));
		bg.setTileMode((byte) 0);
		btn.setBackground(bg);
		btn.setWidth(110);
		list.addTab(btn, new ForgeDialog());
        
		btn = new LabelView(labels[1], 0xFFFFFFFF, 20);
		btn.setFocusable(true);
		btn.setHorizontalAlign2(HAlign.Center);
		bg = new BitmapBackground(ImageCache.getUiImage(172), ImageCache.getUiImage(169));
		bg.setTileMode((byte) 0);
		btn.setBackground(bg);
		btn.setWidth(110);
		list.addTab(btn, new ForgeDialog3());
		// The listener is installed only after this call, so the initial selection cannot run
		// ForgePanelAction.
		list.select(0);
		list.setSelectListener(new ForgePanelAction(this));
	}
	
	@Override
	public void onAttached() {
		super.onAttached();
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// each tab is only shown while its forge feature is unlocked
		if(GameState.instance.isFlagSet((short) 3))
			list.getHead(0).setVisible(true);
		else
			list.getHead(0).setVisible(false);
		if (GameState.instance.isFlagSet((short) 7))
			list.getHead(1).setVisible(true);
		else
			list.getHead(1).setVisible(false);
		// Same index-to-body dispatch as ForgePanelAction: 0 refreshes ForgeDialog, 1 refreshes
		// ForgeDialog3, and any other value refreshes nothing.
		final int sel = this.list.updateHandlerFlags();
		switch (sel) {
		case 0: {
			((ForgeDialog) this.list.getBody(0)).updateHandlerFlags();
		}
		break;
		case 1: {
			((ForgeDialog3) this.list.getBody(1)).updateHandlerFlags();
		}
		break;
		}
	}
}
