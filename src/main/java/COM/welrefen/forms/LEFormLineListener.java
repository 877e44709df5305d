package COM.welrefen.forms;

/**
 * Is told when the user changed the value of a form line.
 */
public interface LEFormLineListener {
    public void formLineValueChanged(LEFormLineEvent e);
}
