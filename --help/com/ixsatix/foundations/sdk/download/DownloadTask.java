package com.ixsatix.foundations.sdk.download;

/**
 * One file of a batch download: its url, the path it goes to, and the id the downloader gives it.
 */
public class DownloadTask {
    public int id;
    public String url;
    public String path;
}
