package com.ixsatix.gui;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int RL_bottomLeftRadius = 2130968588;
        public static int RL_bottomRightRadius = 2130968589;
        public static int RL_openDashLine = 2130968590;
        public static int RL_roundRadius = 2130968591;
        public static int RL_solidColor = 2130968592;
        public static int RL_strokeColor = 2130968593;
        public static int RL_strokeWidth = 2130968594;
        public static int RL_topLeftRadius = 2130968595;
        public static int RL_topRightRadius = 2130968596;

        private attr() {
        }
    }

    public static final class drawable {
        public static int shape_rect_2254f4_solid_4_radius = 2131231493;
        public static int shape_rect_ffffff_solid_4_radius = 2131231494;

        private drawable() {
        }
    }

    public static final class id {
        public static int fl_cancel = 2131362176;
        public static int fl_confirm = 2131362177;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_back_pop = 2131558500;

        private layout() {
        }
    }

    public static final class string {
        public static int cancel = 2131951830;
        public static int confirm = 2131951859;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] RLRoundLayout = new int[]{2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596};
        public static int RLRoundLayout_RL_bottomLeftRadius = 0;
        public static int RLRoundLayout_RL_bottomRightRadius = 1;
        public static int RLRoundLayout_RL_openDashLine = 2;
        public static int RLRoundLayout_RL_roundRadius = 3;
        public static int RLRoundLayout_RL_solidColor = 4;
        public static int RLRoundLayout_RL_strokeColor = 5;
        public static int RLRoundLayout_RL_strokeWidth = 6;
        public static int RLRoundLayout_RL_topLeftRadius = 7;
        public static int RLRoundLayout_RL_topRightRadius = 8;

        private styleable() {
        }
    }
}
