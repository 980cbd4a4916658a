/*
 * Attached to each server row; when a row holds focus, it copies that row's id and name into the
 * panel's selection and calls forge().
 */
package tx.ui;

class ForgeItemSelectListener implements Action {
    final ForgePanel4 forgePanel;

    ForgeItemSelectListener(ForgePanel4 forgePanel4) {
        forgePanel = forgePanel4;
    }

    @Override
    public void run(Event event) {
        // With no focused row, nothing is changed or sent, and the previous selection stays as it
        // was.
        if (forgePanel.itemList.getFocusedComponent() != null) {
            ForgePanel4.ServerRow serverrow = (ForgePanel4.ServerRow) forgePanel.itemList.getFocusedComponent();
            forgePanel.selectedLevel = serverrow.level;
            forgePanel.selectedName = serverrow.name;
            forgePanel.forge();
        }
    }
}
