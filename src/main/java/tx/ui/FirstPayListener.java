package tx.ui;

class FirstPayListener implements ActionListener {
	final HeadPanel panel;

	FirstPayListener(HeadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run(Event event) {
		// Opens the tab panel before selecting tab 5.
		TabPanel.instance.setKeepAttachedAndSync(true);
		TabPanel.instance.selectTab(5);
	}
}
