/*
 * Models a vector-graphic element given by a url or inline content, with an optional colour set
 * stored either as a list or as a keyed map. The two compatible-colour getters turn either form
 * into one shape, normalizing and formatting each colour, and the cache key string uses that list
 * together with url, opacity and content. Collection and replacement of local and remote urls go
 * through UrlUtils with a local or remote predicate, on top of what the base element reports.
 * Cloning copies the colour collection, so a clone can be recoloured without changing the
 * original.
 */
package com.ixsatix.painter.editor.element.svg;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.UrlHandler;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.util.ElementSizeHelper;

import kotlin.jvm.functions.Function1;

import com.ixsatix.painter.core.utils.ColorFormatter;

import com.ixsatix.painter.core.utils.ColorFormatter;
import com.ixsatix.painter.editor.util.UrlUtils;
import com.ixsatix.painter.editor.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SvgElementModel extends BaseElement implements UrlHandler {
  public static final String TAG = "SvgElementModel";
  public static final String TYPE = "svg";
  @Nullable
  private HashMap<Object, Object> containerTransform;
  @Nullable
  private String url;
  /**
   * Transient, so loaded data is left out when the model is serialized.
   */
  @Nullable
  private transient String svgData;
  @Nullable
  private String content;
  /**
   * Either a List of colour strings or a Map from key to colour string; the getters below ignore
   * any other type.
   */
  @Nullable
  private Object colors;

  public SvgElementModel() {
    this.setType(TYPE);
    this.setDragable(true);
    this.setResizable(true);
    this.setRotatable(true);
  }

  /**
   * Collects the references from the url field that the predicate accepts.
   */
  private Set<String> getUrls(@NonNull Function1<String, Boolean> predicate) {
    return UrlUtils.collectUrls(this.getUrl(), predicate);
  }

  @Override
  @NonNull
  public ElementView createElementView(@NonNull ViewGroup parent) {
    SvgView svgView = new SvgView<>(parent.getContext());
    svgView.setElement(this);
    svgView.setLayoutParams(this.createElementViewLayoutParams());
    return svgView;
  }

  @Override
  @NonNull
  public ElementRenderer createRenderer() {
    return new SvgRenderer<>();
  }

  @Override
  public boolean areContentDifferent(StateChangeable newItem) {
    // Always true, so every comparison treats the element as changed.
    return true;
  }

  @Override
  protected @Nullable float[] fixSize(float x, float y) {
    // Size correction is delegated, with the current global scale.
    return ElementSizeHelper.fixSize(x, y, getGlobalScale());
  }

  @Nullable
  public Object getColors() {
    return this.colors;
  }

  /**
   * Map values follow the map's iteration order and their keys are dropped; colours that are unset
   * or of another type give an empty list.
   */
  public List<String> getCompatibleColorList() {
    List<String> colorArray = new ArrayList();
    Object colors = this.colors;
    if (colors instanceof List) {
      List<String> list = (List) colors;
      for (int i = 0; i < list.size(); ++i) {
        String hexColor = ColorFormatter.normalize(list.get(i));
        colorArray.add(ColorFormatter.format(hexColor));
      }
    } else if (colors instanceof Map) {
      Map<String, String> map = (Map) colors;
      for (Map.Entry<String, String> entry : map.entrySet()) {
        String hexColor = ColorFormatter.normalize(entry.getValue());
        colorArray.add(ColorFormatter.format(hexColor));
      }
    }
    return colorArray;
  }

  public Map<String, String> getCompatibleColors() {
    Map<String, String> colors = new LinkedHashMap();
    if (this.colors instanceof List) {
      List<String> colorList = (List) this.colors;
      // List colours are keyed by their index as a string, so [a, b] becomes keys "0" and "1"; map
      // entries keep their own keys, and the LinkedHashMap keeps input order.
      for (int i = 0; i < colorList.size(); ++i) {
        String hexColor = ColorFormatter.normalize(colorList.get(i));
        String hex = ColorFormatter.format(hexColor);
        colors.put(String.valueOf(i), hex);
      }
    } else if (this.colors instanceof Map) {
      Map<String, String> colorMap = (Map) this.colors;
      for (Map.Entry<String, String> entry : colorMap.entrySet()) {
        String hexColor = ColorFormatter.normalize(entry.getValue());
        String hex = ColorFormatter.format(hexColor);
        colors.put(entry.getKey(), hex);
      }
    }
    return colors;
  }

  @Nullable
  public String getContent() {
    return this.content;
  }

  @Override
  @NonNull
  public Set<String> getLocalImagePaths() {
    Set<String> paths = super.getLocalImagePaths();
    // Adds the local references to the set from the base class and returns that same set.
    paths.addAll(this.getUrls(UrlUtils::isLocalUrl));
    return paths;
  }

  @Override
  @NonNull
  public Set<String> getRemoteUrls() {
    Set<String> urls = super.getRemoteUrls();
    urls.addAll(this.getUrls(UrlUtils::isRemoteUrl));
    return urls;
  }

  @Nullable
  public String getSvgData() {
    return this.svgData;
  }

  @Override
  public String getType() {
    return super.getType() == null ? "svg" : super.getType();
  }

  @Override
  @Nullable
  public String getUrl() {
    return this.url;
  }

  @Override
  public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> pathUrlMap) {
    super.replaceLocalImagePathWithRemoteUrl(pathUrlMap);
    // After the base replacement, passes the local-url predicate so that only local references are
    // looked up in the map.
    UrlUtils.replaceUrls(this, pathUrlMap, UrlUtils::isLocalUrl);
  }

  @Override
  public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> urlPathMap) {
    super.replaceRemoteUrlWithLocalPath(urlPathMap);
    // Mirror of the method above, using the remote-url predicate.
    UrlUtils.replaceUrls(this, urlPathMap, UrlUtils::isRemoteUrl);
  }

  public void setColor(@NonNull String color) {
    // Replaces any existing colours with a one-element list.
    List<String> colors = new ArrayList();
    colors.add(color);
    this.setColors(colors);
  }

  public void setColors(@Nullable Object colors) {
    this.colors = colors;
  }

  public void setContent(@Nullable String content) {
    this.content = content;
  }

  public void setSvgData(@Nullable String data) {
    this.svgData = data;
  }

  @Override
  public void setUrl(@Nullable String url) {
    this.url = url;
  }

  @Override
  public String toCacheKeyString() {
    // Url, opacity, content and the formatted colour list all enter the key, so a change to any of
    // them yields a different key.
    return " url " + this.url + " opacity " + this.getOpacity() + " content " + this.content + " colors " + this.getCompatibleColorList().toString() + " }";
  }

  @Override
  public String toString() {
    // Adds only the url to the base description.
    StringBuilder builder = this.toStringBuilder().append(" url ").append(this.url).append(" }");
    return builder.toString();
  }

  @Override
  public SvgElementModel clone() {
    SvgElementModel e = (SvgElementModel) super.clone();
    // The clone gets its own List or Map of colours, so adding or removing entries on it does not
    // reach the original; the colour strings themselves are shared.
    Object colors = e.getColors();
    if (colors instanceof List) {
      List<String> list = (List) colors;
      e.setColors(new ArrayList(list));
    } else if (colors instanceof Map) {
      Map<Object, Object> map = (Map) colors;
      // A map copy becomes a LinkedHashMap, so it keeps the original's iteration order.
      Map<Object, Object> hashMap = new LinkedHashMap();
      hashMap.putAll(map);
      e.setColors(hashMap);
    }
    return e;
  }

  @Override
  public boolean canShowWatermark() {
    return true;
  }

  @Override
  public boolean isResizeHorizontalEnable() {
    // Horizontal and vertical resizing both return false, while the constructor still marks the
    // element resizable.
    return false;
  }

  @Override
  public boolean isResizeVerticalEnable() {
    return false;
  }
}
