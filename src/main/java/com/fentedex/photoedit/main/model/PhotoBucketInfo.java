/*
 * Serializable record of one photo bucket: its title, time, paths and album name.
 */
package com.fentedex.photoedit.main.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PhotoBucketInfo implements Serializable {
    public String title;
    public long time;
    public String path;
    public String thumbPath;
    public String albumName;
    public String albumPath;
}
