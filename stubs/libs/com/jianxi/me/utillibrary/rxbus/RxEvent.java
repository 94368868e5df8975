/* Stand-in for the app's in-house utility library (com.jianxi.me.utillibrary): only the members this app calls. */
package com.jianxi.me.utillibrary.rxbus;

/**
 * One event on the bus: a code plus one payload slot per kind of value.
 */
public class RxEvent {
    public int event;
    public Object obj;
    public int argInt;
    public boolean argBoolean;
    public String argString;

    public RxEvent(int event) {
        this.event = event;
    }

    public RxEvent(int event, Object obj) {
        this.event = event;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "RxEvent{event=" + event + ", obj=" + obj + ", argInt=" + argInt
                + ", argBoolean=" + argBoolean + ", argString=" + argString + "}";
    }
}
