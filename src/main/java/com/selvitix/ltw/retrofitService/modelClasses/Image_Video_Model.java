/*
 * Holds one media item's local file name and path, its remote URL, a thumbnail's path, name and
 * URL, a type string and an in-memory thumbnail bitmap, all set and read through plain accessors.
 * The class is Serializable, and its custom writeObject keeps the bitmap out of the written stream
 * while every string field is written as usual.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Image_Video_Model implements Serializable {

    public static final String TYPE_IMAGE = "Images"; /* don't change these values */
    public static final String TYPE_VIDEO = "Videos";
    public static final String TYPE_TUTOR_VIDEO = "TutorVideos";
    public static final String TYPE_DOC = "Documents"; /* don't change these values */
    public static final String TYPE_DOC_RESUME = "Resume"; /* don't change these values */

    private String filename;
    private String filepath;
    private String azureUrl;
    /*for video thumbnail details*/
    private String thumbnail_path;
    private String thumbnail_filename;
    private String thumbnail_azureUrl;
    /*for image and video type*/
    private String type;
    /*bitmap of thumbnail*/
    private Bitmap bmp;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getAzureUrl() {
        return azureUrl;
    }

    public void setAzureUrl(String azureUrl) {
        this.azureUrl = azureUrl;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public String getThumbnail_filename() {
        return thumbnail_filename;
    }

    public void setThumbnail_filename(String thumbnail_filename) {
        this.thumbnail_filename = thumbnail_filename;
    }

    public String getThumbnail_azureUrl() {
        return thumbnail_azureUrl;
    }

    public void setThumbnail_azureUrl(String thumbnail_azureUrl) {
        this.thumbnail_azureUrl = thumbnail_azureUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    /**
     * Java serialization calls this private hook in place of the default write. The bitmap is
     * parked in a local and the field set to null just for the defaultWriteObject call, so the
     * stream holds null for bmp; after deserialization bmp is null and must be rebuilt. The
     * finally puts the bitmap back even when the write throws, so the live object keeps it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Bitmap held = bmp;
        bmp = null;
        try {
            out.defaultWriteObject();
        } finally {
            bmp = held;
        }
    }
}
