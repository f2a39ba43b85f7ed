package com.ixrodor.overwatch;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int hive_animDuration = 2130903323;
        public static final int hive_color = 2130903324;
        public static final int hive_cornerRadius = 2130903325;
        public static final int hive_image = 2130903326;
        public static final int hive_maxAlpha = 2130903327;
        public static final int hive_rainbow = 2130903328;
        public static final int hive_shrink = 2130903329;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689506;

        private string() {
        }
    }

    public static final class styleable {
        public static final int HiveProgressView_hive_animDuration = 0;
        public static final int HiveProgressView_hive_color = 1;
        public static final int HiveProgressView_hive_cornerRadius = 2;
        public static final int HiveProgressView_hive_image = 3;
        public static final int HiveProgressView_hive_maxAlpha = 4;
        public static final int HiveProgressView_hive_rainbow = 5;
        public static final int HiveProgressView_hive_shrink = 6;
        public static final int[] HiveProgressView = {2130903323, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328, 2130903329};

        private styleable() {
        }
    }
}
