/*
 * Engine's state listener: its first run builds a RechargePanel into the engine's settings pane.
 * Every run sets VipPayWindow's level to 2, hides its panel and shows the bottom panel.
 */
package tx.ui;

class StateCallback implements Action {
	final Engine owner;

	StateCallback(Engine engine)
	{
		this.owner = engine;
	}

	@Override
	public void run(Event event)
	{
		if (this.owner.gifHolder == null)
		{
			this.owner.gifHolder = new RechargePanel();
			this.owner.gifHolder.closeListener = this.owner.loadListener;
			this.owner.gifHolder.buildPanel(this.owner.settings);
		}
		VipPayWindow .instance.vipLevel = 2;
		VipPayWindow .instance.hidePanel();
		VipPayWindow .instance.bottomPanel.setVisible(true);
		if (event != null)
			event.markDone(); 
	}
}
