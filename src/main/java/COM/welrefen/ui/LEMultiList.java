package COM.welrefen.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

//--------------------------------------------------------------------
// LEMultiList
//
// DESCRIPTION
//   This module contains the LEMultiList class.
//
//   The LEMultiList is a table: title rows over rows of cells, one
//   object per cell, and an object of the user's per row.  Cells are
//   drawn with their toString(), except cells holding a Component,
//   which is given the cell's size and asked to paint itself there.
//
//   A click on the title of a sortable column sorts the rows by that
//   column (again: the other way round); rows keep their row objects
//   and selection, and the listeners get an LEMLEvent of type 5, as
//   they do when deleting a row moves the rows below it up.
//   A click on a row selects it alone, with Control it is added or
//   taken away, with Shift the rows from the last click to it are
//   selected; a click under the rows clears the selection.  Every
//   change of the selected rows (also by deleting a selected row)
//   sends an LEMLEvent of type 3.
//
//   Rows may be changed from any thread.
//--------------------------------------------------------------------
public class LEMultiList extends Panel implements MouseListener
{
    // public constants
    //-----------------------------------------------------------------
    static final int CENTER = 1;
    static final int RIGHT  = 2;

    // public methods
    //----------------------------------------------------------------
    public LEMultiList()
    {
        setLayout(null);
        setBackground(LEColor.getTextBackground());
        addMouseListener(this);
        // Not initialize(): subclasses override it and are not built yet.
        shape(1,0,0);
    }

    /**
     initialize

     Sets the shape: numTitleRows title rows and numInitColumns +
     numColumns columns.  Rows, titles and column settings are
     cleared.
     */
    public void initialize(int numTitleRows, int numInitColumns, int numColumns)
    {
        shape(numTitleRows,numInitColumns,numColumns);
    }

    public int getNumColumns()
    {
        return m_numColumns;
    }

    public int getNumRows()
    {
        synchronized (m_lock) {
            return m_rows.size();
        }
    }

    /**
     setTitles

     Sets the titles of the title row (one per column).
     */
    public void setTitles(int row, Object[] titles)
    {
        synchronized (m_lock) {
            for (int col = 0; col < m_numColumns && col < titles.length; col++) {
                m_titles[row][col] = titles[col];
                widen(col,titles[col]);
            }
        }
        repaint();
    }

    public void setSortable(int col, boolean sortable)
    {
        m_sortable[col] = sortable;
    }

    /**
     setSortObject

     Sets the comparer (a java.util.Comparator of the cells' strings)
     the column is sorted with instead of the natural order.
     */
    public void setSortObject(int col, Object comparer)
    {
        m_sortObjects[col] = comparer;
    }

    /**
     setCellJustification

     Aligns the column's cells: 0 left, 1 center, 2 right.
     */
    public void setCellJustification(int col, int how)
    {
        m_justification[col] = how;
        repaint();
    }

    /**
     addRow

     Appends a row; cells[i] goes to column i.
     */
    public void addRow(Object[] cells)
    {
        synchronized (m_lock) {
            Row row = new Row(m_numColumns);
            for (int col = 0; col < m_numColumns && col < cells.length; col++) {
                row.m_cells[col] = cells[col];
                widen(col,cells[col]);
            }
            m_rows.addElement(row);
        }
        repaint();
    }

    public void deleteRow(int index)
    {
        boolean selected, moved;
        synchronized (m_lock) {
            Row row = (Row)m_rows.elementAt(index);
            m_rows.removeElementAt(index);
            selected = row.m_selected;
            moved = index < m_rows.size();
            if (m_anchor >= m_rows.size()) {
                m_anchor = -1;
            }
        }
        repaint();
        if (selected) {
            fireEvent(LEMLEvent.SELECTION);
        }
        if (moved) {
            fireEvent(LEMLEvent.SORTED);
        }
    }

    public void deleteAllRows()
    {
        boolean selected = false;
        synchronized (m_lock) {
            for (int i = 0; i < m_rows.size(); i++) {
                selected |= ((Row)m_rows.elementAt(i)).m_selected;
            }
            m_rows.removeAllElements();
            m_anchor = -1;
        }
        repaint();
        if (selected) {
            fireEvent(LEMLEvent.SELECTION);
        }
    }

    /**
     getCellItem

     Returns the object stored in the cell.
     */
    public Object getCellItem(int row, int col)
    {
        synchronized (m_lock) {
            return ((Row)m_rows.elementAt(row)).m_cells[col];
        }
    }

    /**
     setCellItem

     Stores the object in the cell and redraws (also when it is the
     object already there).
     */
    public void setCellItem(int row, int col, Object item)
    {
        synchronized (m_lock) {
            ((Row)m_rows.elementAt(row)).m_cells[col] = item;
            widen(col,item);
        }
        repaint();
    }

    /**
     getRowObject

     Returns the user's object of the row, null if none was set.
     */
    public Object getRowObject(int row)
    {
        synchronized (m_lock) {
            return ((Row)m_rows.elementAt(row)).m_object;
        }
    }

    public void setRowObject(int row, Object object)
    {
        synchronized (m_lock) {
            ((Row)m_rows.elementAt(row)).m_object = object;
        }
    }

    /**
     getSelectedRows

     Returns the indexes of the selected rows, lowest first.
     */
    public int[] getSelectedRows()
    {
        synchronized (m_lock) {
            int n = 0;
            for (int i = 0; i < m_rows.size(); i++) {
                if (((Row)m_rows.elementAt(i)).m_selected) {
                    n++;
                }
            }
            int[] rows = new int[n];
            n = 0;
            for (int i = 0; i < m_rows.size(); i++) {
                if (((Row)m_rows.elementAt(i)).m_selected) {
                    rows[n++] = i;
                }
            }
            return rows;
        }
    }

    /**
     layoutGrid

     Fits the column widths to the contents and lays the table out
     again (after rows were added or removed).
     */
    public void layoutGrid()
    {
        synchronized (m_lock) {
            m_widths = new int[m_numColumns];
            for (int r = 0; r < m_titles.length; r++) {
                for (int col = 0; col < m_numColumns; col++) {
                    widen(col,m_titles[r][col]);
                }
            }
            for (int i = 0; i < m_rows.size(); i++) {
                Row row = (Row)m_rows.elementAt(i);
                for (int col = 0; col < m_numColumns; col++) {
                    widen(col,row.m_cells[col]);
                }
            }
        }
        invalidate();
        Runnable r = new Runnable() {
            public void run()
            {
                Container p = getParent();
                if (p != null) {
                    p.validate();
                }
                repaint();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        }
        else {
            EventQueue.invokeLater(r);
        }
    }

    public void addListener(LEMLListener listener)
    {
        synchronized (m_listeners) {
            if (!m_listeners.contains(listener)) {
                m_listeners.addElement(listener);
            }
        }
    }

    public void deleteListener(LEMLListener listener)
    {
        synchronized (m_listeners) {
            m_listeners.removeElement(listener);
        }
    }

    /**
     cleanUp

     Lets go of the rows, listeners and drawing buffer when the list is
     no longer used.
     */
    public void cleanUp()
    {
        synchronized (m_lock) {
            m_rows.removeAllElements();
            m_anchor = -1;
        }
        synchronized (m_listeners) {
            m_listeners.removeAllElements();
        }
        m_buffer = null;
    }

    public Dimension getPreferredSize()
    {
        synchronized (m_lock) {
            int w = 0;
            for (int col = 0; col < m_numColumns; col++) {
                w += m_widths[col];
            }
            int h = (m_titles.length + m_rows.size()) * rowHeight();
            return new Dimension(Math.max(w,MIN_WIDTH),h);
        }
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(MIN_WIDTH,rowHeight());
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        // Only the part asked for is drawn (the list may be far taller
        // than its scroll pane), through a buffer against flicker.
        Dimension d = getSize();
        Rectangle area = new Rectangle(0,0,d.width,d.height);
        Rectangle clip = g.getClipBounds();
        if (clip != null) {
            area = area.intersection(clip);
        }
        if (area.width <= 0 || area.height <= 0) {
            return;
        }
        if (m_buffer == null || m_buffer.getWidth(null) < area.width ||
            m_buffer.getHeight(null) < area.height) {
            m_buffer = createImage(area.width,area.height);
        }
        Image buffer = m_buffer;
        if (buffer == null) {
            paintList(g,area);
            return;
        }
        Graphics bg = buffer.getGraphics();
        bg.translate(-area.x,-area.y);
        bg.setClip(area.x,area.y,area.width,area.height);
        paintList(bg,area);
        bg.dispose();
        g.drawImage(buffer,area.x,area.y,area.x + area.width,area.y + area.height,
                    0,0,area.width,area.height,this);
    }

    // MouseListener
    //----------------------------------------------------------------
    public void mousePressed(MouseEvent e)
    {
        if (!isEnabled()) {
            return;
        }
        int h = rowHeight();
        int titleHeight = m_titles.length * h;
        if (e.getY() < titleHeight) {
            int col = columnAt(e.getX());
            if (col >= 0 && m_sortable[col]) {
                sortColumn(col);
            }
            return;
        }
        clickRow((e.getY() - titleHeight) / h,e.isControlDown() || e.isMetaDown(),
                 e.isShiftDown());
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    // package methods
    //----------------------------------------------------------------
    // Sets the shape (see initialize).
    void shape(int numTitleRows, int numInitColumns, int numColumns)
    {
        synchronized (m_lock) {
            int cols = numInitColumns + numColumns;
            m_numColumns = cols;
            m_titles = new Object[numTitleRows][cols];
            m_sortable = new boolean[cols];
            m_sortObjects = new Object[cols];
            m_justification = new int[cols];
            m_widths = new int[cols];
            m_rows = new Vector();
            m_sortColumn = -1;
            m_anchor = -1;
        }
    }

    /**
     sortColumn

     Sorts the rows by the column: ascending, or descending when the
     column was the last one sorted ascending.  Sends type 5.
     */
    void sortColumn(int col)
    {
        synchronized (m_lock) {
            if (m_sortColumn == col) {
                m_ascending = !m_ascending;
            }
            else {
                m_sortColumn = col;
                m_ascending = true;
            }
            Collections.sort(m_rows,new RowComparer(col,m_sortObjects[col],m_ascending));
            m_anchor = -1;
        }
        repaint();
        fireEvent(LEMLEvent.SORTED);
    }

    // Applies a click on the row (past the last row: no row).
    void clickRow(int index, boolean toggle, boolean range)
    {
        boolean changed;
        synchronized (m_lock) {
            int n = m_rows.size();
            boolean[] sel = new boolean[n];
            if (index >= 0 && index < n) {
                if (toggle) {
                    for (int i = 0; i < n; i++) {
                        sel[i] = ((Row)m_rows.elementAt(i)).m_selected;
                    }
                    sel[index] = !sel[index];
                    m_anchor = index;
                }
                else if (range && m_anchor >= 0) {
                    int from = Math.min(m_anchor,index);
                    int to = Math.max(m_anchor,index);
                    for (int i = from; i <= to; i++) {
                        sel[i] = true;
                    }
                }
                else {
                    sel[index] = true;
                    m_anchor = index;
                }
            }
            changed = setSelection(sel);
        }
        repaint();
        if (changed) {
            fireEvent(LEMLEvent.SELECTION);
        }
    }

    // Sets the selected flags; returns true if any changed.  Called
    // with m_lock held.
    boolean setSelection(boolean[] sel)
    {
        boolean changed = false;
        for (int i = 0; i < m_rows.size(); i++) {
            Row row = (Row)m_rows.elementAt(i);
            if (row.m_selected != sel[i]) {
                row.m_selected = sel[i];
                changed = true;
            }
        }
        return changed;
    }

    void fireEvent(int type)
    {
        Vector v;
        synchronized (m_listeners) {
            v = (Vector)m_listeners.clone();
        }
        LEMLEvent e = new LEMLEvent(type);
        for (int i = 0; i < v.size(); i++) {
            ((LEMLListener)v.elementAt(i)).onLEMLEvent(e);
        }
    }

    Font listFont()
    {
        Font f = getFont();
        return (f == null) ? LEFont.getDefaultFont() : f;
    }

    int rowHeight()
    {
        return getFontMetrics(listFont()).getHeight() + 4;
    }

    int columnAt(int x)
    {
        synchronized (m_lock) {
            int left = 0;
            for (int col = 0; col < m_numColumns; col++) {
                left += m_widths[col];
                if (x < left) {
                    return col;
                }
            }
            return -1;
        }
    }

    // Makes the column wide enough for the item.  Called with m_lock
    // held.
    void widen(int col, Object item)
    {
        int w;
        if (item == null) {
            w = 0;
        }
        else if (item instanceof Component) {
            w = ((Component)item).getPreferredSize().width;
        }
        else {
            w = getFontMetrics(listFont()).stringWidth(item.toString());
        }
        w += 2 * PAD;
        if (w > m_widths[col]) {
            m_widths[col] = w;
        }
    }

    void paintList(Graphics g, Rectangle area)
    {
        g.setColor(LEColor.getTextBackground());
        g.fillRect(area.x,area.y,area.width,area.height);
        g.setFont(listFont());
        FontMetrics fm = g.getFontMetrics();
        int h = fm.getHeight() + 4;
        int right = area.x + area.width;
        synchronized (m_lock) {
            int y = 0;
            for (int r = 0; r < m_titles.length; r++) {
                int x = 0;
                g.setColor(LEColor.getBackground());
                g.fillRect(area.x,y,area.width,h);
                for (int col = 0; col < m_numColumns; col++) {
                    LEBorderPanel.PaintBorder(g,LEBorderPanel.RAISED,x,y,m_widths[col],h);
                    g.setColor(LEColor.getForeground());
                    paintCell(g,fm,m_titles[r][col],CENTER,x,y,m_widths[col],h);
                    x += m_widths[col];
                }
                y += h;
            }
            int first = Math.max((area.y - y) / h,0);
            y += first * h;
            for (int i = first; i < m_rows.size() && y < area.y + area.height; i++) {
                Row row = (Row)m_rows.elementAt(i);
                if (row.m_selected) {
                    g.setColor(LEColor.getSelectBackground());
                    g.fillRect(area.x,y,area.width,h);
                }
                int x = 0;
                for (int col = 0; col < m_numColumns && x < right; col++) {
                    g.setColor(row.m_selected ? LEColor.getSelectForeground() :
                               LEColor.getForeground());
                    paintCell(g,fm,row.m_cells[col],m_justification[col],x,y,m_widths[col],h);
                    x += m_widths[col];
                }
                y += h;
                g.setColor(Color.lightGray);
                g.drawLine(area.x,y - 1,right,y - 1);
            }
        }
    }

    void paintCell(Graphics g, FontMetrics fm, Object item, int how,
                   int x, int y, int w, int h)
    {
        if (item == null) {
            return;
        }
        Graphics cg = g.create(x + 1,y + 1,w - 2,h - 2);
        if (item instanceof Component) {
            Component c = (Component)item;
            c.setSize(w - 2,h - 2);
            c.paint(cg);
        }
        else {
            String s = item.toString();
            int sw = fm.stringWidth(s);
            int tx = PAD - 1;
            if (how == RIGHT) {
                tx = w - 2 - PAD + 1 - sw;
            }
            else if (how == CENTER) {
                tx = (w - 2 - sw) / 2;
            }
            cg.drawString(s,tx,(h - 2 - fm.getHeight()) / 2 + fm.getAscent());
        }
        cg.dispose();
    }

    // One row: its cells, the user's object, the selected flag.
    static class Row
    {
        Row(int cols)
        {
            m_cells = new Object[cols];
        }

        Object[] m_cells;
        Object   m_object;
        boolean  m_selected;
    }

    // Orders rows by one column: with the column's comparer (given the
    // cells' strings), else numbers by value and other cells by their
    // strings, ignoring case; empty cells first.
    static class RowComparer implements Comparator
    {
        RowComparer(int col, Object comparer, boolean ascending)
        {
            m_col = col;
            m_comparer = (comparer instanceof Comparator) ? (Comparator)comparer : null;
            m_ascending = ascending;
        }

        public int compare(Object o1, Object o2)
        {
            int c = compareCells(((Row)o1).m_cells[m_col],((Row)o2).m_cells[m_col]);
            return m_ascending ? c : -c;
        }

        int compareCells(Object a, Object b)
        {
            if (a == null || b == null) {
                return (a == null) ? ((b == null) ? 0 : -1) : 1;
            }
            if (m_comparer != null) {
                return m_comparer.compare(a.toString(),b.toString());
            }
            if (a instanceof Number && b instanceof Number) {
                double x = ((Number)a).doubleValue();
                double y = ((Number)b).doubleValue();
                return (x < y) ? -1 : ((x > y) ? 1 : 0);
            }
            return a.toString().compareToIgnoreCase(b.toString());
        }

        int        m_col;
        Comparator m_comparer;
        boolean    m_ascending;
    }

    // constants
    //-----------------------------------------------------------------
    static final int PAD       = 6;
    static final int MIN_WIDTH = 100;

    // instance variables
    //-----------------------------------------------------------------
    Object     m_lock      = new Object();
    Vector     m_listeners = new Vector();
    Vector     m_rows      = new Vector();
    Object[][] m_titles;
    boolean[]  m_sortable;
    Object[]   m_sortObjects;
    int[]      m_justification;
    int[]      m_widths;
    int        m_numColumns;
    int        m_sortColumn = -1;
    boolean    m_ascending;
    int        m_anchor = -1;
    Image      m_buffer;
}
