/*
 * Refreshes one FieldPane label according to the IconRef value: 4096 refreshes the time label and
 * 4097 the money label; any other value does nothing.
 */
package tx.ui;

class ToggleHandler implements Action {
    final FieldPane owner;

    ToggleHandler(FieldPane fieldPane) {
        super();
        this.owner = fieldPane;
    }

    @Override
    public void run(Event evt) {
        IconRef r = (IconRef)evt;
        switch (r.value) {
        case 4096:
            owner.refreshTime();
            break;
        case 4097:
            owner.refreshMoney();
            break;
        }
    }
}
