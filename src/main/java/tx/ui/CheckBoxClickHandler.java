/*
 * Toggles the owning CheckBox, then runs its checked or unchecked listener, if set, with the same
 * event, so listeners already see the new state.
 */
package tx.ui;

class CheckBoxClickHandler implements Action {
	final CheckBox owner;

	CheckBoxClickHandler(CheckBox view) {
		this.owner = view;
	}

	@Override
	public void run(final Event e) {
		owner.setChecked(!owner.checked);
		if (owner.checked) {
			if (owner.checkedListener != null)
				owner.checkedListener.run(e);
		} else if (owner.uncheckedListener != null) {
			owner.uncheckedListener.run(e);
		}
	}
}
