/*
 * Action that shows the focused preview's item in the forge panel, or clears the panel's selection
 * and shows null when nothing has focus; it never marks the event done.
 */
package tx.ui;

class ForgeRefreshSlotAction implements Action{
	final ForgeDialog3 owner;
	ForgeRefreshSlotAction(ForgeDialog3 owner){
		this.owner = owner;
	}

	@Override
	public void run(Event event) {
		ForgeDialog3.ForgeRecipeList recipeList = (ForgeDialog3.ForgeRecipeList) owner.recipeList.getBody(owner.recipeList.updateHandlerFlags());
		Widget focus = recipeList.container.getFocusedComponent();
		if(focus != null){
			ForgeDialog3.ForgePreview focused = (ForgeDialog3.ForgePreview)focus;
			owner.forgePanel.showItem(focused.previewItem);
		}else
		{
			owner.forgePanel.selectedItem = null;
			owner.forgePanel.showItem(owner.forgePanel.selectedItem);
		}
	}

}
