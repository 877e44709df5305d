package COM.welrefen.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

//--------------------------------------------------------------------
// LECompGrid
//
// DESCRIPTION
//   This module contains the LECompGrid class.
//
//   The LECompGrid lays out a table of components, comps[row][col],
//   with gap pixels around each; null cells stay empty.  With fill
//   the components are stretched to the width of their column, else
//   they keep their own width and sit at the left of the cell.
//--------------------------------------------------------------------
public class LECompGrid extends Panel
{
    // public methods
    //----------------------------------------------------------------
    public LECompGrid(Component[][] comps, int gap, boolean fill)
    {
        setLayout(new GridBagLayout());
        for (int row = 0; row < comps.length; row++) {
            for (int col = 0; comps[row] != null && col < comps[row].length; col++) {
                if (comps[row][col] == null) {
                    continue;
                }
                GridBagConstraints c = new GridBagConstraints();
                c.gridx = col;
                c.gridy = row;
                c.insets = new Insets(gap,gap,gap,gap);
                c.anchor = GridBagConstraints.WEST;
                c.fill = fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
                add(comps[row][col],c);
            }
        }
    }
}
