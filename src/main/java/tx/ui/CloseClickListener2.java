package tx.ui;

class CloseClickListener2 implements Action
{
	final RoleTipPanel panel;
	
	CloseClickListener2(RoleTipPanel p)
	{
		panel = p;
	}
	
	@Override
	public void run(Event e)
	{
		TipPopup.getInstance().hide();
		
		e.markDone();
	}
}
