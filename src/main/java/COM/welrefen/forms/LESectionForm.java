package COM.welrefen.forms;

import COM.welrefen.model.LEAttributes;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEDataSpecFactory;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LECompMatrix;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEScrollPanel;
import COM.welrefen.ui.LEStatusDialog;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.io.IOException;

/**
 * Form of a section, or of a table entry, that is not a table: one row per value (each leaf spec
 * that is not invisible), one column per PortMaster, each cell a form line showing that
 * PortMaster's value. A value the user changed is set into the PortMaster's config, where it waits
 * for the view's Save; write-only values are never shown.
 */
public class LESectionForm extends Panel implements LEForm, LEFormLineListener {
    static final String BLANK = "";
    LEVector m_context;
    LEVector m_specs = new LEVector();
    LEPortMaster[] m_pms = new LEPortMaster[0];
    // One element per form line: the line, its config and spec, and the value it showed last.
    LEVector m_lines = new LEVector();
    LEVector m_configs = new LEVector();
    LEVector m_lineSpecs = new LEVector();
    LEVector m_shown = new LEVector();

    public LESectionForm() {
        setLayout(new BorderLayout());
    }

    /**
     * Walks the spec tree along the context from the PortMaster spec. The tag below a table is an
     * entry key, so the table's entry spec stands for it.
     */
    public static LEDataSpec GetSpecFor(LEVector context) throws IOException {
        LEDataSpec dspec = LEDataSpecFactory.GetPortMasterSpec();
        for (int i = 0, n = context.size(); dspec != null && i < n; i++) {
            LEDataSpec entry = dspec.getSpecFor("entry");
            dspec = (entry != null) ? entry : dspec.getSpecFor((String) context.elementAt(i));
        }
        return dspec;
    }

    public void setContext(LEVector context) {
        m_context = context;
        try {
            LEVector specs = GetSpecFor(context).getAllSpecs();
            for (int i = 0, n = (specs == null) ? 0 : specs.size(); i < n; i++) {
                LEDataSpec ds = (LEDataSpec) specs.elementAt(i);
                // Sections and tables below are items of their own in the tree.
                if (ds.getAllSpecs() == null && ds.getAttribute(LEAttributes.INVISIBLE) == null) {
                    m_specs.addElement(ds);
                }
            }
        } catch (Exception e) {
            LEDebug.getLog().logln(20, e);
        }
    }

    public void setPortMasters(LEPortMaster[] pms) {
        m_pms = pms;
        layoutForm();
    }

    public void refresh() {
        LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
        for (int i = 0; i < m_pms.length; i++) {
            LEConfig config = getConfig(m_pms[i]);
            if (config != null) {
                config.refresh();
            }
        }
        layoutForm();
        sd.hideStatus();
    }

    public void gone() {
    }

    public void formLineValueChanged(LEFormLineEvent e) {
        int i = m_lines.indexOf(e.getSource());
        if (i > -1) {
            apply(i, e.getValue());
        }
    }

    /**
     * Sets every value the user changed but did not enter yet; the view calls this before it saves.
     */
    public void commit() {
        for (int i = 0, n = m_lines.size(); i < n; i++) {
            apply(i, ((LEFormLine) m_lines.elementAt(i)).getValue());
        }
    }

    /**
     * A value out of the line's valid values is refused with a message, and the line shows its
     * last value again.
     */
    void apply(int i, String value) {
        if (value.equals(m_shown.elementAt(i))) {
            return;
        }
        LEFormLine line = (LEFormLine) m_lines.elementAt(i);
        LEDataSpec spec = (LEDataSpec) m_lineSpecs.elementAt(i);
        if (!line.isValueValid()) {
            new LEErrorDialog(LEUiUtils.GetBaseFrame(),
                    spec.getDescription() + " must be " + line.getValidValues());
            line.setValue(m_shown.elementAt(i));
            return;
        }
        m_shown.setElementAt(value, i);
        LEConfig config = (LEConfig) m_configs.elementAt(i);
        if (!line.equalsField(config.get(spec.getTag()))) {
            config.set(spec.getTag(), value);
        }
    }

    void layoutForm() {
        removeAll();
        m_lines.removeAllElements();
        m_configs.removeAllElements();
        m_lineSpecs.removeAllElements();
        m_shown.removeAllElements();
        int rows = m_specs.size();
        String[] rowTitles = new String[rows];
        String[] columnTitles = new String[m_pms.length];
        Component[][] comps = new Component[rows][m_pms.length];
        for (int i = 0; i < rows; i++) {
            rowTitles[i] = ((LEDataSpec) m_specs.elementAt(i)).getDescription();
        }
        for (int j = 0; j < m_pms.length; j++) {
            columnTitles[j] = m_pms[j].getHostname();
            LEConfig config = getConfig(m_pms[j]);
            for (int i = 0; config != null && i < rows; i++) {
                LEDataSpec spec = (LEDataSpec) m_specs.elementAt(i);
                Object value = config.get(spec.getTag());
                if (value == null || spec.getAttribute(LEAttributes.WRITEONLY) != null) {
                    value = BLANK;
                }
                comps[i][j] = LEFormLineFactory.BuildFormLine(m_pms[j], this, value, spec);
                m_lines.addElement(comps[i][j]);
                m_configs.addElement(config);
                m_lineSpecs.addElement(spec);
                m_shown.addElement(((LEFormLine) comps[i][j]).getValue());
            }
        }
        add("Center", new LEScrollPanel(new LECompMatrix(rowTitles, columnTitles, comps, true)));
        invalidate();
        validate();
    }

    /**
     * Follows the context from the PortMaster down its config tree; null when a step is missing.
     */
    LEConfig getConfig(LEPortMaster pm) {
        LEConfig config = pm;
        for (int i = 0, n = m_context.size(); config != null && i < n; i++) {
            Object obj = config.get((String) m_context.elementAt(i));
            config = (obj instanceof LEConfig) ? (LEConfig) obj : null;
        }
        return config;
    }
}
