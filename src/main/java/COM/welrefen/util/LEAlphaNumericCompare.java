package COM.welrefen.util;

import java.util.Comparator;

/**
 * Orders strings so that embedded numbers compare by value: "s2" comes before "s10". Objects
 * other than strings are compared by their toString().
 */
public class LEAlphaNumericCompare implements Comparator
{
	static LEAlphaNumericCompare s_compare = new LEAlphaNumericCompare();

	public static LEAlphaNumericCompare GetCompareObject()
	{
		return s_compare;
	}

	public int compare(Object o1, Object o2)
	{
		String s1 = String.valueOf(o1);
		String s2 = String.valueOf(o2);
		int i1 = 0;
		int i2 = 0;
		while (i1 < s1.length() && i2 < s2.length())
		{
			char c1 = s1.charAt(i1);
			char c2 = s2.charAt(i2);
			if (Character.isDigit(c1) && Character.isDigit(c2))
			{
				// Compare the two runs of digits by value: leading zeros are skipped, then the
				// longer run is the bigger number, and runs of equal length compare digit by digit.
				int e1 = i1;
				while (e1 < s1.length() && Character.isDigit(s1.charAt(e1))) e1++;
				int e2 = i2;
				while (e2 < s2.length() && Character.isDigit(s2.charAt(e2))) e2++;
				while (i1 < e1 - 1 && s1.charAt(i1) == '0') i1++;
				while (i2 < e2 - 1 && s2.charAt(i2) == '0') i2++;
				if (e1 - i1 != e2 - i2)
					return (e1 - i1) - (e2 - i2);
				int rc = s1.substring(i1, e1).compareTo(s2.substring(i2, e2));
				if (rc != 0)
					return rc;
				i1 = e1;
				i2 = e2;
			}
			else
			{
				if (c1 != c2)
					return c1 - c2;
				i1++;
				i2++;
			}
		}
		if (i1 < s1.length() || i2 < s2.length())
			return (s1.length() - i1) - (s2.length() - i2);
		// Equal by value ("s01" and "s1"): plain string order keeps the result consistent.
		return s1.compareTo(s2);
	}
}
