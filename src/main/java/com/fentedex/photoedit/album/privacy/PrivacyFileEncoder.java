/*
 * Moves a file into the privacy area and scrambles its first headerSize bytes in place, with a
 * matching reverse step. encodeFile renames the source to the destination path and then calls
 * encode. encode maps the header region read-write, rotates it with encodeHeader and writes it
 * back. decode does the same with decodeHeader. getInstance hands out one shared instance.
 */
package com.fentedex.photoedit.album.privacy;

import com.fentedex.photoedit.album.privacy.paths.PrivacyPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 隐私文件编码器：移动文件并轮转文件头字节
 */
public class PrivacyFileEncoder {

	private static PrivacyFileEncoder instance;

	/**
	 * Creates the instance on the first call. The lock is taken only while the instance is still
	 * null, and the second check inside it stops a second thread from creating another one.
	 */
	public static PrivacyFileEncoder getInstance() {
		if (instance == null) {
			synchronized (PrivacyFileEncoder.class) {
				if (instance == null) {
					instance = new PrivacyFileEncoder();
				}
			}
		}
		return instance;
	}

	/**
	 * 构造记录文件路径，并在结束时关闭写入器
	 * 
	 * @param info
	 */
	private void cleanupTemp(PrivacyFileInfo info) {
		FileWriter os = null;
		try {
			File recordFile = new File(PrivacyPaths.getDataRecordPath(info.destPath));
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解码文件 @param file @throws IOException
	 */
	public void decode(File file) throws IOException {
		int bufferSize = PrivacyPaths.headerSize;

		// Files no longer than headerSize are left untouched. encode skips the same files, so
		// encoding and decoding always treat the same set of files.
		if (file.length() <= bufferSize) {
			return;
		}

		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			FileChannel fileChannel = raf.getChannel();

			MappedByteBuffer buffer = fileChannel.map(
					FileChannel.MapMode.READ_WRITE, 0, bufferSize);
			byte[] bytes = new byte[bufferSize];
			buffer.get(bytes);
			decodeHeader(bytes);
			// get moved the position to the end, so clear resets it to 0 and put overwrites the
			// same bytes. Through the READ_WRITE mapping, those bytes land in the file.
			buffer.clear();
			buffer.put(bytes);
		} finally {
			raf.close();
		}
	}

	/**
	 * 解码文件头：前8个字节循环左移一位
	 * 
	 * @param headerBuffer
	 */
	public void decodeHeader(byte[] headerBuffer) {

		// Rotates the first 8 bytes left by one, e.g. [8,1,2,3,4,5,6,7] becomes [1,2,3,4,5,6,7,8].
		// This undoes encodeHeader only when the array holds exactly 8 bytes.
		byte end = headerBuffer[0];
		for (int i = 1; i < 8; i++) {
			headerBuffer[i - 1] = headerBuffer[i];
		}
		headerBuffer[7] = end;

	}

	/**
	 * 编码文件
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void encode(File file) throws IOException {
		int bufferSize = PrivacyPaths.headerSize;

		if (file.length() <= bufferSize) {
			return;
		}

		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			FileChannel fileChannel = raf.getChannel();

			MappedByteBuffer buffer = fileChannel.map(
					FileChannel.MapMode.READ_WRITE, 0, bufferSize);
			byte[] bytes = new byte[bufferSize];
			buffer.get(bytes);
			encodeHeader(bytes);
			buffer.clear();
			buffer.put(bytes);
		} finally {
			raf.close();
		}
	}

	/**
	 * 将源文件移动至目标路径并编码
	 * 
	 * @param info
	 * @return 是否成功
	 */
	public boolean encodeFile(PrivacyFileInfo info) {
		boolean encoded = false;
		try {
			File outfile = new File(info.destPath);
			// The destination folder is created first, because renameTo fails when the parent
			// directory is missing.
			if (!outfile.getParentFile().exists()) {
				outfile.getParentFile().mkdirs();
			}
			// Nothing is moved if the destination already exists, and a false result from renameTo
			// leaves encoded false. If encode throws after the rename, the file stays at destPath
			// and false is still returned.
			if (!outfile.exists() && new File(info.sourcePath).renameTo(outfile)) {
				encode(outfile);
				cleanupTemp(info);
				encoded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoded;

	}

	/**
	 * 编码文件头：整个数组循环右移一位
	 * 
	 * @param headerBuffer
	 */
	public void encodeHeader(byte[] headerBuffer) {
		// Rotates the whole array right by one, e.g. [1,2,3,4,5,6,7,8] becomes [8,1,2,3,4,5,6,7].
		byte end = headerBuffer[headerBuffer.length - 1];
		for (int i = headerBuffer.length - 2; i > -1; i--) {
			headerBuffer[i + 1] = headerBuffer[i];
		}
		headerBuffer[0] = end;
	}
}
