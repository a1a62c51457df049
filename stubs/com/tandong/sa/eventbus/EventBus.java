/*
 * Stand-in for the SmartAndroid event bus (com.tandong.sa.eventbus.EventBus), which is not served
 * from a package registry. It hands every call on to greenrobot EventBus 2.4.0, which uses the same
 * convention: a subscriber's public onEventMainThread(T) methods receive posted events of type T on
 * the main thread.
 */
package com.tandong.sa.eventbus;

public class EventBus {
	private static final EventBus defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());

	private final de.greenrobot.event.EventBus bus;

	private EventBus(de.greenrobot.event.EventBus bus) {
		this.bus = bus;
	}

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
