package COM.welrefen.forms;

import COM.welrefen.model.LEAttributes;
import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LETextField;
import COM.welrefen.util.LEDebug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A form line that takes its value as typed text. A number spec takes digits only and, when the
 * spec gives a MINIMUM and MAXIMUM, only a number in that range. Pressing return reports the value.
 */
public class LETextFormLine extends LETextField implements LEFormLine, ActionListener {
    static final String NUMBER = "number";
    static final String PASSWORD = "password";
    boolean m_number;
    boolean m_range;
    int m_min;
    int m_max;
    LEFormLineListener m_listener;

    public LETextFormLine() {
        super(20);
        addActionListener(this);
    }

    public void initFormLine(LEPortMaster portMaster, LEDataSpec spec) {
        if (spec == null) {
            return;
        }
        m_number = NUMBER.equals(spec.getType());
        setNumeric(m_number);
        if (PASSWORD.equals(spec.getType())) {
            setEchoChar('*');
        }
        if (spec.getAttribute(LEAttributes.READONLY) != null) {
            setEditable(false);
        }
        String min = (String) spec.getAttribute(LEAttributes.MINIMUM);
        String max = (String) spec.getAttribute(LEAttributes.MAXIMUM);
        if (min != null && max != null) {
            try {
                m_min = Integer.parseInt(min);
                m_max = Integer.parseInt(max);
                m_range = true;
            } catch (NumberFormatException e) {
                LEDebug.getLog().logln(20, e);
            }
        }
    }

    public void setValue(Object value) {
        setText(value.toString());
    }

    public void setListener(LEFormLineListener l) {
        m_listener = l;
    }

    public String getValue() {
        return getText().trim();
    }

    public String getValidValues() {
        if (m_range) {
            return m_min + " - " + m_max;
        }
        return m_number ? "a number" : "any text";
    }

    /**
     * An empty line is always valid; a number line needs a number, in its range if it has one.
     */
    public boolean isValueValid() {
        String text = getValue();
        if (!m_number || text.length() == 0) {
            return true;
        }
        try {
            int i = Integer.parseInt(text);
            return !m_range || (i >= m_min && i <= m_max);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean equalsField(Object object) {
        return object != null && getValue().equals(object.toString());
    }

    public void actionPerformed(ActionEvent e) {
        if (m_listener != null) {
            m_listener.formLineValueChanged(new LEFormLineEvent(this, getValue()));
        }
    }
}
