/*
 * Callback run by Container.onLayoutChanged when a pending layout is processed during draw.
 */
package tx.ui;

public interface ContainerListener
{
    void onContainerChanged( Container container );
}
