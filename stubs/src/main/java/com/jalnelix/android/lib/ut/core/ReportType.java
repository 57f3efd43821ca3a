// Stand-in for the maker's statistics (UT) SDK: when an event is reported.
package com.jalnelix.android.lib.ut.core;

public enum ReportType {
    IMMEDIATELY,
    BATCH
}
