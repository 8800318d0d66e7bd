// Stand-in for org.uma.bus.BusEvent of the maker's SDK: an event posted on an event bus, a code
// and the object that goes with it.
package org.uma.bus;

public class BusEvent {
    public final int what;
    public final Object data;

    public BusEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}
