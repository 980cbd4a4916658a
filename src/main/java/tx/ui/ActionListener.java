package tx.ui;

/**
 * The listener of a button or a dialog choice: an Action.
 */
public interface ActionListener extends Action {
}
