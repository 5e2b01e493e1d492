package cn.thinkingdata.android;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int thinking_analytics_tag_view_fragment_name = 2131362398;
        public static final int thinking_analytics_tag_view_id = 2131362399;
        public static final int thinking_analytics_tag_view_ignored = 2131362400;
        public static final int thinking_analytics_tag_view_onclick_timestamp = 2131362401;
        public static final int thinking_analytics_tag_view_properties = 2131362402;
        public static final int thinking_analytics_tag_view_value = 2131362403;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886113;

        private string() {
        }
    }
}
