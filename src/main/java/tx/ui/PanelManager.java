/*
 * Owns the single MasterPanel and StatusPanel and switches between showing both, only the master
 * panel, or neither. Each attach or detach is guarded by isAttached, so repeated calls never
 * attach or detach a panel twice.
 */
package tx.ui;

public class PanelManager {
	public static PanelManager instance;

	private MasterPanel masterPanel;
	private StatusPanel statusPanel;

	private PanelManager() {
		this.masterPanel = new MasterPanel();
		this.statusPanel = new StatusPanel();
	}

	public MasterPanel getMasterPanel() {
		return this.masterPanel;
	}

	public StatusPanel getStatusPanel() {
		return this.statusPanel;
	}

	public void refreshAll() {
		this.masterPanel.refreshState();
		if (!this.masterPanel.isAttached()) {
			this.masterPanel.attach();
		}
		this.statusPanel.refresh();
		if (!this.statusPanel.isAttached()) {
			this.statusPanel.attach();
		}
	}

	/**
	 * Detaches without refreshing, so the panels keep their last state for the next attach.
	 */
	public void closePanels() {
		if (this.masterPanel.isAttached()) {
			this.masterPanel.detach2();
		}
		if (this.statusPanel.isAttached()) {
			this.statusPanel.detach2();
		}
	}

	public void refreshMaster() {
		this.masterPanel.refreshState();
		if (!this.masterPanel.isAttached()) {
			this.masterPanel.attach();
		}
		if (this.statusPanel.isAttached()) {
			this.statusPanel.detach2();
		}
	}

	/**
	 * Refreshes both panels but leaves whether each is attached unchanged.
	 */
	public void refreshBoth() {
		this.masterPanel.refreshState();
		this.statusPanel.refresh();
	}

	static {
		instance = new PanelManager();
	}
}
