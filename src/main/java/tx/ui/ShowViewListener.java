package tx.ui;

/**
 * When run with a non-null target, detaches the mission panel if it is attached, shows the target,
 * and then keeps the panel attached. The event is marked done in every case, including a null
 * target.
 */
public class ShowViewListener  implements Action {

	 private PayRewardConfig target;

	    public ShowViewListener(PayRewardConfig target) {
	        this.target = target;
	    }

	    @Override
	    public void run(Event event) {
	        if (this.target != null) {
	            if (MissionPanel2.instance.isAttached()) {
	            	MissionPanel2.instance.detach2();
	            }

	            MissionPanel2.instance.showMission(this.target);

	            MissionPanel2.instance.setKeepAttachedAndSync(true);
	        }

	        event.markDone();
	    }

}
