// Stand-in for the maker's com.olive.tools library (not served by any registry): stream to string.
package com.olive.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StringUtility {

	/** Reads the stream whole and closes it. */
	public static String getString(InputStream is, String charset) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString(charset);
	}
}
