package org.galvalor.sdk.fragment.model;

// Stand-in for the locker SDK's LockerViewState.
public class LockerViewState {
}
