package com.fentedex.photoedit.common.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream 
{
		/**
		 * Indicates Base64 line breaks are to be used.
		 */
		private boolean breakLines;
		/**
		 * Indicates to encode.
		 */
		private boolean encode;
		private int lineLength;
		private int bufferLength;
		/* Suspends encoding of the stream. */
		private boolean suspendEncoding;
		private int options;
		private byte[] decodabet;
		private int position;
		/*
		 * Large enough for the Base64 equivalent chunk.
		 */
		private byte[] b4;
		/*
		 * Caches the bytes before they're processed.
		 */
		private byte[] buffer;
		/* Stream constructor - options. */
		public Base64OutputStream(OutputStream out, int options) 
		{
			super(out);
			// Bit 8 turns on line breaks and bit 1 selects encoding. Without bit 1 the stream
			// decodes.
			this.breakLines = ((options & 8) != 0);
			this.encode = ((options & 1) != 0);
			// Encoding collects 3 raw bytes per 4-character group. Decoding collects 4 characters
			// per group.
			this.bufferLength = (this.encode ? 3 : 4);
			this.buffer = new byte[this.bufferLength];
			this.position = 0;
			this.lineLength = 0;
			this.suspendEncoding = false;
			this.b4 = new byte[4];
			this.options = options;
			this.decodabet = Base64Codec.getDecodabet(options);
		}

		/**
		 * Flushes and closes the stream.
		 * 
		 * @exception IOException
		 *                if there's an error.
		 */
		public void close() throws IOException 
		{
			// Flush first so that a partial encoded group reaches the underlying stream before it
			// closes.
			flushBase64();
			super.close();
			this.buffer = null;
			this.out = null;
		}

		/**
		 * Writes out any buffered bytes. When decoding, a partially filled
		 * buffer means the input was not properly padded.
		 * 
		 * @exception IOException
		 *                if there's a serious problem.
		 */
		public void flushBase64() throws IOException 
		{
			if (this.position > 0) 
			{
				if (this.encode) 
				{
					// A short final group is passed with its real length of 1 or 2 bytes, so
					// encode3to4 handles the tail.
					this.out.write(Base64Codec.encode3to4(this.b4, this.buffer, this.position, this.options));
					this.position = 0;
				} else {
					// Leftover characters when decoding have no valid place to go, so they are
					// rejected.
					throw new IOException("Base64 input not properly padded.");
				}

			}

		}

		/**
		 * Writes the byte to the output stream after converting to/from Base64
		 * notation.
		 * 
		 * @exception IOException
		 *                if there's an error.
		 */
		public void write(int b) throws IOException 
		{
			if (this.suspendEncoding) {
				this.out.write(b);
			} else if (this.encode) {
				this.buffer[this.position++] = (byte) b;
				if (this.position >= this.bufferLength) {
					this.out.write(Base64Codec.encode3to4(this.b4, this.buffer, this.bufferLength, this.options));
					this.lineLength += 4;
					// Each full group adds 4 characters. With breaks on, a newline (byte 10)
					// follows every 76 characters, which is 19 groups.
					if ((this.breakLines) && (this.lineLength >= 76)) {
						this.out.write(10);
						this.lineLength = 0;
					}

					this.position = 0;
				}
			} else if (this.decodabet[(b & 0x7F)] > Base64Codec.WHITE_SPACE) {
				this.buffer[this.position++] = (byte) b;
				if (this.position >= this.bufferLength) 
				{
					int count = Base64Codec.decode4to3(this.buffer, 0, this.b4, 0, this.options);
					// decode4to3 returns how many bytes it actually produced, and only those are
					// written.
					this.out.write(this.b4, 0, count);
					this.position = 0;
					return;
				}

			} else if (this.decodabet[(b & 0x7F)] != Base64Codec.WHITE_SPACE) 
			{
				throw new IOException("Invalid character in Base64 data.");
			}

		}

		/**
		 * Calls <tt>write(int)</tt> repeatedly until <var>len</var> bytes are
		 * written.
		 * 
		 * @exception IOException
		 *                if there's an error.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			// While encoding is suspended, bytes pass straight through and nothing is buffered.
			if (this.suspendEncoding) {
				this.out.write(b, off, len);
			} else {
				for (int i = 0; i < len; i++) {
					write(b[(off + i)]);
				}
			}

		}
}
