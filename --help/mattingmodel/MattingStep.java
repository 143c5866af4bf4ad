package mattingmodel;

import android.graphics.Path;

import java.util.List;

/**
 * One step of a matting edit: a stroke of one type and width, and, once the server's mask is
 * there, the mask outline paths and the local mask file they came with.
 */
public class MattingStep {
    public int type;
    public float strokeSize;
    public StrokePath strokePath;
    public List<Path> paths;
    public String maskPath;

    public boolean isEmpty() {
        return strokePath == null || strokePath.getPoints().isEmpty();
    }

    public void addPoint(float x, float y) {
        if (strokePath == null) {
            strokePath = new StrokePath(strokeSize);
        }
        strokePath.addPoint(x, y);
    }

    /**
     * Steps of the same type and width are drawn as one path.
     */
    public boolean differsFrom(MattingStep other) {
        return other == null || type != other.type || strokeSize != other.strokeSize;
    }
}
