package org.galvalor.sdk.batterylocker.core;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.uma.bus.BusEvent;

// Stand-in for the locker SDK's event bus: hands each posted event to the onDispatchEventBus(BusEvent)
// method of every registered subscriber.
public final class LockerEventBus {
    private final List<WeakReference<Object>> subscribers = new ArrayList<>();

    public synchronized void register(Object subscriber) {
        subscribers.add(new WeakReference<>(subscriber));
    }

    public void post(BusEvent event) {
        List<Object> targets = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Object> ref : subscribers) {
                if (ref.get() != null) {
                    targets.add(ref.get());
                }
            }
        }
        for (Object target : targets) {
            try {
                Method method = target.getClass().getMethod("onDispatchEventBus", BusEvent.class);
                method.invoke(target, event);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                // not a subscriber of this bus
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
