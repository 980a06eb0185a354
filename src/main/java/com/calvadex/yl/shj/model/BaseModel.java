package com.calvadex.yl.shj.model;

import java.io.Serializable;

/**
 * Base of the stored models; each subclass maps the id to its own primary key column.
 */
public abstract class BaseModel implements Serializable {

    public abstract int getId();

    public abstract void setId(int id);
}
