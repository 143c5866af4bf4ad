/*
 * Keeps an organization's permission strings and TouchPoint objects in memory and mirrors each
 * list as JSON in preferences under the keys org_permissions and org_touchpoints. Setters copy the
 * given list into the field and write JSON. Getters re-read and parse the stored JSON whenever the
 * key yields a non-null string and replace the field with the result, so stored data takes
 * precedence over the field. clear() empties both lists and writes an empty string to both keys.
 */
package permission.cache;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import com.ixsatix.permission.model.TouchPoint;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.l_2;

import prefs.Preferences2;

public final class OrgPermissionCache {
  
  private ArrayList permissions = new ArrayList();
  private ArrayList touchPoints = new ArrayList();

  private final void clearPermissions() {
    this.permissions.clear();
    Preferences2.putString(IxsatixApplication.getContext(), "org_permissions", "");
  }

  private final void clearTouchPoints() {
    this.touchPoints.clear();
    Preferences2.putString(IxsatixApplication.getContext(), "org_touchpoints", "");
  }

  public final void clear() {
    this.clearTouchPoints();
    this.clearPermissions();
  }

  public final List getPermissions() {
    String permissionCache = Preferences2.getString(IxsatixApplication.getContext(), "org_permissions");
    if(permissionCache != null) {
      this.permissions = (ArrayList) JsonHelper.getInstance().fromJsonList(permissionCache, String.class);
    }
    // The field itself is returned, so a caller's changes to it show in this cache until the next
    // read replaces it.
    return this.permissions;
  }

  public final List getTouchPoints() {
    String touchPointCache = Preferences2.getString(IxsatixApplication.getContext(), "org_touchpoints");
    if(touchPointCache != null) {
      this.touchPoints = (ArrayList) JsonHelper.getInstance().fromJsonList(touchPointCache, TouchPoint.class);
    }
    return this.touchPoints;
  }

  public final void setPermissions(List permissions) {
    // A null argument is kept away from the ArrayList constructor, which would throw
    // NullPointerException on it.
    ArrayList newPermissions = new ArrayList(permissions != null?permissions:l_2.l());
    this.permissions = newPermissions;
    Preferences2.putString(IxsatixApplication.getContext(), "org_permissions", JsonHelper.getInstance().toJson(permissions));
  }

  public final void setTouchPoints(List touchPoints) {
    ArrayList newTouchPoints = new ArrayList(touchPoints != null?touchPoints:l_2.l());
    this.touchPoints = newTouchPoints;
    Preferences2.putString(IxsatixApplication.getContext(), "org_touchpoints", JsonHelper.getInstance().toJson(touchPoints));
  }
}
