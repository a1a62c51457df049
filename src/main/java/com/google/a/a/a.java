/*
 * An abstract base implementing k that returns its encoding as a byte array from Q. It keeps two
 * message strings in z, built once in a static initializer. Q sizes the array with c(), fills it
 * through e.a and the a(e) overload, and then checks output.a().
 */
package com.google.a.a;

import java.io.IOException;

public abstract class a implements k {

	private static final String[] z;

	// Decodes the obfuscated message strings with a rotating XOR key.
	static {
		String[] strings = new String[2];
		String encoded = "";
		int state = -1;
		String[] result = strings;
		int index = 0;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int ready;
			if (length <= 1) {
				pos = 0;
				ready = 0;
			} else {
				pos = 0;
				ready = 1;
			}
			while (true) {
				if (ready == 0) {
					int keyIndex = pos;
					char[] buffer = chars;
					while (true) {
						char c = buffer[pos];
						int key;
						// The key depends on the index modulo 5, so characters 0 and 5 share a
						// key.
						switch (keyIndex % 5) {
						case 0:
							key = 15;
							break;
						case 1:
							key = 7;
							break;
						case 2:
							key = 39;
							break;
						case 3:
							key = 63;
							break;
						default:
							key = 10;
							break;
						}
						buffer[pos] = (char) (key ^ c);
						pos = keyIndex + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyIndex = pos;
						pos = length;
					}
					ready = 1;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(chars).intern();
					// The first pass (state -1) fills slot 0 and restarts with state 0; the second
					// pass fills slot 1 and publishes the array as z.
					switch (state) {
					case 0:
						strings[index] = decoded;
						z = result;
						break decode;
					default:
						strings[index] = decoded;
						encoded = "";
						index = 1;
						strings = result;
						state = 0;
						continue decode;
					}
				}
				ready = 0;
			}
		}
	}

	/**
	 * Returns the byte array encoding of this message.
	 * 
	 * @return a byte array containing the message encoding.
	 */
	public final byte[] Q() {
		try {
			byte[] result = new byte[c()];
			e output = e.a(result, 0, result.length);
			a(output);
			// Any nonzero value from output.a() after writing fails with z[0]; an IOException from
			// writing is rethrown unchecked with z[1].
			if (output.a() != 0) {
				throw new IllegalStateException(z[0]);
			}
			return result;
		} catch (IOException ex) {
			throw new RuntimeException(z[1], ex);
		}
	}
}
