/*
 * Event payload naming an activity class by its name as a string. It implements Serializable with
 * a fixed serialVersionUID, so serialized instances stay compatible while the field layout is
 * unchanged.
 */
package com.veltavio.common.event;

import java.io.Serializable;

public class EventFinishActivity implements Serializable {

    private static final long serialVersionUID = 211944560904749906L;
    private String ActivityClassName;

    public EventFinishActivity(String activityClassName) {
        ActivityClassName = activityClassName;
    }

    public String getActivityClassName() {
        return ActivityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        ActivityClassName = activityClassName;
    }
}
