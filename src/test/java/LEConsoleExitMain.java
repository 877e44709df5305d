import java.awt.EventQueue;
import java.awt.event.ActionEvent;

/**
 * Run by LEConsoleTest in a child JVM, since File ▸ Exit ends the JVM: starts the console as Amber
 * does, moves it to 10,20 640x480 and chooses File ▸ Exit.
 */
public class LEConsoleExitMain {
    public static void main(String[] args) throws Exception {
        Amber.main(new String[0]);
        final LEConsole c = LEConsole.GetConsole();
        EventQueue.invokeAndWait(() -> c.setBounds(10, 20, 640, 480));
        EventQueue.invokeAndWait(() -> c.actionPerformed(
            new ActionEvent(c, ActionEvent.ACTION_PERFORMED, LEConsole.ACTION_EXIT)));
        System.exit(1);
    }
}
