package COM.welrefen.forms;

import java.util.EventObject;

/**
 * The new value of a form line; the source is the line.
 */
public class LEFormLineEvent extends EventObject {
    String m_value;

    public LEFormLineEvent(Object source, String value) {
        super(source);
        m_value = value;
    }

    public String getValue() {
        return m_value;
    }
}
