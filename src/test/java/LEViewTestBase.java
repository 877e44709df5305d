import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEMultiList;
import COM.welrefen.util.LEVector;

import standin.PortMasterStandIn;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.fail;

/**
 * Starts two stand-in devices with the sample configuration, connects to both, and builds views
 * through LEViewFactory for the tree item a test names. Needs a display (Xvfb).
 */
public abstract class LEViewTestBase {

    protected PortMasterStandIn[] m_devices = new PortMasterStandIn[2];
    protected LEPortMaster[] m_pms = new LEPortMaster[2];
    protected LEView m_view;

    /** Clicks the row as a user would: rows are all one height, under the title rows. */
    static void select(LEMultiList list, int row) {
        int h = list.getMinimumSize().height;
        int titles = list.getPreferredSize().height / h - list.getNumRows();
        list.mousePressed(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 1, (titles + row) * h + 1, 1, false));
    }

    @Before
    public void startDevices() throws Exception {
        String[] hosts = {"127.0.0.1:", "localhost:"};
        for (int i = 0; i < 2; i++) {
            m_devices[i] = new PortMasterStandIn(0, "!root", "secret", new File("stubs/standin/sample.cfg"));
            m_devices[i].start();
            m_pms[i] = new LEPortMaster(hosts[i] + m_devices[i].getPort(), "!root", "secret");
        }
    }

    @After
    public void stopDevices() {
        if (m_view != null) {
            m_view.going();
            m_view.gone();
        }
        for (int i = 0; i < 2; i++) {
            if (m_pms[i] != null)
                m_pms[i].disconnect();
            if (m_devices[i] != null)
                m_devices[i].stop();
        }
    }

    /** The view LEViewFactory builds for the item at the path of tags under the root. */
    protected LEView view(String... tags) {
        LEControlTree tree = new LEControlTree();
        LEVector path = new LEVector();
        path.addElement(LEControlTree.ROOT);
        for (String tag : tags)
            path.addElement(tag);
        if (!tree.selectItem(path, false))
            fail("no tree item " + path);
        m_view = LEViewFactory.GetView(tree, m_pms);
        return m_view;
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
