/*
 * Serializable holder for one series: its ID, texts, pipe-separated member themeIds, and an
 * interval that defaults to one day (86,400,000 ms).
 */
package com.nd.hilauncherdev.theme.series;

import java.io.Serializable;

public class ThemeSeriesInfo implements Serializable {
    
    private static final long serialVersionUID = -5302360823631122253L;
    
    public static final long DEFAULT_INTERVAL = 24 * 60 * 60 * 1000L;
    
    public String seriesId;
    public String seriesName;
    public String seriesMark;
    public String seriesDesc;
    public String themeIds;
    public long interval = DEFAULT_INTERVAL;
}
