package COM.welrefen.ui;

import COM.welrefen.util.LEHelpManager;
import COM.welrefen.util.LEVector;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * An implementation of a three-way CheckBox.
 * @see Canvas
 * @see MouseListener
 */
public class LETriStateBox extends Canvas implements MouseListener, KeyListener, FocusListener{

  /** On state */
  public final static int ON = 2;
  /** Middle state */
  public final static int MID = 1;
  /** Off state */
  public final static int OFF = 0;

  private final static int SIZE       = 15;
  private final static int INSET      = 2;
  private final static int HORIZONTAL = 1;
  private final static int VERTICAL   = 2;

  String    m_label;
  int       m_label_size;
  int       m_state;
  int       m_height;
  int       m_width;
  LEVector  m_states;
  boolean   m_pressed;
  // logical states
  boolean   m_enabled;
  boolean   m_frozen;
  boolean   m_tri;
  boolean   m_help;

  /** Creates an OFF state LETriStateBox with no label.*/
  public LETriStateBox () {
    initialize();
    m_state = OFF;
    determineSize();
    setSize (m_width, m_height);
  }

  /**
   * Creates a LETriStateBox with the specified < label > and < state >.
   */
  public LETriStateBox (String label, int state) {
    initialize();
    setLabel (label);
    determineSize();
    setSize (m_width, m_height);
    m_state = state;
  }

  /** Creates an OFF state LETriStateBox with the specified < label >.  */
  public LETriStateBox (String label) {
    initialize();
    setLabel (label);
    determineSize();
    setSize (m_width, m_height);
    m_state = OFF;
  }

  /** Sets the text label of the LETriStateBox to the specified string.  */
  public void setLabel (String label) {
    m_label = label;
  }

  /** Sets the current state to < state > and repaints the LETriStateBox.  */
  public void setState (int state) {
    m_state = state;
    repaint();
  }

  /**
   * Enables or disables the LETriStateBox depending on whether < enabled >
   * is < true > or < false >.
   */
  public void setEnabled (boolean enabled) {
    m_enabled = enabled;
    super.setEnabled (enabled);
    repaint();
  }

  /**
   *  Freezes or unfreezes the LETriStateBox depending on whether < frozen >
   *  is < true > or < false >.
   */
  public void setFrozen (boolean frozen) {
    m_frozen = frozen;
  }

  /**
   * Toggles the LETriStateBox between a two-state and three-state LETriStateBox
   * depending on whether < tri > is < true > or < false >. When the two-state
   * LETriStateBox is ON, clicking the LETriStateBox will turn it OFF; when the
   * three-state LETriStateBox is ON, clicking the LETriStateBox will turn it
   * MID.
   */
  public void setThreeWay (boolean tri) {
    m_tri = tri;
  }

  /**
   * Enables or disables the LETriStateBox context help depending on whether
   * < states > holds the valid values or is < null >.
   */
  public void setHelp (LEVector states) {
    // A null vector turns context help off. Any other vector turns it on, and its elements must be
    // Strings, because getValidValues casts them.
    if (states != null) {
      m_help    = true;
      m_states  = states;
    }
    else {
      m_help    = false;
      m_states  = null;
    }
  }

  /**
   * Returns the current state of the LETriStateBox. Returns OFF, MID, or ON.
   */
  public int getState() {
    return m_state;
  }

  /** Returns the current label of the LETriStateBox.  */
  public String getLabel() {
    return m_label;
  }

  /**
   * Returns whether the LETriStateBox is disabled or enabled. A disabled
   * LETriStateBox does not respond to mouse or key events.
   */
  public boolean isEnabled() {
    return m_enabled;
  }

  /**
   * Returns whether the LETriStateBox is frozen or not frozen. A frozen
   * LETriStateBox does not respond to mouse events, but its state can still
   * be changed programatically via the < setState > method.
   */
  public boolean isFrozen() {
    return m_frozen;
  }

  /**
   * Returns whether the LETriStateBox is three-way or two-way.
   */
  public boolean isThreeWay() {
    return m_tri;
  }

  /**
   * Creates the peer of this LETriStateBox.
   */
  public void addNotify () {
    super.addNotify ();
  }

  /**
   * Returns the minimum size of the LETriStateBox, as a Dimension.
   */
  public Dimension getMinimumSize () {
    determineSize();
    return new Dimension (m_width, m_height);
  }

  /**
   * Returns the preferred size of the LETriStateBox, as a Dimension.
   */
  public Dimension getPreferredSize () {
    return getMinimumSize ();
  }

  /**
   * Resizes the LETriStateBox to the specified size.
   */
  public void setSize (int width, int height) {
    super.setSize (width, height);
    repaint();
  }

  /**
   * Resizes the LETriStateBox to the specified size.
   */
  public void setSize (Dimension size) {
    super.setSize (size);
    repaint();
  }

  /**
   * Determines whether this Component can receive focus.
   * @returns True if the component can receive focus, otherwise False.
   */
  public boolean isFocusTraversable () {
    // A frozen or disabled box is skipped in focus traversal.
    if (isEnabled() && !isFrozen()) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Paints the LETriStateBox.
   */
  public void paint (Graphics g) {
    int x = INSET;
    int y = INSET;

    // Draw the LETriStateBox
    drawTriBox (g, Color.white);
    if (hasFocus())
      drawHighlight (g);

    // Draw the label if not null or blank
    if (m_label == null) {
      return;
    }
    // The label starts at x = 2 + 15 + 2 + 2 = 21, and its baseline is at y = 2 + 15 - 2 = 15.
    x += SIZE + INSET + 2;
    if (m_enabled) {
      g.setColor (Color.black);
      g.drawString (m_label, x, y + SIZE - INSET);
    }
    else {
      // When disabled, the label is drawn in white offset by one pixel, then in gray on top, which
      // gives an engraved look.
      g.setColor (Color.white);
      g.drawString (m_label, x + 1, y + SIZE - INSET + 1);
      g.setColor (Color.gray);
      g.drawString (m_label, x, y + SIZE - INSET);
    }
  }

  /**
   * Responds to the MouseClicked event.  Not used.
   */
  public void mouseClicked (MouseEvent e) {
  }

  /**
   * Responds to the MouseEntered event.
   */
  public void mouseEntered(MouseEvent e) {
    // m_help is true only when m_states is non-null, which getValidValues relies on.
    if (m_help) {
      LEHelpManager.SetHelp (getValidValues());
    }
  }

  /**
   * Responds to the MouseExited event.
   */
  public void mouseExited(MouseEvent e) {
    if (m_help) {
      LEHelpManager.SetHelp ("");
    }
  }

  /**
   * Responds to the MousePressed event.
   */
  public void mousePressed (MouseEvent e) {
    if (!e.isConsumed() && isEnabled() && !isFrozen()) {
      m_pressed = true;
      // getGraphics can return null when the box is not displayable, so the pressed look is drawn
      // only when it is non-null.
      Graphics g = getGraphics();
      if (g != null) {
        drawTriBox (g, Color.lightGray);
        g.dispose();
      }
    }
  }

  /**
   * Responds to the MouseReleased event.
   */
  public void mouseReleased (MouseEvent e) {
    // This needs a matching mousePressed on this box. The state changes before focus is requested.
    if (!e.isConsumed() && m_pressed && isEnabled() && !isFrozen()) {
      m_pressed = false;
      switchState();
      requestFocus();
    }
  }

  /**
   * Responds to the KeyPressed event.
   */
  public void keyPressed (KeyEvent e) {
    // Only the enabled flag is checked. Freezing blocks mouse input only, so the space bar still
    // works on a frozen box.
    if (e.getKeyChar() == ' ' && isEnabled()) {
      m_pressed = true;
      Graphics g = getGraphics();
      if (g != null) {
        drawTriBox (g, Color.lightGray);
        g.dispose();
      }
    }
  }

  /**
   * Responds to the KeyReleased event.
   */
  public void keyReleased (KeyEvent e) {
    // Only the release of space ends a press. m_pressed is set only by a space press (or a mouse
    // press), so a release without one changes nothing.
    if (e.getKeyChar() == ' ' && m_pressed && isEnabled()) {
      m_pressed = false;
      switchState();
    }
  }

  /**
   * Responds to the KeyTyped event, ie passes it back unconsumed.
   */
  public void keyTyped (KeyEvent e) {
  }

  /**
   * Responds to the FocusGained event.
   */
  public void focusGained (FocusEvent e) {
    Graphics g = getGraphics();
    if (g != null) {
      drawHighlight (g);
      g.dispose();
    }
  }

  /**
   * Responds to the FocusLost event.
   */
  public void focusLost (FocusEvent e) {
    Graphics g = getGraphics();
    if (g != null) {
      eraseHighlight (g);
      g.dispose();
    }
  }

  /**
   * Performs initialization
   */
  private void initialize () {
    m_pressed     = false;
    m_label_size  = 0;
    m_enabled     = true;
    m_frozen      = false;
    m_help        = false;
    m_states      = null;
    // Boxes start out three-way, enabled, unfrozen and without help. The box listens to its own
    // events.
    m_tri         = true;
    addMouseListener (this);
    addKeyListener (this);
    addFocusListener( this );
  }

  /**
   * Returns the valid values of the LETriStateBox as a String.
   */
  private String getValidValues () {
    StringBuffer sb = new StringBuffer(100);
    // The values are joined with ", ". For example, "on", "off" becomes "on, off". An empty vector
    // gives "".
    for (int i = 0; i < m_states.size(); i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append((String)(m_states.elementAt(i)));
    }
    return sb.toString();
  }

  /**
   * Draws the LETriStateBox.
   */
  private void drawTriBox (Graphics g, Color c) {
    int x = INSET;
    int y = INSET;
    int xOffset = x + SIZE;
    int yOffset = y + SIZE;

    // Draw the box
    // Fill the center
    g.setColor (c);
    // The fill covers 3..17 in both directions. The bevel lines drawn after it overwrite its
    // edges, so this call must come first.
    g.fillRect (x + 1, y + 1, SIZE, SIZE);

    // Draw the top & left
    g.setColor (Color.darkGray);
    g.drawLine (x, y, xOffset - INSET, y);
    g.drawLine (x, y, x, yOffset - INSET);

    // Draw the bottom & right
    g.setColor (Color.white);
    g.drawLine (xOffset, y, xOffset, yOffset);
    g.drawLine (x, yOffset, xOffset, yOffset);

    // Draw the inner top and top left
    g.setColor (Color.darkGray);
    g.drawLine (x + 1, y + 1, xOffset - INSET, y + 1);
    g.drawLine (x + 1, y + 1, x + 1, yOffset - INSET);

    // Draw the inner bottom and bottom right
    g.setColor (Color.lightGray);
    g.drawLine (xOffset - 1, y + 1, xOffset - 1, yOffset);
    g.drawLine (x + 1, yOffset - 1, xOffset - 1, yOffset - 1);

    // Draw the mark
    if (m_state == ON) {
      drawOn (g);
    }
    else if (m_state == MID) {
      drawMid (g);
    }
  }

  /**
   * Draws the On LETriStateBox.
   */
  private void drawOn( Graphics g) {
    int x      = INSET + 4;
    int y      = INSET + 4;
    // (15 - 4)/2 + 4 = 9. The cross is two pixels thick, at rows and columns 9 and 10, running
    // from 6 to 13.
    int center = (SIZE - 2*INSET)/2 + 2*INSET;
    int xOff   = INSET + SIZE - 4;
    int yOff   = INSET + SIZE - 4;

    if (isEnabled()) {
      g.setColor (Color.black);
    }
    else {
      g.setColor (Color.lightGray);
    }
    g.drawLine (x, center, xOff, center);
    g.drawLine (x, center + 1, xOff, center + 1);
    g.drawLine (center, y, center, yOff);
    g.drawLine (center + 1, y, center + 1, yOff);
  }

  /**
   * Draws the Mid LETriStateBox.
   */
  private void drawMid (Graphics g) {
    int x      = INSET + 4;
    // This is the same center as in drawOn, so the MID bar sits on the horizontal stroke of the ON
    // cross, at rows 9 and 10.
    int center = (SIZE - 2*INSET)/2 + 2*INSET;
    int xOff   = INSET + SIZE - 4;
    int yOff   = center;

    if (isEnabled()) {
      g.setColor (Color.black);
    }
    else {
      g.setColor (Color.lightGray);
    }
    g.drawLine (x, center, xOff, yOff);
    g.drawLine (x, center + 1, xOff, yOff + 1);
  }

  /**
   * Determines the correct size for the LETriStateBox based on whether or not
   * the LETriStateBox has a label.
   */
  private void determineSize () {
    if (m_label != null && m_label.length() > 0) {
      // With a label, the height is 2*2 + 2 + 15 = 21 and the width is 19 plus 10 per character.
      // For example, a 4-character label gives 59. The label width is estimated from its length,
      // not measured with font metrics.
      m_height = 2*INSET + 2 + SIZE;
      m_width  = 2*INSET + SIZE + (m_label.length()*10);
    }
    else {
      // Without a label, the box is 21 by 21.
      m_width   = 2*INSET + 2 + SIZE;
      m_height  = 2*INSET + 2 + SIZE;
    }
  }

  /**
   * Switches the state of the LETriStateBox.
   */
  private void switchState() {
    // OFF always goes to ON. After that, three-way mode steps down by one (ON to MID, MID to OFF),
    // which relies on ON, MID and OFF being 2, 1 and 0. Two-way mode sends any non-OFF state
    // straight to OFF.
    if (m_state == OFF) {
      m_state = ON;
    }
    else if (m_tri) {
      m_state -= 1;
    }
    else {
      m_state = OFF;
    }
    // Only the box is redrawn here, with the white fill that also clears the light-gray pressed
    // look; the label is left as it is.
    Graphics g = getGraphics();
    if (g != null) {
      drawTriBox (g, Color.white);
      g.dispose();
    }
  }

  /**
   * Draws the focus highlight for the LETriStateBox.
   */
  private void drawHighlight( Graphics g ) {
    if( m_label == null || m_label.length() == 0 ) {
      return;
    }

    int width = g.getFontMetrics().stringWidth( m_label );

    // The focus rectangle runs from x 19 to 19 + text width + 4, and from y 2 to 17.
    int x1 = INSET + SIZE + INSET;
    int y1 = INSET;
    int x2 = x1 + width + 2 + 2;
    int y2 = INSET + SIZE;

    drawDottedLine( g, Color.black, x1, x2, y1, HORIZONTAL );
    drawDottedLine( g, Color.black, x1, x2, y2, HORIZONTAL );

    drawDottedLine( g, Color.black, y1, y2, x1, VERTICAL );
    drawDottedLine( g, Color.black, y1, y2, x2, VERTICAL );
  }

  /**
   * Erases the focus highlight for the LETriStateBox.
   */
  private void eraseHighlight( Graphics g ) {
    if( m_label == null || m_label.length() == 0 ) {
      return;
    }

    int width = g.getFontMetrics().stringWidth( m_label );

    // These coordinates must match drawHighlight, because erasing repaints the same dots in the
    // background color.
    int x1 = INSET + SIZE + INSET;
    int y1 = INSET;
    int x2 = x1 + width + 2 + 2;
    int y2 = INSET + SIZE;

    Color bgc = getBackground();

    drawDottedLine( g, bgc, x1, x2, y1, HORIZONTAL );
    drawDottedLine( g, bgc, x1, x2, y2, HORIZONTAL );

    drawDottedLine( g, bgc, y1, y2, x1, VERTICAL );
    drawDottedLine( g, bgc, y1, y2, x2, VERTICAL );
  }

  /**
   * Draws a dotted line.
   */
  private void drawDottedLine( Graphics g, Color c, int start, int end,
                               int line, int dir ) {
    g.setColor(c);

    // start and end run along the line's direction, inclusive; line is the fixed coordinate. Every
    // second pixel is set.
    if( dir == HORIZONTAL ) {
      for( int x = start; x <= end; x += 2 ) {
        g.drawLine( x, line, x, line );
      }
    }
    else {
      for( int y = start; y <= end; y += 2 ) {
        g.drawLine( line, y, line, y );
      }
    }
  }

}
