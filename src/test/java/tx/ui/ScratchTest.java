package tx.ui;
import com.game.app.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
  @Test public void probe() throws Exception {
    GameHost host = GameHost.start();
    host.waitFor(() -> LoginScreen.instance.isAttached() && host.screen.getPixel(400, 20) != 0, 10000);
    for (Object o : LoginScreen.instance.getChildren()) { Widget w=(Widget)o; System.out.println("child "+w+" clip="+w.getClipBounds()+" bounds="+w.getBounds()+" pct="+w.isPercentSized()+" en="+w.isEnabled()); }
    System.out.println("flags="+GameEngine.getInstance().getFlags());
    LayoutPacket lp = new LayoutPacket((byte)1, 390, 356);
    Stage.getInstance().dispatchAll(lp);
    System.out.println("done="+lp.isDone()+" view="+lp.view);
    host.stop();
  }
}
