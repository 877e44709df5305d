/*
 * Follows the context tags from the PortMaster down to its modem table, then builds one checkbox
 * and one row of tri-state boxes for every ten modem keys. Parallel vectors tie box i to key i.
 * showStates copies the table into the boxes, save copies changed boxes back, and setSelectedCard
 * gives one state to the card picked in the checkbox group, which setCheckboxGroup must supply
 * first.
 */
package COM.welrefen.forms;

import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEModems;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LETriStateBox;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEVector;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ItemListener;

/**
 * The modems of one PortMaster, one row per card: the card's checkbox (in the form's group, so
 * the Set all buttons act on the selected card) and one box per modem, Busy, Last Call or
 * Available. A modem that is down cannot be changed. Changed modems go to the PortMaster on save.
 */
public class LEModemsPanel extends Panel {
    /**
     * Keys 0 to 9 go on Card 1 and keys 10 to 19 on Card 2, so 25 modems make three cards, the
     * last with five boxes.
     */
    static final int MODEMS_PER_CARD = 10;
    /**
     * The modem states in the order of the box states Busy, Last Call, Available.
     */
    static final String[] STATES = { LEModems.ADMIN, LEModems.LC, LEModems.READY };
    LEPortMaster m_pm;
    LEVector m_context;
    CheckboxGroup m_group;
    /**
     * m_slots and m_cards share indexes: the boxes of slot k are element k of m_cards.
     */
    LEVector m_slots = new LEVector();
    // The boxes of each card, and the modem key of each box.
    LEVector m_cards = new LEVector();
    /**
     * m_keys and m_boxes share indexes across all cards, which save and showStates depend on.
     */
    LEVector m_keys = new LEVector();
    LEVector m_boxes = new LEVector();

    public LEModemsPanel(LEPortMaster pm, LEVector context, ItemListener listener) {
        m_pm = pm;
        m_context = context;
        setLayout(new GridBagLayout());
        LEModems modems = getModems();
        // A missing modem table gives an empty panel with no cards.
        LEVector keys = (modems == null) ? new LEVector() : modems.getKeys();
        Panel card = null;
        for (int i = 0, n = keys.size(); i < n; i++) {
            if (i % MODEMS_PER_CARD == 0) {
                Checkbox slot = new Checkbox("Card " + (i / MODEMS_PER_CARD + 1));
                slot.addItemListener(listener);
                m_slots.addElement(slot);
                m_cards.addElement(new LEVector());
                card = new Panel(new FlowLayout(FlowLayout.LEFT));
                GridBagConstraints c = new GridBagConstraints();
                // Each card gets its own grid row, with its checkbox and its boxes side by side in
                // that row.
                c.gridy = m_slots.size() - 1;
                c.anchor = GridBagConstraints.WEST;
                add(slot, c);
                add(card, c);
            }
            String key = (String) keys.elementAt(i);
            LETriStateBox box = new LETriStateBox(key);
            ((LEVector) m_cards.lastElement()).addElement(box);
            m_keys.addElement(key);
            m_boxes.addElement(box);
            card.add(box);
        }
        showStates(modems);
    }

    public void setCheckboxGroup(CheckboxGroup cbg) {
        m_group = cbg;
        for (int i = 0, n = m_slots.size(); i < n; i++) {
            ((Checkbox) m_slots.elementAt(i)).setCheckboxGroup(cbg);
        }
    }

    public Checkbox getFirstSlot() {
        return (m_slots.size() > 0) ? (Checkbox) m_slots.firstElement() : null;
    }

    public void busyAllModems() {
        setSelectedCard(LETriStateBox.OFF);
    }

    public void lastCallAllModems() {
        setSelectedCard(LETriStateBox.MID);
    }

    public void enableAllModems() {
        setSelectedCard(LETriStateBox.ON);
    }

    /**
     * Sets each changed modem and saves; refused commands are shown.
     */
    public void save() {
        LEModems modems = getModems();
        if (modems == null) {
            return;
        }
        for (int i = 0, n = m_keys.size(); i < n; i++) {
            String key = (String) m_keys.elementAt(i);
            String status = (String) modems.get(key);
            // The box state is used directly as an index into STATES.
            String state = STATES[((LETriStateBox) m_boxes.elementAt(i)).getState()];
            // Modems with no status or marked down are skipped, and only states that differ are
            // set, so saveChanges gets only the edited modems.
            if (status != null && !status.equals(LEModems.DOWN) && !state.equals(status)) {
                modems.set(key, state);
            }
        }
        // A non-null result lists the refused commands, which a non-modal dialog over the base
        // frame shows.
        LEVector errors = modems.saveChanges();
        if (errors != null) {
            new LECmdErrorDialog(LEUiUtils.GetBaseFrame(), m_pm, errors);
        }
    }

    public void refresh() {
        LEModems modems = getModems();
        if (modems != null) {
            // The table is refreshed before the boxes are redrawn from it.
            modems.refresh();
        }
        showStates(modems);
    }

    public void gone() {
        removeAll();
    }

    void showStates(LEModems modems) {
        for (int i = 0, n = m_keys.size(); modems != null && i < n; i++) {
            LETriStateBox box = (LETriStateBox) m_boxes.elementAt(i);
            String status = (String) modems.get((String) m_keys.elementAt(i));
            // A status that matches no entry of STATES shows as ON.
            int state = LETriStateBox.ON;
            for (int s = 0; s < STATES.length; s++) {
                if (STATES[s].equals(status)) {
                    state = s;
                }
            }
            box.setState(state);
            // Down modems stay disabled, so setSelectedCard leaves them alone.
            box.setEnabled(!LEModems.DOWN.equals(status));
        }
    }

    void setSelectedCard(int state) {
        // With no group, no selection, or a selected checkbox that is not one of this panel's
        // slots, indexOf gives -1 and nothing changes.
        int card = m_slots.indexOf((m_group == null) ? null : m_group.getSelectedCheckbox());
        if (card < 0) {
            return;
        }
        LEVector boxes = (LEVector) m_cards.elementAt(card);
        for (int i = 0, n = boxes.size(); i < n; i++) {
            LETriStateBox box = (LETriStateBox) boxes.elementAt(i);
            if (box.isEnabled()) {
                box.setState(state);
            }
        }
    }

    LEModems getModems() {
        LEConfig config = m_pm;
        // Each tag names the child to step into; a missing child or one that is not a config ends
        // the walk with null.
        for (int i = 0, n = m_context.size(); config != null && i < n; i++) {
            Object obj = config.get((String) m_context.elementAt(i));
            config = (obj instanceof LEConfig) ? (LEConfig) obj : null;
        }
        // If the walk does not end on an LEModems, the result is null, which every caller here
        // treats as no modems.
        return (config instanceof LEModems) ? (LEModems) config : null;
    }
}
