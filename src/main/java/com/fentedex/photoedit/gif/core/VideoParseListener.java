package com.fentedex.photoedit.gif.core;

/**
 * Reports of VideoFrameParser.parseVideoFrame, on the main thread.
 */
public interface VideoParseListener {
    /**
     * index frames of getTotalFrame() have been read.
     */
    void videoParseProgress(int index);

    void videoParsed();

    /**
     * stopParseVideoFrame ended the parsing early.
     */
    void videoParsedStop();
}
