/*
 * Delivers a string to a registered observer found by name and, when flag is set, to every
 * registered observer. It keeps the last string sent to a named observer so getdata can return it
 * later.
 */
package com.calvadex.yl.shj.observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonObservable<T extends Observer> extends Observable<T> {

    String lastData = "";

    @Override
    public void notifyObserver(String obserName, boolean flag, String data) {
        if (obserName != null && !(obserName instanceof String)) {
            return;
        }
        for (HashMap<String, T> indexMap : obserList) {
            if (indexMap.containsKey(obserName)) {
                indexMap.get(obserName).update(data);
                lastData = data;
                break;
            }
        }
        // Each map added by attachObserver holds one entry, so taking the first entry of each map
        // reaches every registered observer. lastData is not changed on this path.
        if (flag) {
            for (HashMap<String, T> indexMap : obserList) {
                Iterator<Map.Entry<String, T>> iterator = indexMap.entrySet().iterator();
                iterator.next().getValue().update(data);
            }
        }
    }

    public String getdata() {
        return lastData;
    }

    @Override
    public void notifyObservers() {

    }
}
