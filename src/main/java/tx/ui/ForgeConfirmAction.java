/*
 * Action run when a forge is confirmed: it shows a confirmation toast, refreshes the owner's cost
 * and money labels from player state, and re-shows the focused preview's item from the selected
 * recipe. It then clears the empty effect and marks the event done.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ForgeConfirmAction implements Action{
	final ForgeDialog3 owner;
	ForgeConfirmAction(ForgeDialog3 owner){
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
        
        GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_forge_10_text));
		
		// The cost label shows the player's money and the other label the thickness of inventory
		// item 9, so findInventoryItem must return an item here.
		owner.costLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_forge_9_text)+PlayerState.INSTANCE.getPlayerData().getMoney()+
				GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
		owner.moneyLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_zls_text)+":"+PlayerState.INSTANCE.findInventoryItem((byte) 9).getThickness()+
				GameEngine.getInstance().getString2(R.string.wxol_forge_11_text));

        // The value returned by updateHandlerFlags picks which body of the recipe tab view is cast
        // to the recipe list.
        ForgeDialog3.ForgeRecipeList recipeList = (ForgeDialog3.ForgeRecipeList) owner.recipeList.getBody(owner.recipeList.updateHandlerFlags());
        ForgeDialog3.ForgePreview preview = (ForgeDialog3.ForgePreview) recipeList.container.getFocusedComponent();
        // The focused preview's slot (size) picks the item from the selected recipe; that item then
        // refreshes both the preview and the forge panel.
        byte lv = preview.previewItem.getSize();
        ItemData5 item = recipeList.selectedForm.findSubItem(lv);
        preview.setItem(item);
        owner.forgePanel.showItem(item);
        
        EffectBar.removeEmptyEffect();
		event.markDone();
	}

}
