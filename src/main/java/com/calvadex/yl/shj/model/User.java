/*
 * A database record for a user, mapped by the xUtils ORM to the table "user". The id column is
 * marked isId, making it the row key, and each other field maps to a column of the same name.
 * getId and setId override the BaseModel accessors, so code working with BaseModel reads and
 * writes this row's key.
 */
package com.calvadex.yl.shj.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class User extends BaseModel {

    /**
     * The key column that identifies the row. It is distinct from myiUserId below.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * A separate user id value stored alongside the row key. Nothing here keeps the two in step.
     */
    @Column(name = "myiUserId")
    private int myiUserId;
    @Column(name = "myiUserName")
    private String myiUserName;
    @Column(name = "myiUserAvatar")
    private String myiUserAvatar;
    @Column(name = "myiUserAccount")
    private String myiUserAccount;

    /**
     * Reads the annotated id field, so the row key is what BaseModel callers see.
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * Writes the key column. Changing it changes which row this object refers to.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getMyiUserId() {
        return myiUserId;
    }

    public void setMyiUserId(int myiUserId) {
        this.myiUserId = myiUserId;
    }

    public String getMyiUserName() {
        return myiUserName;
    }

    public void setMyiUserName(String myiUserName) {
        this.myiUserName = myiUserName;
    }

    public String getMyiUserAvatar() {
        return myiUserAvatar;
    }

    public void setMyiUserAvatar(String myiUserAvatar) {
        this.myiUserAvatar = myiUserAvatar;
    }

    public String getMyiUserAccount() {
        return myiUserAccount;
    }

    public void setMyiUserAccount(String myiUserAccount) {
        this.myiUserAccount = myiUserAccount;
    }
}
