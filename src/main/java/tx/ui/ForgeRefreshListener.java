/*
 * Action fired through the handler that ForgeDialog registers. It refreshes the money header,
 * reloads the selected tab's RecipeRow from the player's current records, and finds the selected
 * item again by matching getTime. It then re-enables the forge button and shows a floating hint
 * over it.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ForgeRefreshListener implements Action {

	final ForgeDialog dialog;

	ForgeRefreshListener(ForgeDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public void run(Event event) {
		EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
		dialog.headerLabel.setText(
				GameEngine.getInstance().getString2(R.string.wxol_forge_9_text)+"  "+
				player.getSize()+GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
		if (this.dialog.selectedItem != null) {
			// The selected tab index is also used as the record index, so it must be below the
			// number of records.
			int index = this.dialog.recipeList.getSelectedIndex();
			Widget body = this.dialog.recipeList.getBody(index);
			ItemData2 recipe = player.getRecords()[index];
			((ForgeDialog.RecipeRow) body).setRecipe(recipe);
			ItemData5[] subItems = recipe.getSubItems();

			for (int i = 0; i < subItems.length; ++i) {
				// Matching uses getTime instead of object identity because setRecipe has just
				// bound new style objects; if nothing matches, selectedItem keeps the old object
				// and the panel is not redrawn.
				if (subItems[i].getStyle() != null
						&& subItems[i].getStyle().getTime() == this.dialog.selectedItem.getTime()) {
					this.dialog.selectedItem = subItems[i].getStyle();
					this.dialog.refreshForge();
					break;
				}
			}
		}

		this.dialog.forgeButton.setEnabled2(true);
		this.dialog.hintPanel.setBounds(this.dialog.forgeButton.getBounds());
		this.dialog.hintPanel.addMessage(GameEngine.getInstance().getString2(R.string.wxol_forge_26_text));
		event.markDone();		
	}

}
