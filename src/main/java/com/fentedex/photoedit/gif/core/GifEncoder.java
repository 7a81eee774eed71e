package com.fentedex.photoedit.gif.core;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;

/**
 * Writes an animated GIF (GIF89a) that loops forever. Each frame gets its own 256-colour palette
 * by median cut over 15-bit colours and is LZW-compressed.
 */
class GifEncoder {
    private final OutputStream out;
    private boolean started = false;

    GifEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * delay is in hundredths of a second.
     */
    void addFrame(Bitmap bitmap, int delay) throws IOException {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (!started) {
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(width);
            writeShort(height);
            // No global colour table, 8 bits per primary.
            out.write(new byte[]{0x70, 0, 0});
            // NETSCAPE2.0 application extension: loop forever.
            out.write(new byte[]{0x21, (byte) 0xff, 0x0b});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1, 0, 0, 0});
            started = true;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] palette = new byte[256 * 3];
        byte[] indices = quantize(pixels, palette);

        // Graphic control extension with the delay.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        writeShort(delay);
        out.write(new byte[]{0, 0});
        // Image descriptor with a local colour table of 256 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0x87);
        out.write(palette);
        writeLzw(indices);
    }

    void finish() throws IOException {
        out.write(0x3b);
        out.flush();
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * Fills palette (r, g, b per entry) and returns each pixel's palette index. Colours are
     * counted in 32768 boxes of 5 bits per channel; the box with the most pixels times its widest
     * channel range is split at its pixel median until there are 256 boxes. An entry is the mean
     * of the true colours in its box.
     */
    private static byte[] quantize(int[] pixels, byte[] palette) {
        int[] count = new int[32768];
        long[] sum = new long[32768 * 3];
        for (int p : pixels) {
            int key = ((p >> 9) & 0x7c00) | ((p >> 6) & 0x3e0) | ((p >> 3) & 0x1f);
            count[key]++;
            sum[key * 3] += (p >> 16) & 0xff;
            sum[key * 3 + 1] += (p >> 8) & 0xff;
            sum[key * 3 + 2] += p & 0xff;
        }
        int used = 0;
        int[] all = new int[32768];
        for (int key = 0; key < 32768; key++) {
            if (count[key] > 0) {
                all[used++] = key;
            }
        }
        List<int[]> boxes = new ArrayList<>();
        boxes.add(Arrays.copyOf(all, used));
        while (boxes.size() < 256) {
            int best = -1, bestShift = 0;
            long bestScore = 0;
            for (int b = 0; b < boxes.size(); b++) {
                int[] box = boxes.get(b);
                if (box.length < 2) {
                    continue;
                }
                long population = 0;
                int widest = 0, shift = 0;
                for (int s = 0; s <= 10; s += 5) {
                    int min = 31, max = 0;
                    for (int key : box) {
                        int c = (key >> s) & 0x1f;
                        min = Math.min(min, c);
                        max = Math.max(max, c);
                    }
                    if (max - min > widest) {
                        widest = max - min;
                        shift = s;
                    }
                }
                for (int key : box) {
                    population += count[key];
                }
                if (population * widest > bestScore) {
                    bestScore = population * widest;
                    best = b;
                    bestShift = shift;
                }
            }
            if (best < 0) {
                break;
            }
            int[] box = boxes.get(best);
            // Sort by the widest channel, keeping the key in the low 15 bits.
            for (int i = 0; i < box.length; i++) {
                box[i] = (((box[i] >> bestShift) & 0x1f) << 15) | box[i];
            }
            Arrays.sort(box);
            long population = 0, half = 0;
            for (int i = 0; i < box.length; i++) {
                box[i] &= 0x7fff;
                population += count[box[i]];
            }
            int split = 1;
            for (int i = 0; i < box.length - 1; i++) {
                half += count[box[i]];
                split = i + 1;
                if (half * 2 >= population) {
                    break;
                }
            }
            boxes.set(best, Arrays.copyOfRange(box, 0, split));
            boxes.add(Arrays.copyOfRange(box, split, box.length));
        }
        byte[] indexOfKey = new byte[32768];
        for (int b = 0; b < boxes.size(); b++) {
            long n = 0, r = 0, g = 0, bl = 0;
            for (int key : boxes.get(b)) {
                indexOfKey[key] = (byte) b;
                n += count[key];
                r += sum[key * 3];
                g += sum[key * 3 + 1];
                bl += sum[key * 3 + 2];
            }
            palette[b * 3] = (byte) Math.round((double) r / n);
            palette[b * 3 + 1] = (byte) Math.round((double) g / n);
            palette[b * 3 + 2] = (byte) Math.round((double) bl / n);
        }
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            indices[i] = indexOfKey[((p >> 9) & 0x7c00) | ((p >> 6) & 0x3e0) | ((p >> 3) & 0x1f)];
        }
        return indices;
    }

    // LZW state: codes of 9 to 12 bits packed into sub-blocks of at most 255 bytes.
    private int codeSize, nextCode, bitBuffer, bitCount, blockLength;
    private boolean clearing;
    private final byte[] block = new byte[255];

    /**
     * Variable-length LZW of 8-bit indices as the GIF format wants it: a clear code first and
     * whenever the table is full at 4096 entries, the code size grows when the next code no
     * longer fits, an end code last.
     */
    private void writeLzw(byte[] data) throws IOException {
        final int clear = 256, end = 257;
        out.write(8);
        HashMap<Integer, Integer> table = new HashMap<>();
        codeSize = 9;
        nextCode = clear + 2;
        bitBuffer = 0;
        bitCount = 0;
        blockLength = 0;
        clearing = false;
        writeCode(clear);
        int prefix = data[0] & 0xff;
        for (int i = 1; i < data.length; i++) {
            int c = data[i] & 0xff;
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix);
            prefix = c;
            if (nextCode < 4096) {
                table.put(key, nextCode++);
            } else {
                table.clear();
                nextCode = clear + 2;
                clearing = true;
                writeCode(clear);
            }
        }
        writeCode(prefix);
        writeCode(end);
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xff);
        }
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
        }
        out.write(0);
    }

    private void writeCode(int code) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        if (clearing) {
            codeSize = 9;
            clearing = false;
        } else if (nextCode >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == 255) {
            out.write(255);
            out.write(block);
            blockLength = 0;
        }
    }
}
