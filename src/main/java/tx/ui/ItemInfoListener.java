/*
 * Opens the equipment view for the id held in the item's price field. A null item leaves the event
 * unmarked.
 */
package tx.ui;

public class ItemInfoListener implements Action {
    private ItemData2 item;

    public ItemInfoListener(ItemData2 i) {
        item = i;
    }

    @Override
    public void run(Event e) {
        if(item != null) {
            EquipmentManager.open(item.getPrice());
            e.markDone();
        }
    }
}
