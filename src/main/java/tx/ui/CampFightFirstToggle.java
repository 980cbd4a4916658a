/*
 * Other callback of the first notice: it only copies the inverted checkbox state into flagA and
 * sends nothing.
 */
package tx.ui;

class CampFightFirstToggle implements ActionListener {
	CampFightFirstToggle(CampFightFirstHandler campFightFirst) {
		this.owner = campFightFirst;
	}

	public void run(Event event) {
		FilterFlags.flagA = !NoticeDialog.instance.isChecked();
	}

	final CampFightFirstHandler owner;
}
