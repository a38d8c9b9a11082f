/*
 * Carries one route description entry as public fields: display texts, a distance, an icon code, a
 * position, a child flag and a range of segment indices. The private constructor fills the fields,
 * and TurnIconID lists the named codes that iconId is compared against.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class RouteDescriptionItem {

    /**
     * name and title start out identical because the constructor copies the same argument into
     * both; changing one later leaves the other unchanged.
     */
    public String name;
    public String title;
    /**
     * Receives the constructor's information argument.
     */
    public String subtitle;

    public int distance;

    /**
     * Set from the constructor's turnFlag; compare it with the TurnIconID constants.
     */
    public int iconId;

    /**
     * Built new from the x and y arguments, so each item holds its own Point instance.
     */
    public Point position;

    public boolean isChild;

    /**
     * The start and end segment indices are stored exactly as passed.
     */
    public int startSegIndex;
    public int endSegIndex;

    
    /**
     * Private and marked unused, so outside this class only reflection or native code can create
     * items. Every field is assigned here, and none is final, so holders may change them
     * afterwards.
     */
    @SuppressWarnings("unused")
    private RouteDescriptionItem(final String name,
            final String information,
            final int length, 
            final int turnFlag,
            final int x,
            final int y,
            final boolean bChild,
            final int startSegIndex,
            final int endSegIndex) {
        this.name = name;
        this.title = name;
        this.subtitle = information;
        this.distance = length;
        this.iconId = turnFlag;
        this.position = new Point(x, y);
        this.isChild = bChild;
        this.startSegIndex = startSegIndex;
        this.endSegIndex = endSegIndex;
    }
    
    
    /**
     * Lists every field, showing position through Point's own toString.
     */
    @Override
    public String toString() {
        return "RouteDescriptionItem [name=" + name + ", title=" + title + ", subtitle=" + subtitle
                + ", distance=" + distance + ", iconId=" + iconId + ", position=" + position
                + ", isChild=" + isChild + ", startSegIndex=" + startSegIndex + ", endSegIndex="
                + endSegIndex + "]";
    }


    public class TurnIconID {
        public static final int None = 0;
        public static final int Arrival = 1;
        public static final int TurnAround = 2;
        public static final int EnterMainRoute = 3;
        public static final int EnterRotary = 4;
        public static final int GoStraight = 5;
        public static final int LeaveMainRoute = 6;
        public static final int LeaveRotary = 7;
        public static final int TurnLeft = 8;
        public static final int TurnRight = 9;
        public static final int TurnSlightlyLeft = 10;
        public static final int TurnSlightlyRight = 11;
        public static final int Rotary1 = 12;
        public static final int Rotary2 = 13;
        public static final int Rotary3 = 14;
        public static final int Rotary4 = 15;
        public static final int Rotary5 = 16;
        public static final int Rotary6 = 17;
        public static final int Rotary7 = 18;
        public static final int Rotary8 = 19;
        public static final int Rotary9 = 20;
        public static final int KeepLeft = 21;
        public static final int KeepRight = 22;
        public static final int TurnHardLeft = 23;
        public static final int TurnHardRight = 24;
        public static final int TurnLeftKeepLeft = 25;
        public static final int TurnLeftKeepRight = 26;
        public static final int TurnRightKeepLeft = 27;
        public static final int TurnRightKeepRight = 28;
        public static final int EnterTunnel = 29;
        public static final int TakeFerry = 30;
        public static final int Start = 31;
        public static final int WayPoints1 = 32;
        public static final int WayPoints2 = 33;
        public static final int WayPoints3 = 34;
        public static final int IC = 35;
        public static final int DR = 36;
        public static final int Overpass = 37;
        public static final int WindOverpass = 38;
        public static final int StraightKeepLeft = 39;
        public static final int StraightKeepRight = 40;
        
        /**
         * Numbering resumes at 43, leaving 41 and 42 without a name.
         */
        public static final int Stair = 43;
        /** 地下通道(步行) */
        public static final int Underpass = 44;
        public static final int Footbridge = 45;
        public static final int Square = 46;
        public static final int Bridge = 47;
        public static final int Park = 48;
        
        /** 左岔路口 */
        public static final int ThreeWayForkLeft = 49;
        /** 中岔路口 */
        public static final int ThreeWayForkMiddle = 50;
        /** 右岔路口 */
        public static final int ThreeWayForkRight = 51;
        
        /**
         * WayPoints4 follows the fork codes rather than WayPoints3 at 34. Each left-hand code that
         * follows is its right-hand counterpart plus 1000: TurnAround 2 becomes 1002, EnterRotary
         * 4 becomes 1004, LeaveRotary 7 becomes 1007, and Rotary1 to Rotary9 at 12 to 20 become
         * 1012 to 1020.
         */
        public static final int WayPoints4 = 52;
        
        /** 左行时掉头 */
        public static final int TurnAroundOnLeftHand = 1002;
        /** 左行时进入环岛 */
        public static final int EnterRotaryOnLeftHand = 1004;
        /** 左行时离开环岛 */
        public static final int LeaveRotaryOnLeftHand = 1007;
        /** 左行时出环岛到第一路口 */
        public static final int Rotary1OnLeftHand = 1012;
        /** 左行时出环岛到第二路口 */
        public static final int Rotary2OnLeftHand = 1013;
        /** 左行时出环岛到第三路口 */
        public static final int Rotary3OnLeftHand = 1014;
        /** 左行时出环岛到第四路口 */
        public static final int Rotary4OnLeftHand = 1015;
        /** 左行时出环岛到第五路口 */
        public static final int Rotary5OnLeftHand = 1016;
        /** 左行时出环岛到第六路口 */
        public static final int Rotary6OnLeftHand = 1017;
        /** 左行时出环岛到第七路口 */
        public static final int Rotary7OnLeftHand = 1018;
        /** 左行时出环岛到第八路口 */
        public static final int Rotary8OnLeftHand = 1019;
        /** 左行时出环岛到第九路口 */
        public static final int Rotary9OnLeftHand = 1020;
        
    }
}
