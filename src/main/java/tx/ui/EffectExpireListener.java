/*
 * Bound by the effect map to an effect's value; when fired it removes all entries with that value.
 */
package tx.ui;

class EffectExpireListener implements Action {
    final EffectBar.EffectMap owner;
    private final short key;

    EffectExpireListener(EffectBar.EffectMap owner, short b) {
        this.owner = owner;
        this.key = b;
    }

    @Override
    public void run(Event e) {
        owner.removeByValue(key);
    }
}
