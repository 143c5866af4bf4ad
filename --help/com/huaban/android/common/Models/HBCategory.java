package com.huaban.android.common.Models;

import io.realm.HBCategoryRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * Realm model keyed by id. Accessors route through the realmGet$/realmSet$ methods, so a managed
 * instance reads its stored values.
 */
public class HBCategory extends RealmObject implements HBCategoryRealmProxyInterface {

    /**
     * Primary key, so the id must be unique among stored categories.
     */
    @PrimaryKey
    private String id;
    private boolean urlname;
    private String navLink;
    private String name;
    private RealmList<HBPin> covers;
    private long lastVisitTime;

    @Ignore
    private List<HBBoard> boards;

    public HBCategory() {
        super();
    }

    /**
     * Sets the fields directly and gives an unmanaged object. urlname, navLink, covers and
     * lastVisitTime keep their defaults of false, null, null and 0.
     */
    public HBCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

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
        return realmGet$name();
    }

    @Override
    public RealmList realmGet$covers() {
        return covers;
    }

    @Override
    public void realmSet$covers(RealmList value) {
        this.covers = value;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public long realmGet$lastVisitTime() {
        return lastVisitTime;
    }

    @Override
    public void realmSet$lastVisitTime(long value) {
        this.lastVisitTime = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$navLink() {
        return navLink;
    }

    @Override
    public void realmSet$navLink(String value) {
        this.navLink = value;
    }

    @Override
    public boolean realmGet$urlname() {
        return urlname;
    }

    @Override
    public void realmSet$urlname(boolean value) {
        this.urlname = value;
    }
}
