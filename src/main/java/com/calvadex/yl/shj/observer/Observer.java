/*
 * Receives the string an Observable pushes when it notifies this observer.
 */
package com.calvadex.yl.shj.observer;

/**
 * 类功能:观察者接口
 */
public interface Observer {

    void update(String data);
}
