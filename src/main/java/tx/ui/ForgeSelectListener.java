/*
 * Runs when the forge tab selection changes. It sets the dialog's selection from the focused cell
 * of the newly shown row and redraws the detail panel.
 */
package tx.ui;

class ForgeSelectListener implements Action{

	final ForgeDialog dialog;

	ForgeSelectListener(ForgeDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public void run(Event event) {
		ForgeDialog.RecipeRow row = (ForgeDialog.RecipeRow) this.dialog.recipeList
				.getBody(this.dialog.recipeList.getSelectedIndex());
		Widget focus = row.slotRow.getFocusedComponent();
		if (focus == null) {
			this.dialog.selectedItem = null;
			this.dialog.refreshForge();
		} else {
			ItemData5[] recipe = row.recipe.getSubItems();
			for (int i = 0; i < 6; i++) {
				// Cells are compared by identity; if the focused component is none of the six
				// cells, the selection stays as it was.
				if (focus == (Widget) row.cells[i]) {
					this.dialog.selectedItem = recipe[i].getStyle();
					this.dialog.refreshForge();
					break;
				}
			}
		}
	}

}
