/*
 * Other callback of the second notice: it only stores the inverted checkbox state in flagB.
 */
package tx.ui;

class CampFightSecondToggle implements ActionListener {
	CampFightSecondToggle(CampFightSecondHandler campFightSecond) {
		this.owner = campFightSecond;
	}

	public void run(Event event) {
		FilterFlags.flagB = !NoticeDialog.instance.isChecked();
	}

	final CampFightSecondHandler owner;
}
