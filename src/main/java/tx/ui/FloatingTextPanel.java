/*
 * Draws a queue of text messages that float upward over a 200-wide pane centred on the given
 * bounds. addMessage queues text at the bounds' top. On each draw the renderer drops messages that
 * have risen 60 pixels, starts the head of the queue and moves started messages up 6 pixels.
 * setBounds must run before addMessage or any draw, since both read bounds2.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

public class FloatingTextPanel extends Pane {
    private FloatingTextPanel() {
        setSize(200, 30);
        setForeground(new MessageRenderer());
    }

    /**
     * The only way to build a panel, since the constructor is private.
     */
    public static FloatingTextPanel updateHandlerFlags() {
        return new FloatingTextPanel();
    }

    public void setHighlight(Rect bounds) {
        setBounds(bounds);
    }

    public void setBounds(Rect bounds) {
        bounds2 = bounds;
        // A left padding of centerX − 100 centres the 200-wide pane, and the top padding lines it
        // up with the bounds' top.
        setPadding(this.bounds2.centerX() - 100, this.bounds2.top, 0, 0);
    }

    public void addMessage(String message) {
        messages.add(new Message2(message, bounds2.top));
    }

    private class Message2 {
        Message2(String text, int y) {
            this.text = text;
            this.y = y;
        }

        String text;
        int y;
        boolean started;
    }

    private class MessageRenderer extends LayoutItem {
        @Override
        public void draw(Canvas canvas, Widget widget) {
            Message2 m;
            for (int i = messages.size() - 1; i >= 0; i--) {
                m = (Message2) messages.get(i);
                if (m.y <= bounds2.top - 60) {
                    m.y -= 5;
                    messages.remove(i);
                }
            }
            int count = messages.size();
            for (int i = 0; i < count; i++) {
                m = (Message2) messages.get(i);
                // A message is skipped on the draw that starts it. With top 100 and fixed bounds,
                // it is then drawn at 94, 88 and so on down to 40 over ten draws, and is removed
                // at the start of the next draw. The following message then becomes index 0 and
                // starts.
                if (!m.started) {
                    if (i == 0) {
                        m.started = true;
                    }
                    continue;
                }
                if (m.y > bounds2.top - 60) {
                    m.y -= 6;
                }
                if (i < count - 1) {
                    Message2 n = (Message2) messages.get(i + 1);
                    // A later message also starts once it sits more than 60 pixels below the one
                    // ahead of it.
                    if (!n.started && n.y - m.y > 60) {
                        n.started = true;
                    }
                }
                TextPainter.drawOutlinedText(canvas, m.text, bounds2.centerX(), m.y, HAlign.Center, VAlign.Top, 0xff000000, 0xff00ff00, 20);
            }
        }
    }

    private ArrayList messages = new ArrayList();
    private Rect bounds2;
}
