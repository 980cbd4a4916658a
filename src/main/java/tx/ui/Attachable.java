/*
 * Shows this container as a popup on the effect layer picked by its priority. attach adds it to
 * that layer and detach2 removes it; each is guarded by the attached flag and by the overridable
 * canAttach or canDetach check, and runs the onAttached or onDetached hook after the change. A
 * priority change while attached goes through detach2 and then attach, so the popup moves to the
 * new layer. While keepAttached is set, motion packets are marked done after the container has
 * handled them. The show, hide, open and close style methods all forward to attach or detach2.
 */
package tx.ui;

public class Attachable extends Container
{
    private EffectLayer.Priority priority;
    private boolean keepAttached;

    private boolean attached;

    /**
     * Protected so subclasses can install it as an action that closes this popup; it marks the
     * event done before detaching.
     */
    protected final Action attachListener = new AttachableListener(this);

    public Attachable()
    {
        this(EffectLayer.Priority.low, LayoutHelper.DEFAULT_LISTENER);
    }

    public Attachable(EffectLayer.Priority priority, ContainerListener listener)
    {
        setLayoutListener(listener);
        this.priority = priority;
    }

    @Override
	public void handleMotionEvent(LayoutPacket lp)
    {
        super.handleMotionEvent(lp);

        // Checked after super, so this container still handles the packet before it is marked
        // done.
        if (keepAttached)
        {
            lp.markDone();
        }
    }

    public final void setPriority(EffectLayer.Priority priority)
    {
        // The popup is removed before the field changes, because detach2 looks up the layer with
        // forPriority(priority) and must find the layer it was added to.
        if (attached)
        {
            detach2();
            this.priority = priority;
            attach();
        }
        else
        {
            this.priority = priority;
        }
    }

    public boolean canAttach()
    {
        return true;
    }

    protected void onAttached()
    {
    }

    protected void onDetached()
    {
    }

    public final void setKeepAttached(boolean keep)
    {
        keepAttached = keep;
    }

    /**
     * A modal popup keeps the touches that reach it from the layers beneath (setKeepAttached).
     */
    public final void setModal(boolean modal)
    {
        setKeepAttached(modal);
    }

    public final void prioritizeTop(boolean pt)
    {
        setPriority(pt ? EffectLayer.Priority.top : EffectLayer.Priority.low);
    }

    public boolean canDetach()
    {
        return true;
    }

    public final void setKeepAttachedAndSync(boolean keep)
    {
        setKeepAttached(keep);
        attach();
    }

    public final void attach()
    {
        // Repeated calls do nothing while attached, so the popup is added to a layer at most once
        // per attach.
        if (!attached && canAttach())
        {
            EffectLayer.forPriority(priority).addPopup(this);
            // The flag is set before the hook runs, so onAttached sees isAttached() as true.
            attached = true;
            onAttached();
        }
    }

    public final void detach2()
    {
        if (attached && canDetach())
        {
            EffectLayer.forPriority(priority).removePopup(this);
            attached = false;
            onDetached();
        }
    }

    public final boolean isAttached()
    {
        return attached;
    }

    /*
     * Other names of isAttached, attach and detach2 that the panels use.
     */
    public boolean isShowing()
    {
        return isAttached();
    }

    public boolean isOpen()
    {
        return isAttached();
    }

    public void show()
    {
        attach();
    }

    public void open()
    {
        attach();
    }

    public void hide()
    {
        detach2();
    }

    public void close()
    {
        detach2();
    }

    public void dismiss()
    {
        detach2();
    }

    public void setShown(boolean shown)
    {
        if (shown)
            attach();
        else
            detach2();
    }

    public void setOpen(boolean open)
    {
        setShown(open);
    }

    public void show(boolean shown)
    {
        setShown(shown);
    }
}
