/*
 * Receives one uploaded file at a time into a save directory and counts the bytes written.
 * setFileName picks a name that does not clash with files already in the directory, resets the
 * byte count and opens a buffered stream to the new file. Each write appends a chunk and adds its
 * length to the total. reset closes the current stream and clears it; setFileName itself does not
 * close an earlier one.
 */
package com.ixsatix.video.clip.music.wifiimport;

import androidx.annotation.Keep;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Keep
public class FileUploadHolder implements Serializable {

    private File mRecievedFile;
    private File mSaveDir;
    private BufferedOutputStream mBufferedOutputStream;
    private int mIndex = 1;
    private long mTotalSize;
    private String mFileName;

    public FileUploadHolder(File saveDir) {
        mSaveDir = saveDir;
    }

    public BufferedOutputStream getBufferedOutputStream() {
        return mBufferedOutputStream;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void reset() {
        // Closing flushes the buffered bytes to disk. A close failure is only printed, and the
        // stream is cleared either way.
        if (mBufferedOutputStream != null) {
            try {
                mBufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mBufferedOutputStream = null;
    }

    public void setFileName(String fileName) {
        // Only the last path segment is kept, so a name like "a/b/song.mp3" is saved as song.mp3
        // directly in the save directory.
        fileName = new File(fileName).getName();
        mFileName = fileName;

        // 目录中已有同名文件时，依次追加序号生成新文件名
        if (mSaveDir != null && mSaveDir.isDirectory()) {
            List<String> list = Arrays.asList(mSaveDir.list());
            if (list.contains(fileName)) {
                // The extension is stripped and re-added: song.mp3 becomes song1.mp3,
                // then song2.mp3, and so on.
                int dot = fileName.lastIndexOf('.');
                String tempName = dot > 0 ? fileName.substring(0, dot) : fileName;
                String ext = dot > 0 ? fileName.substring(dot) : "";
                // Suffixes 1 through 19 are tried. If all of them are taken, mFileName keeps the
                // original name, and FileOutputStream then truncates the existing file.
                for (int i = 1; i < 20; i++) {
                    String tn = tempName + i + ext;
                    if (!list.contains(tn)) {
                        mFileName = tn;
                        break;
                    }
                }
            }
        }
        // The count starts from zero for each new file.
        mTotalSize = 0;
        mRecievedFile = new File(mSaveDir, mFileName);

        try {
            mBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mRecievedFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void write(byte[] buffer) {
        if (mBufferedOutputStream != null) {
            try {
                mBufferedOutputStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The length is added even when there is no stream or the write threw, so the total counts
        // bytes received, not bytes stored.
        mTotalSize += buffer.length;
    }

}
