// Stand-in for the maker's statistics (UT) SDK: one event (id, page, module, args) built with a
// builder.
package com.jalnelix.android.lib.ut.api;

import com.jalnelix.android.lib.ut.core.ReportType;

import org.json.JSONObject;

public class UTEventInfo {

    private final int eventId;
    private final String page;
    private final String module;
    private final String arg1;
    private final String arg2;
    private final String arg3;
    private final JSONObject args;
    private final ReportType reportType;

    private UTEventInfo(Builder b) {
        eventId = b.eventId;
        page = b.page;
        module = b.module;
        arg1 = b.arg1;
        arg2 = b.arg2;
        arg3 = b.arg3;
        args = b.args;
        reportType = b.reportType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "event=" + eventId + " page=" + page + " module=" + module + " arg1=" + arg1 + " arg2=" + arg2
                + " arg3=" + arg3 + " args=" + args + " report=" + reportType;
    }

    public static class Builder {
        private int eventId;
        private String page;
        private String module;
        private String arg1;
        private String arg2;
        private String arg3;
        private JSONObject args;
        private ReportType reportType = ReportType.BATCH;

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setArg1(String arg1) {
            this.arg1 = arg1;
            return this;
        }

        public Builder setArg2(String arg2) {
            this.arg2 = arg2;
            return this;
        }

        public Builder setArg3(String arg3) {
            this.arg3 = arg3;
            return this;
        }

        public Builder setArgs(JSONObject args) {
            this.args = args;
            return this;
        }

        public Builder setReportType(ReportType reportType) {
            this.reportType = reportType;
            return this;
        }

        public UTEventInfo build() {
            return new UTEventInfo(this);
        }
    }
}
