/*
 * Base class for observable objects that keep observers in a list of one-entry maps, each map
 * pairing a name with an observer. Attaching, detaching and counting all lock on obserList.
 * Subclasses decide how notification walks that list.
 */
package com.calvadex.yl.shj.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 类功能:被观察者基类
 */
public abstract class Observable<T> {

    /**
     * Each element holds one name-to-observer entry, as built by attachObserver. The list is
     * public, so outside code can also change it.
     */
    public final ArrayList<HashMap<String, T>> obserList = new ArrayList<HashMap<String, T>>();

    public Observable() {

    }

    public void attachObserver(String obName, T observer) {
        if (obName == null || observer == null) {
            throw new NullPointerException();
        }

        synchronized (obserList) {
            HashMap<String, T> indexMap = new HashMap<String, T>();
            indexMap.put(obName, observer);
            // indexOf compares maps by content, so attaching the same name with an equal observer
            // a second time adds nothing. The same name with a different observer adds a new
            // entry.
            if (obserList.indexOf(indexMap) == -1) {
                obserList.add(indexMap);
            }
        }
    }

    public void detachObserver(String obName) {
        if (obName == null) {
            throw new NullPointerException();
        }

        synchronized (obserList) {
            Iterator<HashMap<String, T>> obserIterator = obserList.iterator();
            while (obserIterator.hasNext()) {
                HashMap<String, T> indexMap = obserIterator.next();
                Iterator<Map.Entry<String, T>> iterator = indexMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, T> entry = iterator.next();

                    // Every map whose entry has this name is removed, because the outer loop keeps
                    // going after each removal. The break only leaves the inner loop over the map
                    // just removed.
                    if (entry.getKey().equals(obName)) {
                        obserIterator.remove();
                        break;

                    }
                }
            }
        }
    }
    public void detachObservers() {
        synchronized (obserList) {
            // Removing all of the list's own elements leaves it empty.
            obserList.removeAll(obserList);
        }
    }


    public abstract void notifyObserver(String obName, boolean isAll, String data);

    public abstract void notifyObservers();

    public int countObservers() {
        synchronized (obserList) {
            return obserList.size();
        }
    }
}
