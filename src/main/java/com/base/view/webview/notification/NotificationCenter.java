/*
 * Routes named notifications to the observers registered for them. addObserver fills a map from
 * notification name to an observer list, the two removeObserver overloads trim those lists, and
 * postNotification calls each observer for a name in the order it was added. defaultCenter creates
 * one shared center lazily, but the public constructor also allows separate centers, each with its
 * own map.
 */
package com.base.view.webview.notification;

import com.base.view.webview.Params;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 消息中心
 * 
 */
public class NotificationCenter {

    /**
     * Each list holds a given observer at most once, and a list emptied by removal stays in the
     * map under its name.
     */
    private final Map<String, List<NotificationObserver>> _observers;

    private static NotificationCenter _instance;

    public NotificationCenter() {
        _observers = new HashMap<>();
    }

    public static NotificationCenter defaultCenter() {
        // The first call creates the shared center; every later call returns that same instance.
        if (_instance == null) {
            _instance = new NotificationCenter();
        }
        return _instance;
    }

    public void addObserver(String notificationName, NotificationObserver observer) {
        List<NotificationObserver> observers = _observers.get(notificationName);
        // For example, the first add for "x" creates and stores a new list, and adding the same
        // observer to "x" again is skipped by the contains check.
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
            _observers.put(notificationName, observers);
        }
    }

    public void removeObserver(NotificationObserver observer) {
        // Removes the observer from every name's list, matching by equals.
        Collection<List<NotificationObserver>> lists = _observers.values();
        for (List<NotificationObserver> list : lists) {
            list.remove(observer);
        }
    }

    public void removeObserver(String notificationName, NotificationObserver observer) {
        List<NotificationObserver> observers = _observers.get(notificationName);
        if (observers != null) observers.remove(observer);
    }

    public void postNotification(String notificationName, Params data) {
        List<NotificationObserver> observers = _observers.get(notificationName);
        // Posting a name that has no observers does nothing.
        if (observers == null) return;
        // A copy is walked, so an observer may add or remove observers while it is notified.
        for (NotificationObserver observer : new ArrayList<>(observers)) {
            // Each observer gets its own Notification object, but all of them share the same data
            // reference.
            Notification notification = new Notification();
            notification.setName(notificationName);
            notification.setParams(data);
            try {
                observer.onReceiveNotification(notification);
            } catch (JSONException e) {
                // A JSONException from one observer is printed, and the loop goes on to the
                // remaining observers.
                e.printStackTrace();
            }
        }
    }

    public void postNotification(String notificationName) {
        // Observers receive a notification whose params are null.
        postNotification(notificationName, null);
    }

    public Map<String, List<NotificationObserver>> getObservers() {
        // Returns the live map rather than a copy, so any change made through it alters the
        // registrations.
        return _observers;
    }

    public List<NotificationObserver> getObservers(String notification) {
        // Returns null for a name that was never registered.
        return _observers.get(notification);
    }

}
