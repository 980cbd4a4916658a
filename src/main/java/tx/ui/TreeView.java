/*
 * A scrolling column of TreeItems in which the selected item is the focused child and the
 * selection listener is installed as the focus handler. Each TreeItem is a column container whose
 * first child is its content, a LabelView by default. Touching that content while it has focus
 * toggles expanded. getHeight2 counts the item's other visible children only while it is expanded.
 * setContent adds further children padded on the left by the item's indent.
 */
package tx.ui;

import android.graphics.Rect;
import android.util.Log;

public final class TreeView extends ScrollPanel
{
    public TreeView()
    {
        setLayoutListener(FlowLayouts.columnTopToBottom);

        setContainerEnabled(true);
    }

    public void setSelectionListener(Action l)
    {
        // Selection changes arrive through focus, so the listener becomes the focus handler.
        setFocusHandler(l);
    }

    @Override
    public void handleMotionEvent(LayoutPacket me)
    {
        super.handleMotionEvent(me);
    }

    public void addItem(TreeItem ti)
    {
        addChild(ti);
    }

    public void setSelectedItem(TreeItem item)
    {
        // The check only logs; the focused child is set either way, and a null item is passed
        // through as is.
        if ((item != null)
            && (item.getFocusedChild() != this))
        {
            Log.e(getClass().getName(),
                "setSelectedItem item not in scope");
        }

        setFocusedChild(item);
    }

    public Widget getSelectedItem()
    {
        return getFocusedComponent();
    }

    public static final class TreeItem extends Container
    {
        private int indent;
        /**
         * Read by TreeItemToggleListener; changing it through setExpanded also calls invalidate.
         */
        boolean expanded;
        Widget content;
        /**
         * Created with the field, so the constructor can install it on the content.
         */
        private final Action toggleListener = new TreeItemToggleListener(this);

        public TreeItem()
        {
            this("treeItem", 18, 16, 0xff000000);
        }

        public TreeItem(String label, int fontSize, int indent, int color)
        {
            this(new LabelView(label), indent);

            // setLabel, setLabelColor and getLabel also cast content to LabelView, so they only
            // work for items built with a label.
            LabelView lv = (LabelView) content;

            lv.setTextSize(fontSize);
            lv.setTextColor(color);
            lv.setAutoHeight(true);
            lv.setAutoWidth(true);
        }

        public TreeItem(Widget content, int indent)
        {
            this.indent = indent;
            // Content is added first; rebuild re-adds it first and getHeight2 treats child 0 as
            // the content.
            addChild(content);
            setClipEnabled(true);
            setLayoutListener(FlowLayouts.columnTopToBottom);
            this.content = content;
            this.content.setEnabled(true);
            this.content.setMarginXY(2, 3);
            this.content.setTouchAction(toggleListener);
            setAutoHeight(true);
            setFullWidth(true);
        }

        public void setLabelColor(int color)
        {
            ((LabelView) content).setTextColor(color);
        }

        public void setLabel(String label)
        {
            ((LabelView) content).setText(label);
        }

        public void setContent(Widget content)
        {
            // invalidate is needed only while expanded, because a collapsed item's height ignores
            // every child except the content.
            content.setPadding(indent, 0, 0, 0);
            addChild(content);
            if (expanded)
            {
                invalidate();
            }
        }

        public void setExpanded(boolean expanded)
        {
            if (this.expanded != expanded)
            {
                this.expanded = expanded;
                invalidate();
            }
        }

        public void removeContent(Widget child)
        {
            removeChild(child);
        }

        public String getLabel()
        {
            return ((LabelView) content).getText();
        }

        public Widget getContent()
        {
            return content;
        }

        public void rebuild()
        {
            // Drops all added content and keeps only the item's own content widget.
            removeAllChildren();
            addChild(content);

            if (expanded)
            {
                invalidate();
            }
        }

        @Override
        public int getHeight2()
        {
            int height;

            if (expanded)
            {
                Widget[] children = getVisibleChildren();
                Rect offset = content.getLayoutParams().padding;

                // Example: content 20 tall with padding 3 top and bottom, plus one visible child
                // 30 tall with no padding, gives 26 + 30 = 56.
                height = offset.top + offset.bottom + content.getHeight2();

                // Starts at 1 because child 0 is taken to be the content, which is already
                // counted.
                for (int i = 1; i < children.length; ++i)
                {
                    Widget child = children[i];

                    offset = child.getLayoutParams().padding;

                    if (child.isVisible())
                    {
                        height += offset.top + offset.bottom + child.getHeight2();
                    }
                }
            }
            else
            {
                // Collapsed: only the content's height, without its padding.
                height = content.getHeight2();
            }

            return height;
        }
    }
}
