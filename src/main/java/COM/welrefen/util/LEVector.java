package COM.welrefen.util;

import java.util.Comparator;
import java.util.Vector;

/**
 * The general list type: a Vector that can add an element only once and sort itself with a
 * comparer object.
 */
public class LEVector extends Vector
{
	public LEVector()
	{
		super();
	}

	public LEVector(int capacity)
	{
		super(capacity);
	}

	/**
	 * Appends the object unless the vector already contains it.
	 */
	public synchronized void addUnique(Object obj)
	{
		if (!contains(obj))
			addElement(obj);
	}

	/**
	 * Sorts the elements in place.
	 *
	 * @param comparer a <code>java.util.Comparator</code>, such as
	 *                 <code>LEAlphaNumericCompare.GetCompareObject()</code>
	 */
	public synchronized void quickSort(Object comparer)
	{
		sort((Comparator)comparer);
	}
}
