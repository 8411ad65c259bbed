package de.fenbenor.prototyp;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2130837504;

        private string() {
        }
    }

    public static final class drawable {
        public static int ic_account = 2130771968;
        public static int ic_assel_add = 2130771969;
        public static int ic_assel_check = 2130771970;
        public static int ic_assel_logo = 2130771971;
        public static int ic_confirm = 2130771972;
        public static int ic_delete = 2130771973;
        public static int ic_edit = 2130771974;
        public static int ic_humidity = 2130771975;
        public static int ic_more_vertical = 2130771976;
        public static int ic_notifications = 2130771977;
        public static int ic_report = 2130771978;
        public static int ic_settings = 2130771979;
        public static int ic_size = 2130771980;
        public static int ic_temperature = 2130771981;
        public static int ic_view_details = 2130771982;
        public static int ic_view_grid = 2130771983;
        public static int ic_view_list = 2130771984;

        private drawable() {
        }
    }
}
