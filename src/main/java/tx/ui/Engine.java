/*
 * Singleton created at class load that points both listeners back at itself and installs a
 * full-size Pane as VipPayWindow's bottom panel.
 */
package tx.ui;

public class Engine {
	public static Engine INSTANCE = new Engine();
	Pane settings;
	RechargePanel gifHolder;
	public Action stateListener;
	public Action loadListener;

	private Engine() {
		stateListener = new StateCallback(this);
		loadListener = new CloseListener2(this);
		settings = new Pane();
		settings.setFullSize(true);
		VipPayWindow.instance.bottomPanel = settings;
		VipPayWindow.instance.showRechargeIcon();
	}
}
