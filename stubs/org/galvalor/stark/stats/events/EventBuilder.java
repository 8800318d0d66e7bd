package org.galvalor.stark.stats.events;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.AdRequestParams;

// Stand-in for the native ad SDK's event builder: an event's name, tracking id and values.
public class EventBuilder {
    final List<Object> values = new ArrayList<>();
    private final String name;

    EventBuilder(String name, String trackingId) {
        this.name = name;
        values.add(trackingId);
    }

    EventBuilder add(AdRequestParams params, Object... more) {
        values.add(params == null ? null : params.placementId);
        for (Object value : more) {
            values.add(value);
        }
        return this;
    }

    public EventBuilder with(int index) {
        values.add(index);
        return this;
    }

    public EventBuilder with(String extra) {
        values.add(extra);
        return this;
    }

    @Override
    public String toString() {
        return name + values;
    }
}
