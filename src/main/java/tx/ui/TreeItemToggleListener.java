/*
 * Touch action on a tree item's content: flips the item between expanded and collapsed, but only
 * while that content has focus.
 */
package tx.ui;

class TreeItemToggleListener implements Action
{
    final TreeView.TreeItem owner;

    TreeItemToggleListener(TreeView.TreeItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void run(Event event)
    {
        if (owner.content.isFocused())
        {
            owner.setExpanded(!owner.expanded);
        }
    }
}
