package org.galvalor.stark.reward.event;

// Stand-in for the reward SDK's BaseEvent: what every logged event carries.
public class BaseEvent {
    public String sessionId;
}
