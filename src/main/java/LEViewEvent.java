import COM.welrefen.model.LEConfig;

/**
 * A request from a view to the console: 1 opens the child named by the data under the config, 2
 * selects the ancestor whose tag is the data, 3 selects the path of tags in the data, 8 locks and
 * 9 unlocks the console.
 */
public class LEViewEvent
{
    int m_id;
    LEConfig m_config;
    Object m_data;

    public LEViewEvent(int id, LEConfig config, Object data)
    {
	m_id = id;
	m_config = config;
	m_data = data;
    }

    public int getId()
    {
	return m_id;
    }

    public LEConfig getConfig()
    {
	return m_config;
    }

    public Object getData()
    {
	return m_data;
    }
}
