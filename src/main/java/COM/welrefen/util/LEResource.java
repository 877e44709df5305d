package COM.welrefen.util;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

/**
 * Loads the application's images from the root of the class path.
 */
public class LEResource
{
	/**
	 * @param name file name of the image, for example "tree-col.gif"
	 * @return the image, or null when there is no such resource or it cannot be read
	 */
	public static Image GetImage(String name)
	{
		URL url = LEResource.class.getResource("/" + name);
		if (url == null)
			return null;
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			LEDebug.getLog().logln(20, e);
			return null;
		}
	}
}
