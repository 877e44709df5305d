/**
 * Receives the requests a view makes of the console.
 */
public interface LEViewListener
{
    public void onLEViewEvent(LEViewEvent e);
}
