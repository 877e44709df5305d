package COM.welrefen.forms;

import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEPortMaster;

import java.awt.Component;

/**
 * Builds the form line for a data spec: an LEIdleFormLine for an idle timer, else an
 * LETextFormLine.
 */
public class LEFormLineFactory {
    static final String IDLE = "idle";

    /**
     * Any argument but the spec may be null; a null value leaves the line empty.
     */
    public static Component BuildFormLine(LEPortMaster portMaster, LEFormLineListener listener,
            Object value, LEDataSpec spec) {
        LEFormLine line;
        if (spec != null && IDLE.equals(spec.getType())) {
            line = new LEIdleFormLine();
        } else {
            line = new LETextFormLine();
        }
        line.initFormLine(portMaster, spec);
        if (value != null) {
            line.setValue(value);
        }
        line.setListener(listener);
        return (Component) line;
    }
}
