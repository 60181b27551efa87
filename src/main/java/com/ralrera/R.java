package com.ralrera;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black = 2130837506;
        public static int primary = 2130837511;
        public static int primary_variant = 2130837512;
        public static int secondary = 2130837513;
        public static int white = 2130837516;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131296257;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 2130968582;
    }
    public static final class style {
        private style() {}
        public static int Theme_RalreRa = 2131361802;
    }
}
