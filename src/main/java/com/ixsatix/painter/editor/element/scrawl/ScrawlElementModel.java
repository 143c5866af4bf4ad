/*
 * Models a freehand brush stroke that the user draws by dragging on the canvas. While
 * drawCompleted is false, each onTranslate call converts touch coordinates out of the global
 * scale, appends them with evenly spaced fill-in points, and rebuilds the stored path string. onUp
 * then fits the element's bounds to the drawn path plus the stroke width and rewrites the points
 * relative to that top-left corner. Once drawing is completed, drags move the element like any
 * other. getPathInfo builds a Path from the points or from the path string, and hit testing uses a
 * canvas-space copy of that path.
 */
package com.ixsatix.painter.editor.element.scrawl;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;

import com.ixsatix.painter.editor.util.PathStringUtils;

import com.ixsatix.painter.core.utils.AngleUtils;


import java.util.ArrayList;
import java.util.List;

public class ScrawlElementModel extends BaseElement {
  /**
   * Type set by the constructor; getType falls back to "scrawl" only when the base type is null.
   */
  public static final String TYPE = "brush";
  private String stroke;
  private float strokeWidth;
  private String strokeLineStyle;
  private String strokeShadowColor;
  private List<Integer> strokeDashArray;
  private float radius;
  private String path;
  /**
   * Transient fields are left out of serialization; drawCompleted decides whether a drag adds
   * points or moves the element.
   */
  private transient boolean drawCompleted;
  /**
   * Holds whatever getPathInfo built last; it is rebuilt on every call, not reused.
   */
  transient private Path pathInfo;
  /**
   * Stroke points, in unscaled canvas coordinates while drawing and relative to the element's
   * top-left corner after onUp.
   */
  transient private List<PointF> points;
  transient private int strokeWidthProgress;
  /**
   * Brush elements cannot rotate and catch gestures, so the drawing drags reach onTranslate.
   */
  public ScrawlElementModel() {
    setType(TYPE);
    this.setRotatable(false);
    this.setShouldCatchGesture(true);
  }

  @Override
  @NonNull
  public ElementView createElementView(@NonNull ViewGroup parent) {
    ScrawlView scrawlView = new ScrawlView(parent.getContext());
    scrawlView.setElement(this);
    scrawlView.setLayoutParams(this.createElementViewLayoutParams());
    return scrawlView;
  }

  @Override
  @NonNull
  public ElementRenderer createRenderer() {
    return new ScrawlRenderer();
  }

  /**
   * Creates the list lazily, so the first point also allocates it.
   */
  private void addPoint(@NonNull PointF point) {
    if (points == null) {
      points = new ArrayList();
    }

    points.add(point);
  }

  /**
   * Stores the regenerated string, so the persisted path follows every change to the points.
   */
  private String buildPath() {
    path = PathStringUtils.pointsToPathString(points);
    return path;
  }

  @Nullable
  private Path createPointsPath() {
    return PathStringUtils.pointsToPath(points);
  }

  @Nullable
  private Path parsePath() {
    return PathStringUtils.pathStringToPath(path);
  }

  public String getPath() {
    return path;
  }

  /**
   * Points take priority; the string is parsed only when pointsToPath gives null. Because points
   * is transient, a model restored from serialized form has only the string to go on.
   */
  public Path getPathInfo() {
    pathInfo = createPointsPath();
    if (pathInfo != null) {
      return pathInfo;
    } else {
      pathInfo = parsePath();
    }
    return pathInfo;
  }

  public List<PointF> getPoints() {
    return points;
  }

  public float getRadius() {
    return radius;
  }

  public String getStroke() {
    return stroke;
  }

  public String getStrokeLineStyle() {
    return strokeLineStyle;
  }

  public String getStrokeShadowColor() {
    return strokeShadowColor;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  /**
   * Applies the element's own transform around the path's bounding-box centre: move the centre to
   * the origin, apply the transform copy, move back, then scale by globalScale. The centre is
   * taken at scale 1, so the global scale is applied only once, at the end.
   */
  public Matrix getTransformMatrix(float globalScale) {
    PointF centerPoint = getCenterPoint(1);
    Matrix transformMatrix = new Matrix();
    transformMatrix.postTranslate(-centerPoint.x, -centerPoint.y);
    transformMatrix.postConcat(this.getTransformMatrixCopy());
    transformMatrix.postTranslate(centerPoint.x, centerPoint.y);
    transformMatrix.postScale(globalScale, globalScale);
    return transformMatrix;
  }

  @Nullable
  //返回按 globalScale 缩放后的路径，点位数据本身不变
  public Path getTransformPath(float globalScale) {
    Path pathInfo = getPathInfo();
    // A scale of 1 skips the work. The scaling happens in place on the Path that getPathInfo just
    // built and stored in the pathInfo field.
    if (pathInfo != null && globalScale != 1) {
      Matrix globalScaleMatrix = new Matrix();
      globalScaleMatrix.postScale(globalScale, globalScale);
      pathInfo.transform(globalScaleMatrix);
    }
    return pathInfo;
  }

  /**
   * Copies the path, then maps it into canvas coordinates: element transform and global scale,
   * then the element's x and y, also scaled; x 10 with globalScale 2 shifts the path by 20.
   */
  public Path getTransformPathInCanvas() {
    Path pathInfo = new Path(this.getPathInfo());
    Matrix transformMatrix = getTransformMatrix(getGlobalScale());
    transformMatrix.postTranslate(getX() * getGlobalScale(), getY() * getGlobalScale());
    pathInfo.transform(transformMatrix);
    return pathInfo;
  }

  @Override
  public String getType() {
    return super.getType() == null ? "scrawl" : super.getType();
  }

  public boolean hasDrawScrawlPath() {
    return this.hasPoints();
  }

  public boolean hasPoints() {
    return points != null && !points.isEmpty();
  }

  @Override
  public boolean isClipBounds() {
    return false;
  }

  public boolean isDrawCompleted() {
    return drawCompleted;
  }

  @Override
  public boolean isEmpty() {
    return !hasDrawScrawlPath();
  }

  /**
   * 父容器缩放时，同步缩放画笔的点位和画笔宽度。
   */
  @Override
  public boolean onParentScale(float parentScaleX, float parentScaleY) {
    boolean parentScale = super.onParentScale(parentScaleX, parentScaleY);
    if (parentScale) {
      List<PointF> points = this.points;
      if (points != null && !points.isEmpty()) {
        // X and Y scale separately on the points, but the stroke width follows only parentScaleX:
        // scales 2 and 3 turn (5, 4) into (10, 12) and width 4 into 8.
        for (PointF p : this.points) {
          p.x = p.x * parentScaleX;
          p.y = p.y * parentScaleY;
        }
        // Keeps the persisted string in step with the scaled points.
        buildPath();
      }

      setStrokeWidth(getStrokeWidth() * parentScaleX);
    }
    return parentScale;
  }

  /*
    未完成绘制时记录手指轨迹：
    1: 没有点位时开始绘制，并加入起点
    2: 与上一个点距离较大时，按 25 的间距在两点之间插入中间点
    3: 加入当前点并重新生成路径
    完成绘制后按普通元素平移
   */
  @Override
  public void onTranslate(float parentTranslateX, float parentTranslateY, float startX, float startY, float x, float y, boolean shouldAddToVelocityTracker) {
    if (!drawCompleted) {
      // Touch coordinates arrive scaled; dividing by the global scale stores the points in
      // unscaled units.
      startX = startX / getGlobalScale();
      startY = startY / getGlobalScale();
      x = x / getGlobalScale();
      y = y / getGlobalScale();
      // First move of a stroke: drawing starts and the gesture's start point is added, so the list
      // is non-empty for the lookup below.
      if (!hasPoints()) {
        onStartDraw();
        addPoint(new PointF(startX, startY));
      }
      List<PointF> points = getPoints();
      int size = getPoints().size();
      PointF lastPoint = points.get(size - 1);
      float r = PointF.length(x - lastPoint.x, y - lastPoint.y);
      // The gap is split into div+1 equal steps, each shorter than 25: a gap of 60 gives div 3 and
      // fill-in points at 15, 30 and 45 before the end point at 60. A zero gap gives div 0, so
      // only the end point is added.
      int div = (int) Math.ceil(r / 25);
      if (div > 0) {
        for (int i = 1; i <= div; i++) {
          PointF tempPoint = new PointF();
          tempPoint.x = lastPoint.x + (x - lastPoint.x) / (div + 1) * i;
          tempPoint.y = lastPoint.y + (y - lastPoint.y) / (div + 1) * i;
          addPoint(tempPoint);
        }
      }
      addPoint(new PointF(x, y));
      // Each move rebuilds the path string and notifies listeners, so the stroke grows on screen
      // while the finger moves.
      buildPath();
      notifyOnUpdate();
    } else {
      // After drawing is completed, a drag moves the element and is recorded as a translate
      // gesture.
      super.onTranslate(parentTranslateX, parentTranslateY, startX, startY, x, y, shouldAddToVelocityTracker);
      markGestureOperated();
      setGestureType(GestureType.TRANSLATE);
    }
  }

  @Override
  public void onUp() {
    Path pathInfo = getPathInfo();
    // Runs only for an unfinished stroke that has a path; otherwise only the base handling runs.
    if (!drawCompleted && pathInfo != null) {
      RectF pathBounds = new RectF();
      pathInfo.computeBounds(pathBounds, true);
      float cx = pathBounds.centerX();
      float cy = pathBounds.centerY();
      // l and t are the bounds' left and top. Half the stroke width is added on every side so the
      // thick line fits: bounds from 100 to 300 with stroke 10 give left 95 and width 210.
      float l = cx - pathBounds.width() / 2;
      float t = cy - pathBounds.height() / 2;
      //根据路径范围和画笔宽度重新计算画笔元素的位置和宽高
      this.setLeft(l - this.strokeWidth / 2);
      this.setTop(t - this.strokeWidth / 2);
      this.setWidth(pathBounds.width() + this.strokeWidth);
      this.setHeight(pathBounds.height() + this.strokeWidth);
      //点位转换为相对元素左上角的坐标
      List<PointF> cp = new ArrayList<>();
      // Continuing the example, a point at x 100 becomes 5, so the element's left offset is not
      // counted twice.
      for (PointF p : points) {
        PointF pp = new PointF(p.x - getLeft(), p.y - getTop());
        cp.add(pp);
      }
      setPoints(cp);
      // The stored string is rebuilt from the relative points so it matches the new points list.
      setPath(PathStringUtils.pointsToPathString(cp));
      notifyOnLayoutChanged();
    }

    super.onUp();
  }

  @Override
  public float onScale(float preScale, float scale, float discreteScale, boolean shouldAddToVelocityTracker) {
    // Returns 1 for every input.
    return 1;
  }

  public void setDrawCompleted(boolean drawCompleted) {
    this.drawCompleted = drawCompleted;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * A null argument becomes an empty list, so hasPoints reports false instead of callers meeting
   * null.
   */
  public void setPoints(@Nullable List<PointF> points) {
    if (points == null) {
      this.points = new ArrayList();
    } else {
      this.points = points;
    }
  }

  public void setRadius(float radius) {
    this.radius = radius;
  }

  public void setStroke(String stroke) {
    this.stroke = stroke;
  }

  public void setStrokeLineStyle(String strokeLineStyle) {
    this.strokeLineStyle = strokeLineStyle;
  }

  public void setStrokeShadowColor(String strokeShadowColor) {
    this.strokeShadowColor = strokeShadowColor;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  @Override
  public String toString() {
    // Feeds areContentDifferent, so the fields appended here are the ones a content comparison
    // sees.
    return this.toStringBuilder().append(" path ").append(this.path).append(" stroke ").append(this.stroke).append(" strokeShadowColor ").append(this.strokeShadowColor).append(" strokeWidth ").append(this.strokeWidth).append(" }").toString();
  }

  private boolean isInTouch(float x, float y) {
    Path touchPath = getTransformPathInCanvas();
    if (touchPath != null) {
      // Tests the point against the canvas-space path, passing the stroke width to the check.
      return AngleUtils.isPointOnPath(x, y, touchPath, getStrokeWidth());
    }
    return false;
  }

  @Override
  public boolean areContentDifferent(StateChangeable newItem) {
    if (newItem instanceof ScrawlElementModel) {
      ScrawlElementModel e = (ScrawlElementModel) newItem;
      // Two brush models differ when their toString output differs, which covers path, stroke,
      // shadow colour and stroke width; an item of any other class counts as unchanged.
      return !StringUtils.isEqual(this.toString(), e.toString());
    }

    return false;
  }

  @Override
  public boolean checkInTouchPoint(float x, float y) {
    // An element without points never takes a touch.
    return hasDrawScrawlPath() && isInTouch(x, y);
  }

  private PointF getCenterPoint(float scale) {
    Path pathInfo = new Path(getPathInfo());
    RectF pathBounds = new RectF();
    pathInfo.computeBounds(pathBounds, true);
    // Centre of the path's bounds, multiplied by scale.
    return new PointF(pathBounds.centerX() * scale, pathBounds.centerY() * scale);
  }

  public int getStrokeWidthProgress() {
    return strokeWidthProgress;
  }

  public void setStrokeWidthProgress(int strokeWidthProgress) {
    this.strokeWidthProgress = strokeWidthProgress;
  }

  @Override
  public ScrawlElementModel clone() {
    return (ScrawlElementModel) super.clone();
  }

  @Override
  public boolean isIgnoreNotifyBatch() {
    return true;
  }

  @Override
  public boolean isClickAlphaPixelPassThrough() {
    return false;
  }
}
