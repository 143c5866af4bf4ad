package scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import camera.CameraManager;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * Runs on the ScanThread looper. It decodes preview frames with ZBar and posts any decoded text to
 * resultHandler as what=1.
 */
final class ScanHandler extends Handler {

    private final CameraManager decodeCallback;
    private final Handler resultHandler;
    private ImageScanner scanner;
    private boolean isRunning = true;

    ScanHandler(CameraManager helper,
                Handler resultHander) {
        this.scanner = new ImageScanner();
        this.decodeCallback = helper;
        this.resultHandler = resultHander;
    }

    @Override
    public void handleMessage(Message message) {
        // Once message 6 sets isRunning to false, every later frame is dropped.
        if (message == null || !isRunning) {
            return;
        }
        switch (message.what) {
            case 5: // decode a preview frame
                // Message 7 is sent before decoding, for every frame, including frames that yield
                // nothing.
                Message obtain = Message.obtain(resultHandler, 7);
                obtain.sendToTarget();
                byte[] data = (byte[]) message.obj;
                decodeYuvFrame(data, message.arg1, message.arg2);
                break;
            case 6: // stop decoding and quit the looper
                isRunning = false;
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Rotates the first width*height luminance bytes. Pixel (x, y) lands at row x, column
     * height-1-y. With width 4 and height 3, (0,0) goes to index 2.
     */
    private void decodeYuvFrame(byte[] mData, int mWidth, int mHeight) {
        // rotate the luminance plane by 90 degrees
        byte[] rotatedData = new byte[mData.length];
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                rotatedData[x * mHeight + mHeight - y - 1] = mData[x + y * mWidth];
            }
        }
        if (scanner != null) {
            String mTextRes = null;
            try {
                // Width and height are swapped to match the rotated buffer.
                Image barcode = new Image(mHeight, mWidth, "Y800");
                barcode.setData(rotatedData);
                int result = scanner.scanImage(barcode);
                if (result != 0) {
                    // When several symbols are found, the last one wins.
                    for (Symbol sym : scanner.getResults()) {
                        mTextRes = sym.getData();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // After any exception the scanner is dropped, so later frames skip decoding but
                // still send message 7.
                scanner = null;
            }
            Handler resultHandler = this.resultHandler;
            if ((!TextUtils.isEmpty(mTextRes)) && resultHandler != null) {
                Message message = Message.obtain(resultHandler, 1, mTextRes);
                message.sendToTarget();
            }
        }
    }

}
