/*
 * Shares the process-wide default EventBus through one static field.
 */
package com.pelteto.mobile.android.utils;

import de.greenrobot.event.EventBus;

public class MessageUtils {
	public static EventBus eventBus = EventBus.getDefault();
}
