/*
 * Queued by MatImageView.loadPicture on the view's own queue, it only submits a DecodePictureTask
 * carrying the same view, path and listener to the shared task executor.
 */
package com.nortavel.helper.widget.matting;

import app.thread.TaskExecutor;

class LoadPictureTask implements Runnable {
    final MatImageView view;
    final String path;
    final MatingListener listener;

    LoadPictureTask(MatImageView view, String path, MatingListener listener) {
        this.view = view;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().execute("initPicture", "OpenCv", new DecodePictureTask(this));
    }
}
