package COM.welrefen.util;

import java.nio.charset.StandardCharsets;

/**
 * The reversible encoding of the passwords that backup files store on their "## PASS_ENC" lines.
 * The text is taken as UTF-8 bytes, each byte is mixed with a fixed key and with the previous
 * encoded byte, and the result is written as two hex digits per byte, so it is one line of
 * printable ASCII.
 */
public class LECipher
{
	static final String HEX = "0123456789ABCDEF";
	static final int[] KEY = { 0x5A, 0x13, 0xC7, 0x2E, 0x91, 0x6B, 0xF4, 0x38 };

	public static String Encrypt(String text)
	{
		byte[] in = text.getBytes(StandardCharsets.UTF_8);
		StringBuffer sb = new StringBuffer(in.length * 2);
		int prev = 0;
		for (int i = 0; i < in.length; i++) {
			int b = ((in[i] & 0xFF) ^ KEY[i % KEY.length] ^ prev) & 0xFF;
			sb.append(HEX.charAt(b >> 4));
			sb.append(HEX.charAt(b & 0x0F));
			prev = b;
		}
		return sb.toString();
	}

	public static String Decrypt(String text)
	{
		byte[] out = new byte[text.length() / 2];
		int prev = 0;
		for (int i = 0; i < out.length; i++) {
			int b = ((Character.digit(text.charAt(2 * i), 16) << 4)
				| Character.digit(text.charAt(2 * i + 1), 16)) & 0xFF;
			out[i] = (byte)(b ^ KEY[i % KEY.length] ^ prev);
			prev = b;
		}
		return new String(out, StandardCharsets.UTF_8);
	}
}
