package COM.welrefen.forms;

import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEPortMaster;

/**
 * One input line of a form: it shows one value and reports a changed value to its listener.
 */
public interface LEFormLine {
    /**
     * Takes the range and the kind of input from the data spec.
     */
    public void initFormLine(LEPortMaster portMaster, LEDataSpec spec);

    public void setValue(Object value);

    public void setListener(LEFormLineListener l);

    public String getValue();

    /**
     * A readable text of the values the line accepts.
     */
    public String getValidValues();

    public boolean isValueValid();

    /**
     * True when the line's value is the same as the given one.
     */
    public boolean equalsField(Object object);
}
