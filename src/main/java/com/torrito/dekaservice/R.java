package com.torrito.dekaservice;

public final class R {

    public static final class color {
        public static final int colorAccent = 2131558423;
        public static final int colorPrimary = 2131558424;
        public static final int colorPrimaryDark = 2131558425;
    }

    public static final class drawable {
        public static final int ic_clear_day = 2130837675;
        public static final int ic_clear_day_small = 2130837676;
        public static final int ic_clear_night = 2130837677;
        public static final int ic_clear_night_small = 2130837678;
        public static final int ic_cloudy = 2130837681;
        public static final int ic_cloudy_small = 2130837682;
        public static final int ic_partly_cloudy_day = 2130837702;
        public static final int ic_partly_cloudy_day_small = 2130837703;
        public static final int ic_partly_cloudy_night = 2130837704;
        public static final int ic_partly_cloudy_night_small = 2130837705;
        public static final int ic_rain = 2130837710;
        public static final int ic_rain_small = 2130837711;
        public static final int ic_snow = 2130837713;
        public static final int ic_snow_small = 2130837714;
        public static final int ic_wind = 2130837720;
        public static final int ic_wind_small = 2130837721;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int accept = 2131231098;
        public static final int error = 2131231103;
        public static final int generic_error = 2131231104;
        public static final int there_is_no_internet_connection_try_again_later = 2131231110;
        public static final int warn = 2131231111;
    }

    public static final class style {
        public static final int AppTheme = 2131361857;
        public static final int dialogTheme = 2131362184;
    }
}
