package org.neptune.extention;

// Stand-in for the Neptune SDK's PlanetNeptune: asks for a config sync; there is no config server to
// ask, so the synced values stay as they are.
public final class PlanetNeptune {

    public static void syncConfig() {
    }
}
