/*
 * Shows one of several tabs, each a head paired with a body widget, with the heads in a strip on
 * the side given by position (0 top, 1 bottom, 2 left, 3 right). addTab adds both as children,
 * hides the body and sets the head's focus gain action to a TabSelectListener. That listener shows
 * its body, hides the rest, records selectedIndex and reports the new and old indices to the
 * select listener. onLayoutChanged lines the heads up along a strip tabSize deep and gives the
 * bodies the remaining area. getOutline caches a path around the body area and selected head,
 * which PathPainter fills and strokes.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TabView extends Container
{
    /**
     * Depth of the head strip in pixels, measured across the strip: its height for top and bottom,
     * its width for left and right.
     */
    private int tabSize = 30;
    /**
     * Any value other than 0 to 3 makes layout place nothing and leaves the outline an empty path.
     */
    private byte position = 0;
    /*
     * index of the selected tab, -1 while no tab is selected
     */
    private int selectedIndex = -1;

    /**
     * TabItem entries in insertion order; an entry's list index is the index used by select,
     * getHead, getBody and selectedIndex.
     */
    private List tabs = null;
    /**
     * Cleared by layout and by selection, so the next getOutline call rebuilds it from current
     * bounds.
     */
    private Path outline = null;
    /**
     * Run with a ValuePacket of (new index, old index) after each selection.
     */
    private Action selectListener = null;

    private class TabItem
    {
        Widget head = null;
        Widget body = null;

        public TabItem(Widget head, Widget body)
        {
            // Only checked when assertions are enabled.
            assert head != null && body != null;

            this.head = head;
            this.body = body;
        }
    }

    private class TabSelectListener extends BaseAction
    {
        public TabSelectListener(Widget target)
        {
            super(target);
        }

        @Override
        public void run(Event e)
        {
            // Captured before the loop overwrites selectedIndex, so the listener can be told which
            // tab was selected before.
            int oldSelection = selectedIndex;
            int i = 0;

            // Walks every tab rather than stopping at the match, so that every other body is
            // hidden; i follows the list index.
            for (Iterator it = tabs.iterator(); it.hasNext(); ++i)
            {
                TabItem _tab = (TabItem) it.next();

                if (_tab.head == target)
                {
                    _tab.body.setVisible(true);
                    selectedIndex = i;
                    // The selected head changed, so the cached outline no longer matches.
                    outline = null;
                }
                else
                {
                    _tab.body.setVisible(false);
                }
            }

            // When the current tab is chosen again, the old and new indices in the packet are
            // equal.
            if (selectListener != null)
            {
                selectListener.run(new ValuePacket(selectedIndex, oldSelection));
            }
        }
    }

    public TabView()
    {
        this((byte) 0);
    }

    public TabView(byte position)
    {
        setContainerEnabled(true);

        setPosition(position);
        tabs = new LinkedList();
    }

    public void setPosition(byte position)
    {
        this.position = position;
        // Head and body bounds depend on the side, so the layout has to be redone.
        markLayoutPending();
    }

    public void setTabSize(int tabSize)
    {
        this.tabSize = tabSize;
        markLayoutPending();
    }

    public void setSelectListener(Action l)
    {
        selectListener = l;
    }

    public void addTab(Widget head, Widget body)
    {
        // Both widgets become children of this container; the TabItem pairs them for selection and
        // layout.
        addChild(head);
        addChild(body);

        tabs.add(new TabItem(head, body));
        head.setEnabled(true);
        // Bodies start hidden; only TabSelectListener makes one visible.
        body.setVisible(false);
        // Focusing a head is what selects its tab, which is why select works by requesting focus.
        head.setFocusGainAction(new TabSelectListener(head));

        // The first tab added requests focus so that it becomes selected; later tabs leave the
        // selection alone.
        if (selectedIndex == -1)
        {
            this.select(0);
        }
    }

    public void select(int ind)
    {
        // The selection changes through the head's focus gain action, not by setting selectedIndex
        // here.
        getHead(ind).requestFocus();
    }

    /**
     * The selected tab's index, as getSelectedIndex.
     */
    public int updateHandlerFlags()
    {
        return getSelectedIndex();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public Widget getHead(int ind)
    {
        // The detail expression calls Log.e, so the error is logged only when assertions are on
        // and the check fails.
        assert (ind < tabs.size()) : Log.e(getClass().getName(),
            "getHead over");
        return ((TabItem) tabs.get(ind)).head;
    }

    public int getTabCount()
    {
        return tabs.size();
    }

    public Widget getBody(int ind)
    {
        assert (ind < tabs.size()) : Log.e(getClass().getName(),
            "getBody over");
        return ((TabItem) tabs.get(ind)).body;
    }

    /**
     * Builds the shape of the body area joined to the selected head, leaving the selected head
     * open towards its body. The path is cached until the next layout or selection clears it.
     */
    public Path getOutline()
    {
        // Built lazily; a null field means layout or selection has changed since the last build.
        if (outline == null)
        {
            Rect rect = new Rect();

            copyBoundsTo(rect);

            // Rect's right and bottom are exclusive, so stepping back by one puts the path on the
            // last pixel column and row inside the bounds.
            --rect.bottom;
            --rect.right;
            outline = new Path();

            // With no tabs the path covers three sides of the bounds, and close() adds the top
            // edge.
            if (getTabCount() == 0)
            {
                outline.moveTo(rect.left, rect.top);
                outline.lineTo(rect.left, rect.bottom);
                outline.lineTo(rect.right, rect.bottom);
                outline.lineTo(rect.right, rect.top);
            }
            else
            {
                // Needs selectedIndex to be a valid index whenever there are tabs.
                Rect selected =
                    ((TabItem) tabs.get(selectedIndex)).head.getBounds();

                switch (position)
                {
                case 0: // tabs on top
                {
                    // Example: bounds top 0 and tabSize 30 put the strip's lower edge at y 30. The
                    // path runs up the right side, steps around the selected head up to the top
                    // and back down, and then runs down the left side; close() draws the bottom
                    // edge.
                    int y = rect.top + tabSize;

                    outline.moveTo(rect.right, rect.bottom);
                    outline.lineTo(rect.right, y);
                    outline.lineTo(selected.right, y);
                    outline.lineTo(selected.right, rect.top);
                    outline.lineTo(selected.left, rect.top);
                    outline.lineTo(selected.left, y);
                    outline.lineTo(rect.left, y);
                    outline.lineTo(rect.left, rect.bottom);
                    break;
                }
                case 1: // tabs at the bottom
                {
                    // Mirror of the top case: the strip begins tabSize above the bottom, the path
                    // goes around the selected head down to rect.bottom, and close() draws the top
                    // edge.
                    int y = rect.bottom - tabSize;

                    outline.moveTo(rect.left, rect.top);
                    outline.lineTo(rect.left, y);
                    outline.lineTo(selected.left, y);
                    outline.lineTo(selected.left, rect.bottom);
                    outline.lineTo(selected.right, rect.bottom);
                    outline.lineTo(selected.right, y);
                    outline.lineTo(rect.right, y);
                    outline.lineTo(rect.right, rect.top);
                    break;
                }
                case 2: // tabs on the left
                {
                    // The strip is the leftmost tabSize columns. The path detours out to rect.left
                    // around the selected head, and close() draws the bottom edge.
                    int x = rect.left + tabSize;

                    outline.moveTo(rect.right, rect.bottom);
                    outline.lineTo(rect.right, rect.top);
                    outline.lineTo(x, rect.top);
                    outline.lineTo(x, selected.top);
                    outline.lineTo(rect.left, selected.top);
                    outline.lineTo(rect.left, selected.bottom);
                    outline.lineTo(x, selected.bottom);
                    outline.lineTo(x, rect.bottom);
                    break;
                }
                case 3: // tabs on the right
                {
                    // The strip is the rightmost tabSize columns. The detour around the selected
                    // head reaches rect.right, and close() draws the top edge.
                    int x = rect.right - tabSize;

                    outline.moveTo(rect.left, rect.top);
                    outline.lineTo(rect.left, rect.bottom);
                    outline.lineTo(x, rect.bottom);
                    outline.lineTo(x, selected.bottom);
                    outline.lineTo(rect.right, selected.bottom);
                    outline.lineTo(rect.right, selected.top);
                    outline.lineTo(x, selected.top);
                    outline.lineTo(x, rect.top);
                    break;
                }
                default:
                    break;
                }
            }

            outline.close();
        }

        return outline;
    }

    @Override
    protected void onLayoutChanged()
    {
        // Nothing is placed while the content bounds are empty, and in that case the cached
        // outline is kept.
        Rect rect = getContentBounds();

        if (!rect.isEmpty())
        {
            Rect _tabRect = new Rect();

            switch (position)
            {
            case 0:
            {
                // Top strip: tabSize rows across the full content width; x is the running left
                // edge of the next head.
                _tabRect.set(rect.left, rect.top, rect.right,
                    rect.top + tabSize);

                int x = _tabRect.left;
                int y = _tabRect.top;

                for (Iterator it = tabs.iterator(); it.hasNext(); )
                {
                    TabItem _tab = (TabItem) it.next();
                    Widget head = _tab.head;

                    // Hidden heads take no room, and their bodies are not given new bounds either.
                    if (!head.isVisible())
                    {
                        continue;
                    }

                    // head
                    Rect offsetRect = head.getLayoutParams().padding;

                    // Here left holds the head's top edge and top holds its left edge. Example: a
                    // strip from 0 to 30, padding 2 on every side, x 0 and getWidth2 50 give
                    // bounds left 2, top 2, right 52, bottom 28, and the next head starts at x 54.
                    int left = _tabRect.top + offsetRect.top;
                    int bottom = _tabRect.bottom - offsetRect.bottom;
                    int top = x + offsetRect.left;
                    int right = top + head.getWidth2();

                    head.setBounds(top, left, right, bottom);
                    x = right + offsetRect.right;

                    // body
                    Widget body = _tab.body;
                    offsetRect = body.getLayoutParams().padding;

                    // Every visible tab's body gets the same area, from the strip's bottom down to
                    // the content bottom, with each edge shifted by its padding value added.
                    top = rect.left + offsetRect.left;
                    left = _tabRect.bottom + offsetRect.top;
                    bottom = rect.bottom + offsetRect.bottom;
                    right = rect.right + offsetRect.right;

                    body.setBounds(top, left, right, bottom);
                }
                break;
            }
            case 1:
            {
                // Bottom strip: heads are placed the same way along the last tabSize rows, and
                // each body spans from the content top down to the strip's top.
                _tabRect.set(rect.left, rect.bottom - tabSize, rect.right,
                    rect.bottom);

                int x = _tabRect.left;
                int y = _tabRect.top;

                for (Iterator it = tabs.iterator(); it.hasNext(); )
                {
                    TabItem _tab = (TabItem) it.next();
                    Widget head = _tab.head;

                    if (!head.isVisible())
                    {
                        continue;
                    }

                    // head
                    Rect offsetRect = head.getLayoutParams().padding;

                    int left = _tabRect.top + offsetRect.top;
                    int bottom = _tabRect.bottom - offsetRect.bottom;
                    int top = x + offsetRect.left;
                    int right = top + head.getWidth2();

                    head.setBounds(top, left, right, bottom);
                    x = right + offsetRect.right;

                    // body
                    Widget body = _tab.body;
                    offsetRect = body.getLayoutParams().padding;

                    top = rect.left + offsetRect.left;
                    left = rect.top + offsetRect.top;
                    bottom = _tabRect.top + offsetRect.bottom;
                    right = rect.right + offsetRect.right;

                    body.setBounds(top, left, right, bottom);
                }
                break;
            }
            case 2:
            {
                // Left strip: heads stack downward in a column tabSize wide, each as tall as its
                // getHeight2, and y is the top of the next head.
                _tabRect.set(rect.left, rect.top, rect.left + tabSize,
                    rect.bottom);

                int x = _tabRect.left;
                int y = _tabRect.top;

                for (Iterator it = tabs.iterator(); it.hasNext(); )
                {
                    TabItem _tab = (TabItem) it.next();
                    Widget head = _tab.head;

                    if (!head.isVisible())
                    {
                        continue;
                    }

                    // head
                    Rect offsetRect = head.getLayoutParams().padding;
                    int left = _tabRect.left + offsetRect.left;
                    int right = _tabRect.right - offsetRect.right;
                    int top = y + offsetRect.top;
                    int bottom = top + head.getHeight2();

                    head.setBounds(left, top, right, bottom);
                    // Example: y 0, padding 2 all round and height 20 put the head between 2 and
                    // 22, and the next head starts at y 24.
                    y = bottom + offsetRect.bottom;

                    // body
                    Widget body = _tab.body;
                    offsetRect = body.getLayoutParams().padding;

                    // The body takes the area to the right of the strip.
                    left = _tabRect.right + offsetRect.left;
                    top = rect.top + offsetRect.top;
                    right = rect.right + offsetRect.right;
                    bottom = rect.bottom + offsetRect.bottom;

                    body.setBounds(left, top, right, bottom);
                }
                break;
            }
            case 3:
            {
                // Right strip: heads stack the same way in the last tabSize columns, and the body
                // sits to the left of the strip.
                _tabRect.set(rect.right - tabSize, rect.top, rect.right,
                    rect.bottom);

                int x = _tabRect.left;
                int y = _tabRect.top;

                for (Iterator it = tabs.iterator(); it.hasNext(); )
                {
                    TabItem _tab = (TabItem) it.next();
                    Widget head = _tab.head;

                    if (!head.isVisible())
                    {
                        continue;
                    }

                    // head
                    Rect offsetRect = head.getLayoutParams().padding;
                    int left = _tabRect.left + offsetRect.left;
                    int right = _tabRect.right - offsetRect.right;
                    int top = y + offsetRect.top;
                    int bottom = top + head.getHeight2();

                    head.setBounds(left, top, right, bottom);
                    y = bottom + offsetRect.bottom;

                    // body
                    Widget body = _tab.body;
                    offsetRect = body.getLayoutParams().padding;

                    left = rect.left + offsetRect.left;
                    top = rect.top + offsetRect.top;
                    right = _tabRect.left + offsetRect.right;
                    bottom = rect.bottom + offsetRect.bottom;

                    body.setBounds(left, top, right, bottom);
                }
                break;
            }
            default:
                break;
            }

            // Bounds have changed, so the outline must be rebuilt.
            outline = null;
        }
    }

    /**
     * Paints a TabView's outline with a fill pass followed by a stroke pass.
     */
    public static final class PathPainter extends LayoutItem
    {
        private int fillColor, strokeColor;
        private int strokeWidth;

        public PathPainter()
        {
            // The constructor takes the stroke colour first, then the fill colour, then the width.
            this(0xff775d3c, 0xff111111, 1);
        }

        public PathPainter(int stroke, int fill, int strokeWidth)
        {
            setFillColor(fill);
            setStrokeColor(stroke);
            setStrokeWidth(strokeWidth);
        }

        public void setFillColor(int color)
        {
            this.fillColor = color;
        }

        public void setStrokeColor(int color)
        {
            this.strokeColor = color;
        }

        public void setStrokeWidth(int width)
        {
            this.strokeWidth = width;
        }

        @Override
        public void draw(Canvas canvas, Widget widget)
        {
            assert (widget instanceof TabView) : Log.e(getClass().toString(),
                "only used to TabView");

            TabView tabView = (TabView) widget;
            Path path = tabView.getOutline();
            // One Paint serves both passes; style and colour are set again before each draw.
            Paint p = new Paint();

            // The mask keeps the alpha byte, so a colour with zero alpha skips its pass and draws
            // nothing.
            if ((fillColor & -16777216) != 0)
            {
                p.setStyle(Paint.Style.FILL);
                p.setColor(fillColor);
                canvas.drawPath(path, p);
            }

            if ((strokeColor & -16777216) != 0)
            {
                p.setStyle(Paint.Style.STROKE);
                p.setColor(strokeColor);
                p.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, p);
            }
        }
    }

    /**
     * Tab head drawn as a bitmap stretched to its bounds with centred text; the bitmap and text
     * colour switch while it has focus, which in a TabView marks the selected tab.
     */
    public static final class BitmapLabel extends Widget
    {
        Bitmap normalBitmap = null;
        Bitmap selectedBitmap = null;
        String text = null;

        int textWidth, textHeight;
        int textSize;

        int normalColor, selectedColor;

        public BitmapLabel(String text, Bitmap normal, Bitmap selected)
        {
            this.normalBitmap = normal;
            this.selectedBitmap = selected;
            this.text = text;

            // The widget size comes from the normal bitmap, so normal must be non-null; both
            // bitmaps are stretched to the widget's bounds when drawn.
            setWidth(normalBitmap.getWidth());
            setHeight(normalBitmap.getHeight());
            setTextSize(18);
            setColors(0xffffffff, 0xffe5965d);
        }

        public void setTextSize(int size)
        {
            // Measures once per size change and caches the result for drawing. textSize starts at
            // 0, so the constructor's call always measures.
            if (textSize != size)
            {
                textSize = size;

                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

                p.setTextSize(textSize);

                Rect rect = new Rect();

                p.getTextBounds(text, 0, text.length(), rect);

                textWidth = rect.width();
                textHeight = rect.height();
            }
        }

        public void setColors(int normal, int selected)
        {
            normalColor = normal;
            selectedColor = selected;
        }

        @Override
        protected void drawDecorations(Canvas g)
        {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect rect = getBounds();

            p.setTextSize(textSize);

            if (isFocused())
            {
                g.drawBitmap(selectedBitmap, null, rect, p);
                p.setColor(selectedColor);
            }
            else
            {
                g.drawBitmap(normalBitmap, null, rect, p);
                p.setColor(normalColor);
            }

            // The right shift halves the sums. Example: bounds from 0 to 100 and text 40 wide
            // start the text at x 30; bounds from 0 to 40 and textHeight 14 put the baseline at (0
            // + 40 + 14) >> 1 = 27.
            g.drawText(text, (rect.left + rect.right - textWidth) >> 1,
                (rect.top + rect.bottom + textHeight) >> 1, p);
        }
    }
}
