/*
 * A serializable event that names an activity by class name as a plain String; nothing checks that
 * the name matches a real class.
 */
package com.veltavio.zenraren.common.event;

import java.io.Serializable;

public class EventFinishActivity implements Serializable {
	private static final long serialVersionUID = 211944560904749906L;
	private String ActivityClassName;

	public EventFinishActivity(String className) {
		ActivityClassName = className;
	}

	public String getActivityClassName() {
		return ActivityClassName;
	}

	public void setActivityClassName(String activityClassName) {
		ActivityClassName = activityClassName;
	}
}
