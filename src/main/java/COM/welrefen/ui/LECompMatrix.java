package COM.welrefen.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

//--------------------------------------------------------------------
// LECompMatrix
//
// DESCRIPTION
//   This module contains the LECompMatrix class.
//
//   The LECompMatrix lays out a table of components, comps[row][col],
//   under one bold title per column and right of one bold title per
//   row; null cells stay empty.  With fill the components are
//   stretched to the width of their column.  The table keeps to the
//   top left corner when the panel is larger.
//--------------------------------------------------------------------
public class LECompMatrix extends Panel
{
    // public methods
    //----------------------------------------------------------------
    public LECompMatrix(String[] rowTitles, String[] columnTitles, Component[][] comps,
                        boolean fill)
    {
        setLayout(new GridBagLayout());
        for (int col = 0; col < columnTitles.length; col++) {
            addCell(title(columnTitles[col]),col + 1,0,false);
        }
        for (int row = 0; row < rowTitles.length; row++) {
            addCell(title(rowTitles[row]),0,row + 1,false);
            for (int col = 0; comps[row] != null && col < comps[row].length; col++) {
                if (comps[row][col] != null) {
                    addCell(comps[row][col],col + 1,row + 1,fill);
                }
            }
        }
        // An empty cell past the last row and column takes the spare room.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = columnTitles.length + 1;
        c.gridy = rowTitles.length + 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        add(new Panel(),c);
    }

    // private methods
    //----------------------------------------------------------------
    static Label title(String text)
    {
        Label label = new Label(text);
        label.setFont(LEFont.getBoldFont());
        return label;
    }

    void addCell(Component comp, int col, int row, boolean fill)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = col;
        c.gridy = row;
        c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.WEST;
        c.fill = fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        add(comp,c);
    }
}
