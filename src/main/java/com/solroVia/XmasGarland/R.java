package com.solroVia.XmasGarland;

public final class R {
    public static final class array {
        public static final int animationPatternEntries=0x7f070004;
        public static final int animationPatternValues=0x7f070005;
        public static final int countdownEntries=0x7f070006;
        public static final int countdownValues=0x7f070007;
        public static final int snowAmountEntries=0x7f070000;
        public static final int snowAmountValues=0x7f070001;
        public static final int snowSpeedEntries=0x7f070002;
        public static final int snowSpeedValues=0x7f070003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b2=0x7f020001;
        public static final int b3=0x7f020002;
        public static final int b4=0x7f020003;
        public static final int g1=0x7f020004;
        public static final int g2=0x7f020005;
        public static final int g3=0x7f020006;
        public static final int g4=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int r1=0x7f020009;
        public static final int r2=0x7f02000a;
        public static final int r3=0x7f02000b;
        public static final int r4=0x7f02000c;
        public static final int s1=0x7f02000d;
        public static final int s2=0x7f02000e;
        public static final int s3=0x7f02000f;
        public static final int wallpaper_land=0x7f020010;
        public static final int wallpaper_port=0x7f020011;
        public static final int y1=0x7f020012;
        public static final int y2=0x7f020013;
        public static final int y3=0x7f020014;
        public static final int y4=0x7f020015;
    }
    public static final class id {
        public static final int ad=0x7f080000;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
    }
    public static final class string {
        public static final int amountPrefSummary=0x7f05000a;
        public static final int amountPrefTitle=0x7f050009;
        public static final int animationPrefSummary=0x7f05000e;
        public static final int animationPrefTitle=0x7f05000d;
        public static final int app_name=0x7f050000;
        public static final int countdownPrefSummary=0x7f050010;
        public static final int countdownPrefTitle=0x7f05000f;
        public static final int dayToChristmas=0x7f050004;
        public static final int dayToNewYear=0x7f050007;
        public static final int daysToChristmas=0x7f050005;
        public static final int daysToNewYear=0x7f050008;
        public static final int happyNewYear=0x7f050006;
        public static final int merryChristmas=0x7f050003;
        public static final int service_description=0x7f050001;
        public static final int speedPrefSummary=0x7f05000c;
        public static final int speedPrefTitle=0x7f05000b;
        public static final int xmas_settings=0x7f050002;
    }
    public static final class style {
        public static final int Theme_MyTheme=0x7f060000;
    }
    public static final class xml {
        public static final int xmas=0x7f040000;
        public static final int xmas_settings=0x7f040001;
    }
}
