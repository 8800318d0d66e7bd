package org.galvalor.sdk.ad;

// Stand-in for the locker SDK's AdItem: one entry of the lock screen's content.
public class AdItem {
}
