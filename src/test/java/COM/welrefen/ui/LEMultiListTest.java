package COM.welrefen.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import COM.welrefen.util.LEAlphaNumericCompare;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The monitor views rebuild their row keys from the row objects after a sort, so a sort must
 * move row objects and selection with their rows and then report SORTED.
 */
public class LEMultiListTest {

    @Test
    public void sortMovesRowObjectsAndSelectionAndReportsSorted() {
        LEMultiList ml = new LEMultiList();
        ml.initialize(1, 2, 0);
        ml.setSortObject(1, LEAlphaNumericCompare.GetCompareObject());
        String[] names = {"modem10", "modem2", "modem1"};
        for (int i = 0; i < names.length; i++) {
            ml.addRow(new Object[] {"host", names[i]});
            ml.setRowObject(i, "key-" + names[i]);
        }
        ml.clickRow(0, false, false);
        List<Integer> types = new ArrayList<Integer>();
        ml.addListener(e -> types.add(e.getType()));

        ml.sortColumn(1);
        assertEquals("modem1 modem2 modem10", row(ml, 0) + " " + row(ml, 1) + " " + row(ml, 2));
        assertEquals("key-modem2", ml.getRowObject(1));
        assertArrayEquals(new int[] {2}, ml.getSelectedRows());
        assertEquals(List.of(LEMLEvent.SORTED), types);

        ml.sortColumn(1);
        assertEquals("modem10", row(ml, 0));
    }

    static String row(LEMultiList ml, int r) {
        return (String) ml.getCellItem(r, 1);
    }
}
