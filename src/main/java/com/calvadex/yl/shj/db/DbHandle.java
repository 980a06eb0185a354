/*
 * Wraps one xUtils DbManager for the database "shj", version 1, created on first use. It stores
 * User and City records, and each is used as a single-row table: find returns the first row,
 * delete removes all rows, and dropTable removes the table. Every operation catches DbException
 * and prints it, so a failure shows up as no change or as a null result.
 */
package com.calvadex.yl.shj.db;

import android.content.Context;

import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.model.User;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHandle {

    /**
     * The upgrade listener has an empty body, so raising the version runs no migration code here.
     */
    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("shj")
            .setDbVersion(1)
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion,
                                      int newVersion) {
                }
            });
    DbManager db;
    Context context;
    private static DbHandle dbHandle;

    private DbHandle(Context context) throws DbException {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        db = x.getDb(daoConfig);
    }

    /**
     * Built on the first call, keeping that call's application context; contexts passed later are
     * ignored.
     * Returns null if construction throws.
     */
    public static DbHandle getInstance(Context context) {

        try {
            if (dbHandle == null) {
                dbHandle = new DbHandle(context);
            }
            return dbHandle;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }


    }

    /**
     * 登录记录
     */
    public void saveUser(User user) {
        try {
            // saveBindingId inserts the row and writes the generated id back into the user object.
            db.saveBindingId(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteUser() {
        try {
            // Removes every User row but keeps the table.
            db.delete(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteUserTable() {
        try {
            db.dropTable(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public User findUser() {
        User user = null;
        try {
            // Returns null both when the table is empty and when the query throws.
            user = db.findFirst(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    public void saveCity(City city) {
        try {
            db.saveBindingId(city);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCity() {
        try {
            db.delete(City.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCityTable() {
        try {
            db.dropTable(City.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public City findCity() {
        City city = null;
        try {
            city = db.findFirst(City.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return city;
    }
	
}
