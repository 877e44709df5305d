package COM.welrefen.forms;

import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEOrderedList;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LETable;
import COM.welrefen.util.LEVector;

/**
 * Table form of an ordered list, such as the static hosts or an SNMP host list: one row per
 * position. The list is not an LETable, so the form reads it through one.
 */
public class LEOrderedListForm extends LETableForm {
    LETable getTable(LEPortMaster pm) {
        LEConfig config = pm;
        for (int i = 0, n = m_context.size(); config != null && i < n; i++) {
            Object obj = config.get((String) m_context.elementAt(i));
            config = (obj instanceof LEConfig) ? (LEConfig) obj : null;
        }
        return (config instanceof LEOrderedList) ? new LEListTable((LEOrderedList) config) : null;
    }

    /**
     * Shows the list's positions as keys, its entries as values and its spec as its own.
     */
    static class LEListTable extends LETable {
        LEOrderedList m_list;

        LEListTable(LEOrderedList list) {
            super(list.getPortMaster());
            m_list = list;
            setSpec(list.getSpec());
        }

        public LEVector getKeys() {
            return m_list.getKeys();
        }

        public Object get(String key) {
            return m_list.get(key);
        }

        public void refresh() {
            m_list.refresh();
        }
    }
}
