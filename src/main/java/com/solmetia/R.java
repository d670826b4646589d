package com.solmetia;

/** Automatically generated file. Do not modify! */
public final class R {
    public static final class anim {
        public static final int left_in=0x7f040006;
        public static final int left_out=0x7f040007;
        public static final int right_in=0x7f040009;
        public static final int right_out=0x7f04000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090015;
    }
    public static final class drawable {
        public static final int f_static_000=0x7f020097;
        public static final int f_static_001=0x7f020098;
        public static final int f_static_002=0x7f020099;
        public static final int f_static_003=0x7f02009a;
        public static final int f_static_004=0x7f02009b;
        public static final int f_static_005=0x7f02009c;
        public static final int f_static_006=0x7f02009d;
        public static final int f_static_009=0x7f02009e;
        public static final int f_static_010=0x7f02009f;
        public static final int f_static_011=0x7f0200a0;
        public static final int f_static_012=0x7f0200a1;
        public static final int f_static_013=0x7f0200a2;
        public static final int f_static_014=0x7f0200a3;
        public static final int f_static_015=0x7f0200a4;
        public static final int f_static_017=0x7f0200a5;
        public static final int f_static_018=0x7f0200a6;
        public static final int f_static_019=0x7f0200a7;
        public static final int f_static_020=0x7f0200a8;
        public static final int ic_launcher=0x7f0200b8;
        public static final int qian_point=0x7f02013e;
        public static final int search_text9=0x7f020147;
        public static final int shen_point=0x7f020153;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f0b000d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c008b;
        public static final int AppTheme=0x7f0c008c;
    }
}
