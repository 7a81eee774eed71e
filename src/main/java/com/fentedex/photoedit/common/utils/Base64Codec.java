package com.fentedex.photoedit.common.utils;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 alphabet (RFC 4648: A-Z, a-z, 0-9, '+', '/', '=' padding) in groups of 3 bytes
 * and 4 characters, the way Base64OutputStream feeds it. The options are accepted for the
 * stream's sake; there is only the one alphabet.
 */
public class Base64Codec
{
	/* Decodabet value of a whitespace character, which decoding skips. */
	static final byte WHITE_SPACE = -5;
	/* Decodabet value of the padding character '='. */
	static final byte EQUALS_SIGN = -1;
	/* Decodabet value of any other character that is not in the alphabet. */
	static final byte INVALID = -9;

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.getBytes(StandardCharsets.US_ASCII);

	private static final byte[] DECODABET = new byte[128];

	static
	{
		for (int i = 0; i < DECODABET.length; i++)
		{
			DECODABET[i] = INVALID;
		}
		for (int i = 0; i < ALPHABET.length; i++)
		{
			DECODABET[ALPHABET[i]] = (byte) i;
		}
		DECODABET['='] = EQUALS_SIGN;
		DECODABET[' '] = WHITE_SPACE;
		DECODABET['\t'] = WHITE_SPACE;
		DECODABET['\n'] = WHITE_SPACE;
		DECODABET['\r'] = WHITE_SPACE;
	}

	/**
	 * Maps each 7-bit character to its 6-bit value, or to WHITE_SPACE, EQUALS_SIGN or INVALID.
	 */
	static byte[] getDecodabet(int options)
	{
		return DECODABET;
	}

	/**
	 * Encodes the first numSigBytes (1 to 3) bytes of threeBytes into b4 and returns b4. Fewer
	 * than 3 bytes are padded with '='.
	 */
	static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options)
	{
		int bits = (numSigBytes > 0 ? (threeBytes[0] & 0xFF) << 16 : 0)
				| (numSigBytes > 1 ? (threeBytes[1] & 0xFF) << 8 : 0)
				| (numSigBytes > 2 ? (threeBytes[2] & 0xFF) : 0);
		b4[0] = ALPHABET[(bits >>> 18) & 0x3F];
		b4[1] = ALPHABET[(bits >>> 12) & 0x3F];
		b4[2] = numSigBytes > 1 ? ALPHABET[(bits >>> 6) & 0x3F] : (byte) '=';
		b4[3] = numSigBytes > 2 ? ALPHABET[bits & 0x3F] : (byte) '=';
		return b4;
	}

	/**
	 * Decodes the 4 characters at source[srcOffset] into destination at destOffset and returns
	 * how many bytes that gave: 3, or 2 or 1 when the group ends with "=" or "==".
	 */
	static int decode4to3(byte[] source, int srcOffset, byte[] destination, int destOffset, int options)
	{
		int c0 = DECODABET[source[srcOffset] & 0x7F];
		int c1 = DECODABET[source[srcOffset + 1] & 0x7F];
		if (source[srcOffset + 2] == '=')
		{
			destination[destOffset] = (byte) ((c0 << 2) | (c1 >>> 4));
			return 1;
		}
		int c2 = DECODABET[source[srcOffset + 2] & 0x7F];
		if (source[srcOffset + 3] == '=')
		{
			int bits = (c0 << 18) | (c1 << 12) | (c2 << 6);
			destination[destOffset] = (byte) (bits >>> 16);
			destination[destOffset + 1] = (byte) (bits >>> 8);
			return 2;
		}
		int c3 = DECODABET[source[srcOffset + 3] & 0x7F];
		int bits = (c0 << 18) | (c1 << 12) | (c2 << 6) | c3;
		destination[destOffset] = (byte) (bits >>> 16);
		destination[destOffset + 1] = (byte) (bits >>> 8);
		destination[destOffset + 2] = (byte) bits;
		return 3;
	}
}
