/*
 * Hides the effect bar if it is showing, then consumes the event; a null event is tolerated.
 */
package tx.ui;

/**清空图标特效*/
class ResetSelectionListener implements Action {
	final MopupPanel panel;
	ResetSelectionListener( MopupPanel panel ) {
		this.panel = panel;
	}
	@Override
	public void run( Event ev ) {
		EffectBar.hideIfShown();
		if ( ev != null ) ev.markDone();
	}
}
