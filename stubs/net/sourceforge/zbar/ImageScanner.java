// Stand-in for ZBar (net.sourceforge.zbar, not served): decodes through ZXing (com.google.zxing:core).
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private final List<Symbol> results = new ArrayList<>();

    /** Scans the image's grey bytes; returns how many codes were found (0 or 1). */
    public int scanImage(Image image) {
        results.clear();
        int width = image.getWidth();
        int height = image.getHeight();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(), width, height, 0, 0, width, height, false);
        try {
            results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return results.size();
    }

    public Iterable<Symbol> getResults() {
        return results;
    }
}
