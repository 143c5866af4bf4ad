/*
 * Stores a category as a Realm object keyed by id, with a name, a nav link, a urlname flag, a last
 * visit time and a list of cover pins. Persisted fields are read and written through
 * realmGet$/realmSet$ pairs so Realm's managed proxy can supply stored values. boards is marked
 * @Ignore, so it lives only on this instance and is never saved.
 */
package submodules.huaban.common.Models;

import io.realm.HBCategoryRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class HBCategory extends RealmObject implements HBCategoryRealmProxyInterface {
    /**
     * Primary key, so only one stored category can have a given id.
     */
    @PrimaryKey
    private String id;

    private String name;
    private String navLink;
    private boolean urlname;
    private long lastVisitTime;
    private RealmList<HBPin> covers;

    @Ignore
    private List<HBBoard> boards;

    /**
     * Reads the field directly because boards is ignored by Realm and has no accessor pair.
     */
    public List<HBBoard> getBoards() {
        return boards;
    }

    public RealmList<HBPin> getCovers() {
        return realmGet$covers();
    }

    public String getId() {
        return realmGet$id();
    }

    public long getLastVisitTime() {
        return realmGet$lastVisitTime();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getNavLink() {
        return realmGet$navLink();
    }

    public boolean isUrlname() {
        return realmGet$urlname();
    }

    public void setBoards(List<HBBoard> boards) {
        this.boards = boards;
    }

    public void setCovers(RealmList<HBPin> covers) {
        realmSet$covers(covers);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setLastVisitTime(long lastVisitTime) {
        realmSet$lastVisitTime(lastVisitTime);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setNavLink(String navLink) {
        realmSet$navLink(navLink);
    }

    public void setUrlname(boolean urlname) {
        realmSet$urlname(urlname);
    }

    @Override
    public String toString() {
        // Returns the name through its accessor, so a managed object shows its stored name; the
        // result may be null.
        return realmGet$name();
    }

    public HBCategory() {
    }

    /**
     * Assigns fields directly, which works for a new unmanaged instance; the other fields keep
     * their defaults (false, 0, null).
     */
    public HBCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public RealmList realmGet$covers() {
        return covers;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$lastVisitTime() {
        return lastVisitTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$navLink() {
        return navLink;
    }

    @Override
    public boolean realmGet$urlname() {
        return urlname;
    }

    @Override
    public void realmSet$covers(RealmList covers) {
        this.covers = covers;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$navLink(String navLink) {
        this.navLink = navLink;
    }

    @Override
    public void realmSet$urlname(boolean urlname) {
        this.urlname = urlname;
    }
}
