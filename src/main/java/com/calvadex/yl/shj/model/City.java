/*
 * A plain record of a city that xUtils keeps in table city: the annotated fields map to columns,
 * and id is the key. The three-argument constructor sets itemId, the name and the selection but
 * leaves type at 0, which marks the located entry unless setType follows.
 */
package com.calvadex.yl.shj.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Stored by xUtils in table city. type 0 is the located entry, 1 a listed city.
 */
@Table(name = "city")
public class City implements Serializable {

    /**
     * isId marks the key column; both constructors leave it at 0.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "itemId")
    private int itemId;
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "type")
    private int type;
    @Column(name = "isSelect")
    private boolean isSelect;

    /**
     * The no-argument constructor lets xUtils create an instance for each row it reads from the
     * table.
     */
    public City() {
    }

    public City(int itemId, String cityName, boolean isSelect) {
        this.itemId = itemId;
        this.cityName = cityName;
        this.isSelect = isSelect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Named setIsSelect while the getter is isSelect; both read and write the same isSelect
     * column.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
