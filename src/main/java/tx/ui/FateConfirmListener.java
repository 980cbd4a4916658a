/*
 * Confirm action from the swap dialog; it passes both cards to the handler, which sends the swap
 * request.
 */
package tx.ui;

class FateConfirmListener implements Action {
	final FateSwapHandler handler;
	private final FateCardView first;
	private final FateCardView second;

	FateConfirmListener(FateSwapHandler handler, FateCardView first, FateCardView second) {
		this.handler = handler;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run(Event event) {
		handler.swapFates(first, second);
	}
}
