package org.neptune.config;

// Stand-in for the Neptune config SDK's ConfigProvider: an app's placement groups and default values.
public interface ConfigProvider {
    String[] getPlacements();

    String[] getAdUnitIds(String placement);

    int getCacheDuration(String placement);

    int getLoadLimit(String placement);

    String getAdConfig(String key);
}
