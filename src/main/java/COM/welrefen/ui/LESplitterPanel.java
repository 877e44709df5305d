package COM.welrefen.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

//--------------------------------------------------------------------
// LESplitterPanel
//
// DESCRIPTION
//   This module contains the LESplitterPanel class.
//
//   The LESplitterPanel lays out columns side by side, each holding
//   components one above the other.  addColumn starts a new column of
//   the given width, addComponent adds a component of the given height
//   to the last column; a width or height of 0 takes what is left
//   (the last column or component takes what is left in any case).
//   The bars between columns and between components can be dragged
//   with the mouse to resize them.
//--------------------------------------------------------------------
public class LESplitterPanel extends Panel
    implements MouseListener, MouseMotionListener
{
    // public methods
    //----------------------------------------------------------------
    public LESplitterPanel()
    {
        setLayout(null);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     addColumn

     Starts a new column of the given width (0 = the rest).
     */
    public void addColumn(int width)
    {
        m_columns.addElement(new Column(width));
    }

    /**
     addComponent

     Adds a component of the given height (0 = the rest) to the last
     column.
     */
    public void addComponent(Component comp, int height)
    {
        if (m_columns.size() == 0) {
            addColumn(0);
        }
        Column col = (Column)m_columns.lastElement();
        col.m_comps.addElement(comp);
        col.m_sizes.addElement(Integer.valueOf(height));
        add(comp);
        invalidate();
    }

    public void doLayout()
    {
        Dimension d = getSize();
        int n = m_columns.size();
        int[] widths = new int[n];
        for (int i = 0; i < n; i++) {
            widths[i] = ((Column)m_columns.elementAt(i)).m_width;
        }
        share(widths,d.width);
        int x = 0;
        for (int i = 0; i < n; i++) {
            Column col = (Column)m_columns.elementAt(i);
            col.m_x = x;
            col.m_w = widths[i];
            int m = col.m_comps.size();
            int[] heights = new int[m];
            for (int j = 0; j < m; j++) {
                heights[j] = ((Integer)col.m_sizes.elementAt(j)).intValue();
            }
            share(heights,d.height);
            int y = 0;
            col.m_ys = new int[m];
            for (int j = 0; j < m; j++) {
                col.m_ys[j] = y;
                ((Component)col.m_comps.elementAt(j)).setBounds(x,y,widths[i],heights[j]);
                y += heights[j] + GAP;
            }
            x += widths[i] + GAP;
        }
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(400,300);
    }

    // MouseListener / MouseMotionListener
    //----------------------------------------------------------------
    public void mousePressed(MouseEvent e)
    {
        m_dragColumn = -1;
        m_dragComp = -1;
        int[] hit = hitBar(e.getX(),e.getY());
        if (hit != null) {
            m_dragColumn = hit[0];
            m_dragComp = hit[1];
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        if (m_dragColumn < 0) {
            return;
        }
        Column col = (Column)m_columns.elementAt(m_dragColumn);
        if (m_dragComp < 0) {
            // Bar right of the column: its width follows the mouse.
            col.m_width = Math.max(e.getX() - col.m_x,MIN);
            col.m_w = col.m_width;
        }
        else {
            // Bar under the component: its height follows the mouse.
            int h = Math.max(e.getY() - col.m_ys[m_dragComp],MIN);
            col.m_sizes.setElementAt(Integer.valueOf(h),m_dragComp);
        }
        invalidate();
        validate();
    }

    public void mouseReleased(MouseEvent e)
    {
        m_dragColumn = -1;
        m_dragComp = -1;
    }

    public void mouseMoved(MouseEvent e)
    {
        int[] hit = hitBar(e.getX(),e.getY());
        int cursor = Cursor.DEFAULT_CURSOR;
        if (hit != null) {
            cursor = (hit[1] < 0) ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
        }
        setCursor(Cursor.getPredefinedCursor(cursor));
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    // private methods
    //----------------------------------------------------------------
    // Gives every 0 entry (and the last entry) its share of what the
    // fixed entries and the bars leave.
    static void share(int[] sizes, int total)
    {
        int n = sizes.length;
        if (n == 0) {
            return;
        }
        int fixed = GAP * (n - 1);
        int free = 0;
        for (int i = 0; i < n; i++) {
            if (sizes[i] <= 0 || i == n - 1) {
                free++;
            }
            else {
                fixed += sizes[i];
            }
        }
        int rest = Math.max(total - fixed,0);
        for (int i = 0; i < n; i++) {
            if (sizes[i] <= 0 || i == n - 1) {
                sizes[i] = rest / free;
            }
        }
    }

    // Returns {column, component} of the bar at the point; component
    // -1 is the bar right of the column; null if no bar is there.
    int[] hitBar(int x, int y)
    {
        int n = m_columns.size();
        for (int i = 0; i < n; i++) {
            Column col = (Column)m_columns.elementAt(i);
            if (i < n - 1 && x >= col.m_x + col.m_w && x < col.m_x + col.m_w + GAP) {
                return new int[] {i,-1};
            }
            if (x >= col.m_x && x < col.m_x + col.m_w && col.m_ys != null) {
                int m = col.m_comps.size();
                for (int j = 0; j < m - 1; j++) {
                    int bottom = col.m_ys[j + 1] - GAP;
                    if (y >= bottom && y < bottom + GAP) {
                        return new int[] {i,j};
                    }
                }
            }
        }
        return null;
    }

    // One column of components.
    static class Column
    {
        Column(int width)
        {
            m_width = width;
        }

        int    m_width;
        Vector m_comps = new Vector();
        Vector m_sizes = new Vector();
        int    m_x;
        int    m_w;
        int[]  m_ys;
    }

    // constants
    //-----------------------------------------------------------------
    static final int GAP = 5;
    static final int MIN = 20;

    // instance variables
    //-----------------------------------------------------------------
    Vector m_columns    = new Vector();
    int    m_dragColumn = -1;
    int    m_dragComp   = -1;
}
