/*
 * Draws an indented, scrollable list of tree items on a double-buffered canvas, with a vertical
 * scroll bar that shows only when the lines do not fit. Roots live in m_roots, and recalcTree
 * flattens the open items depth-first into m_rows. Painting, hit testing and scrolling all find an
 * item by row index times rowHeight. Mouse presses on the canvas go to clicked, which either opens
 * or closes an item or calls select. select opens the item's ancestors, rebuilds the rows, scrolls
 * to the item and can notify a snapshot of the listeners; any direct change to items needs a
 * recalcTree call to resync m_rows.
 */
package COM.welrefen.ui;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

//--------------------------------------------------------------------
// LETree
//
// DESCRIPTION
//   This module contains the LETree class.
//
//   The LETree class shows trees of LETreeItems, one item per line,
//   children indented under their parent.  An item with children
//   shows the collapsed or expanded image in front of its label; a
//   click on that image opens or closes it, a click on the label
//   selects the item and tells the listeners (LETreeEvent id 1).
//--------------------------------------------------------------------
public class LETree extends Panel implements AdjustmentListener
{
    // public methods
    //----------------------------------------------------------------
    public LETree()
    {
        // The canvas takes the centre and the scroll bar the east side; the bar starts hidden and
        // doLayout decides whether it shows.
        setLayout(new BorderLayout(0,0));
        m_canvas = new TreeCanvas();
        m_scroll = new Scrollbar(Scrollbar.VERTICAL);
        m_scroll.addAdjustmentListener(this);
        add("Center",m_canvas);
        add("East",m_scroll);
        m_scroll.setVisible(false);
    }

    public void addListener(LETreeListener listener)
    {
        // A listener registered twice is kept once, so it gets each event once.
        if (!m_listeners.contains(listener)) {
            m_listeners.addElement(listener);
        }
    }

    /**
     addTree

     Adds a root item.
     */
    public void addTree(LETreeItem root)
    {
        m_roots.addElement(root);
        recalcTree();
    }

    /**
     getRoots

     Returns the root items (LETreeItem).
     */
    public Vector getRoots()
    {
        // The live vector is returned; changes to it appear only after recalcTree.
        return m_roots;
    }

    public LETreeItem getSelectedItem()
    {
        return m_selected;
    }

    /**
     select

     Selects the item, opening its ancestors so it can be seen.  With
     notify the listeners get an LETreeEvent with id 1.
     */
    public void select(LETreeItem item, boolean notify)
    {
        // Opening every ancestor puts the item into m_rows; a null item skips the loop and just
        // clears the selection.
        for (LETreeItem p = (item == null) ? null : item.m_parent; p != null; p = p.m_parent) {
            p.m_collapsed = false;
        }
        m_selected = item;
        // The rows must be rebuilt before showItem, which looks the item up in m_rows.
        recalcTree();
        showItem(item);

        if (notify) {
            // The event carries only its id, so listeners read the item back with getSelectedItem.
            LETreeEvent e = new LETreeEvent(LETreeEvent.SELECTED);
            // Listeners are walked on a copy, so one that adds or removes listeners during the
            // callback does not upset the loop.
            Vector v = (Vector)m_listeners.clone();
            for (int i = 0; i < v.size(); i++) {
                ((LETreeListener)v.elementAt(i)).onLETreeEvent(e);
            }
        }
    }

    /**
     recalcTree

     Rebuilds the list of shown items after items were added or
     opened/closed, and redraws.
     */
    public void recalcTree()
    {
        Vector rows = new Vector();
        for (int i = 0; i < m_roots.size(); i++) {
            addRows(rows,(LETreeItem)m_roots.elementAt(i));
        }
        // The list is built aside and swapped in whole, so painting never sees a half-built list.
        m_rows = rows;
        // A new layout is needed only when the scroll bar's visibility must flip; validate runs
        // only while shown, otherwise the next layout picks it up.
        if (needScrollbar() != m_scroll.isVisible()) {
            invalidate();
            if (isShowing()) {
                validate();
            }
        }
        updateScrollbar();
        m_canvas.repaint();
    }

    /**
     setDefaultImages

     Sets the images drawn in front of closed and open items.
     */
    public void setDefaultImages(Image collapsed, Image expanded)
    {
        m_collapsedImage = collapsed;
        m_expandedImage = expanded;
        m_canvas.repaint();
    }

    public void doLayout()
    {
        // The scroll bar is shown only when the lines do not fit.
        m_scroll.setVisible(needScrollbar());
        // Visibility is set before the layout so the canvas gets the width the bar leaves;
        // updateScrollbar runs after, because it reads the canvas height that layout sets.
        super.doLayout();
        updateScrollbar();
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        m_canvas.repaint();
    }

    // private methods
    //----------------------------------------------------------------
    void addRows(Vector rows, LETreeItem item)
    {
        // Preorder walk: a collapsed item's descendants stay out of the rows but keep their own
        // open state.
        rows.addElement(item);
        if (item.m_children != null && !item.m_collapsed) {
            for (int i = 0; i < item.m_children.size(); i++) {
                addRows(rows,(LETreeItem)item.m_children.elementAt(i));
            }
        }
    }

    static int depthOf(LETreeItem item)
    {
        int depth = 0;
        // Depth counts ancestors, so a root is depth 0 and is not indented.
        for (LETreeItem p = item.m_parent; p != null; p = p.m_parent) {
            depth++;
        }
        return depth;
    }

    static boolean hasChildren(LETreeItem item)
    {
        // An empty children vector counts as none: no icon is drawn and a click cannot toggle it.
        return item.m_children != null && item.m_children.size() > 0;
    }

    int rowHeight()
    {
        FontMetrics fm = m_canvas.getFontMetrics(treeFont());
        // Example: font height 13 gives max(17, 20) = 20, so rows are never shorter than the icon
        // plus 4.
        return Math.max(fm.getHeight() + 4,ICON + 4);
    }

    Font treeFont()
    {
        Font f = getFont();
        return (f == null) ? LEFont.getDefaultFont() : f;
    }

    boolean needScrollbar()
    {
        Insets in = getInsets();
        int height = getSize().height - in.top - in.bottom;
        // Before the first layout the height is 0, and the height check keeps the scroll bar
        // hidden.
        return height > 0 && m_rows.size() * rowHeight() > height;
    }

    void updateScrollbar()
    {
        int visible = m_canvas.getSize().height;
        int total = m_rows.size() * rowHeight();
        if (visible <= 0 || total <= visible) {
            // With everything fitting, these values leave nothing to scroll.
            m_scroll.setValues(0,1,0,1);
        }
        else {
            // Clamps after rows shrink: 30 rows of 20 with 200 visible allow at most 400, so a
            // value of 500 becomes 400.
            int value = Math.min(m_scroll.getValue(),total - visible);
            m_scroll.setValues(value,visible,0,total);
            m_scroll.setUnitIncrement(rowHeight());
            m_scroll.setBlockIncrement(visible);
        }
    }

    // The pixel line shown at the top.
    int top()
    {
        // While the bar is hidden the view starts at the top whatever value the bar still holds.
        return m_scroll.isVisible() ? m_scroll.getValue() : 0;
    }

    // Scrolls so that the item's line is in view.
    void showItem(LETreeItem item)
    {
        int row = m_rows.indexOf(item);
        int visible = m_canvas.getSize().height;
        // Nothing to do when the item is not in the rows, the canvas has no size yet or nothing
        // scrolls.
        if (row < 0 || visible <= 0 || !m_scroll.isVisible()) {
            return;
        }
        int h = rowHeight();
        int top = m_scroll.getValue();
        // Scrolls the least amount: with h 20, visible 200 and top 0, row 12 ends at 260, so the
        // value becomes 60.
        if (row * h < top) {
            m_scroll.setValue(row * h);
        }
        else if ((row + 1) * h > top + visible) {
            m_scroll.setValue((row + 1) * h - visible);
        }
        m_canvas.repaint();
    }

    void clicked(int x, int y, int clicks)
    {
        if (!isEnabled()) {
            return;
        }
        // Adds the scroll offset: y 45 with top 60 and h 20 gives row 5.
        int row = (y + top()) / rowHeight();
        if (row < 0 || row >= m_rows.size()) {
            return;
        }
        LETreeItem item = (LETreeItem)m_rows.elementAt(row);
        // Same x as paintTree uses, with a hit zone of ICON + 2 = 18 pixels.
        int iconX = MARGIN + depthOf(item) * INDENT;
        boolean onIcon = x >= iconX && x < iconX + ICON + 2;
        // The first press of a double-click selects the item and the second toggles it; a press on
        // a leaf's icon does nothing, while one left of the icon selects.
        if (hasChildren(item) && (onIcon || clicks == 2)) {
            item.m_collapsed = !item.m_collapsed;
            recalcTree();
        }
        else if (!onIcon) {
            select(item,true);
        }
    }

    void paintTree(Graphics g, Dimension d)
    {
        // The whole area is filled first, because update does not clear it.
        g.setColor(LEColor.getTextBackground());
        g.fillRect(0,0,d.width,d.height);
        g.setFont(treeFont());
        FontMetrics fm = g.getFontMetrics();
        int h = rowHeight();
        int top = top();
        Vector rows = m_rows;
        for (int r = 0; r < rows.size(); r++) {
            int y = r * h - top;
            // Rows wholly above or below the canvas are skipped.
            if (y + h < 0 || y > d.height) {
                continue;
            }
            LETreeItem item = (LETreeItem)rows.elementAt(r);
            int x = MARGIN + depthOf(item) * INDENT;
            int iy = y + (h - ICON) / 2;
            if (hasChildren(item)) {
                Image img = item.m_collapsed ? m_collapsedImage : m_expandedImage;
                if (img != null) {
                    g.drawImage(img,x,iy,ICON,ICON,this);
                }
                else {
                    // Without images a box is drawn with a minus, plus a vertical stroke while
                    // collapsed.
                    g.setColor(Color.gray);
                    g.drawRect(x + 2,iy + 2,ICON - 5,ICON - 5);
                    g.setColor(LEColor.getForeground());
                    g.drawLine(x + 4,iy + ICON / 2 - 1,x + ICON - 6,iy + ICON / 2 - 1);
                    if (item.m_collapsed) {
                        g.drawLine(x + ICON / 2 - 1,iy + 4,x + ICON / 2 - 1,iy + ICON - 6);
                    }
                }
            }
            // Leaves keep the icon slot too, so labels at one depth line up.
            x += ICON + 4;
            String label = (item.m_label == null) ? "" : item.m_label;
            int w = fm.stringWidth(label);
            // Baseline that centres the font height in the row.
            int ty = y + (h - fm.getHeight()) / 2 + fm.getAscent();
            if (item == m_selected) {
                g.setColor(LEColor.getSelectBackground());
                // The highlight reaches 2 pixels past each side of the label and stops 1 pixel
                // short of the row's edges.
                g.fillRect(x - 2,y + 1,w + 4,h - 2);
                g.setColor(LEColor.getSelectForeground());
            }
            else {
                g.setColor(isEnabled() ? LEColor.getForeground() : Color.gray);
            }
            g.drawString(label,x,ty);
        }
    }

    // The drawing area.
    class TreeCanvas extends Canvas
    {
        TreeCanvas()
        {
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e)
                {
                    // Acting on press rather than click responds at once; the click count tells a
                    // double press apart.
                    clicked(e.getX(),e.getY(),e.getClickCount());
                }
            });
        }

        public Dimension getPreferredSize()
        {
            return new Dimension(150,100);
        }

        public void update(Graphics g)
        {
            // Painting without clearing avoids flicker, since the buffer covers everything.
            paint(g);
        }

        public void paint(Graphics g)
        {
            Dimension d = getSize();
            if (d.width <= 0 || d.height <= 0) {
                return;
            }
            if (m_buffer == null || m_buffer.getWidth(null) != d.width ||
                m_buffer.getHeight(null) != d.height) {
                // A new buffer is made whenever the canvas size changes.
                m_buffer = createImage(d.width,d.height);
            }
            if (m_buffer == null) {
                // createImage can return null while the canvas is not displayable, so the tree is
                // drawn straight to the screen.
                paintTree(g,d);
                return;
            }
            Graphics bg = m_buffer.getGraphics();
            paintTree(bg,d);
            bg.dispose();
            g.drawImage(m_buffer,0,0,this);
        }

        Image m_buffer;
    }

    // constants
    //-----------------------------------------------------------------
    static final int ICON   = 16;
    /**
     * Pixels of indent per depth level, the same as the icon width.
     */
    static final int INDENT = 16;
    static final int MARGIN = 2;

    // instance variables
    //-----------------------------------------------------------------
    Vector     m_roots     = new Vector();
    Vector     m_rows      = new Vector();
    Vector     m_listeners = new Vector();
    LETreeItem m_selected;
    Image      m_collapsedImage;
    Image      m_expandedImage;
    TreeCanvas m_canvas;
    Scrollbar  m_scroll;
}
