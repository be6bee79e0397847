/*
 * Holds the Chinese display names for characters and locations, and builds the integer table for
 * one level on request. loadLevel replaces the shared static levels array with a fresh table
 * chosen by level number. Code that reads levels must call loadLevel first, because the field
 * starts as null.
 */
package unnamed;

/**
 * 关卡数据
 * <p>
 * 每个关卡由若干行组成，每行 7 个整数。
 */
public final class LevelData {
    /**
     * This is the only mutable state here, and it is shared by every caller. Each loadLevel call
     * points it at a newly built array instead of editing the old one, so a reference taken before
     * the call keeps the previous level's rows.
     */
    public static int[][] levels = null;

    /**
     * There are 19 names, indexed from 0 to 18 in the order listed.
     */
    public static final String[] characterNames =
            new String[]{
                    "福尔摩斯",
                    "华生",
                    "福布斯",
                    "看门警官",
                    "德勒警长",
                    "小贩奥吉",
                    "格雷斯修女",
                    "验尸官麦克比",
                    "尼赫",
                    "哈格瑞弗",
                    "海明斯",
                    "斯维布瑞奇",
                    "洛顿",
                    "迪沃",
                    "罗伊·琼斯",
                    "罗切特夫人",
                    "迈克罗夫特",
                    "维吉儿",
                    "莫林多夫"};

    /**
     * There are 11 locations, indexed from 0 to 10, and index 0 is the first entry.
     */
    public static final String[] locationNames = new String[]{
            "贝克街221B",//0号地点
            "戴格尼斯",
            "圣巴特医院",
            "劳仑斯路",
            "方顿大街",
            "国防部",
            "方尖碑",
            "圣瞻姆斯公园",
            "洛顿贸易公司",
            "圣德路",
            "水手酒吧"
    };

    static {
        String[] items =
                new String[]{
                        "钟面",
                        "戒指",
                        "胶卷",
                        "照片",
                        "怀表",
                        "手枪",
                        "钥匙",
                        "羊皮纸",
                        "弹簧",
                        "红色的绳子",
                        "火柴盒",
                        "保险柜",
                        "酒瓶",
                        "蜡",
                        "鸟食",
                        "毛毯",
                        "饼干",
                        "托比",
                        "门"};
    }


    /**
     * 装载关卡
     *
     * @param levelNumber 关卡数
     */
    public static void loadLevel(int levelNumber) {
        // The field is cleared before the switch so that a number with no matching case leaves
        // levels null rather than keeping the last level. For example, 11 or -1 matches none of
        // cases 0 to 10 and ends with levels == null.
        levels = null;
        // Every row in every case has 7 ints. In each row, index 3 is always 0 or 1, index 2 is
        // either -1 or a non-negative number, and index 5 is never larger than index 6.
        switch (levelNumber) {
            case 0:
                // Level 0 is the only table whose last column is 80. Each of its 4 rows has 0 at
                // index 5, so each covers the span from 0 to 80 in the last two columns.
                levels = new int[][]{
                        {1, 4, 0, 0, 1, 0, 80},
                        {1, 1, -1, 1, 22, 0, 80},
                        {4, 9, -1, 1, 20, 0, 80},
                        {1, 3, 0, 1, 35, 0, 80},
                };
                break;
            case 1:
                // Level 1 has the most rows, 11. For example, levels[6] is {2, 1, 1, 1, 21, 0, 3},
                // so after loadLevel(1), levels[6][4] == 21.
                levels = new int[][]{
                        {1, 6, 1, 0, 2, 0, 50},
                        {2, 9, 2, 0, 3, 0, 50},
                        {2, 13, 3, 0, 4, 0, 50},
                        {4, 9, 4, 0, 5, 0, 50},

                        {2, 5, -1, 1, 2, 0, 2},
                        {3, 10, -1, 1, 3, 0, 4},
                        {2, 1,  1, 1, 21, 0, 3},
                        {4, 6, -1, 1, 20, 0, 50},

                        {3, 1, 2, 1, 23, 6, 6},
                        {1, 12, 3, 1, 28, 12, 12},
                        {1, 14, 9, 0, 10, 26, 50},
                };
                break;
            case 2:
                // In level 2, two rows end with index 5 == index 6 (0,0 is not among them; the row
                // {2, 5, -1, 1, 6, 0, 0} has both values at 0), so those pairs can describe a
                // single point as well as a range.
                levels = new int[][]{
                        {2, 8, 5, 0, 6, 0, 50},
                        {3, 1, 6, 0, 7, 0, 50},
                        {8, 1, -1, 1, 16, 0, 50},
                        {9, 1, -1, 1, 16, 0, 50},
                        {2, 5, -1, 1, 6, 0, 0},
                        {5, 3 , -1, 1, 16, 0, 1},
                        {8, 6, -1, 1, 20, 0, 50},
                };
                break;
            case 3:
                levels = new int[][]{
                        {9, 1, -1, 1, 20, 0, 50},
                        {3, 1, 15, 0, 24, 0, 7},
                        {4, 1, 15, 0, 24, 8, 50},
                        {3, 1, 4, 1, 25, 8, 50},
                        {4, 1, -1, 1, 0, 0, 7},
                        {1, 1, -1, 1, 26, 8, 8},
                };
                break;
            case 4:
                // Rows 1 and 2 of level 4 are the same except for their last two values (0–14
                // versus 20–28), and rows 3 and 4 differ only in the same way.
                levels = new int[][]{
                        {8, 1, -1, 1, 20, 0, 50},
                        {2, 9, 11, 0, 12, 0, 14},
                        {2, 9, 11, 0, 12, 20, 28},

                        {1, 11, 5, 1, 29, 14, 14},
                        {1, 11, 5, 1, 29, 16, 16},
                        {2, 11, 6, 1, 30, 14, 15},
                        {3, 9, 7, 1, 31, 17, 17},
                        {3, 3, 1, 0, 11, 0, 50},
                        {3, 4, 8, 1, 33, 0, 22},

                };
                break;
            case 5:
                levels = new int[][]{
                        {9, 8, -1, 1, 20, 0, 50},
                        {3, 9, 10, 0, 13, 0, 50},
                        {3, 1, -1, 1, 32, 21, 21},
                };
                break;
            case 6:
                levels = new int[][]{
                        {4, 9, -1, 1, 20, 0, 50},
                        {3, 2, 7, 0, 8, 0, 50},
                        {2, 9, 9, 1, 27, 10, 10},
                };
                break;
            case 7:
                // The last row of level 7 ends with no trailing comma, while the other tables have
                // one. Java accepts both forms, so every table loads the same way.
                levels = new int[][]{
                        {8, 4, -1, 1, 20, 0, 50},
                        {12, 2, 11, 0, 12, 15, 20},
                        {12, 2, 10, 1, 34, 23, 24},

                        {2, 3, 1, 0, 9, 0, 50}
                };
                break;
            case 8:
                levels = new int[][]{
                        {4, 6, -1, 1, 20, 0, 50},
                        {2, 14, 6, 1, 29, 19, 19},
                        {3, 13, 8, 0, 15, 0, 50},
                        {3, 1, 11, 1, 37, 27, 28},
                        {3, 2, 1, 0, 18, 27, 27},
                        {3, 1, 12, 1, 39, 30, 30},

                };
                break;
            case 9:
                // Level 9 begins with a row whose index 3 is 1, while row 0 of every other level
                // from 1 to 8 has a -1 or a pairing that differs from it.
                levels = new int[][]{
                        {7, 2, 10, 1, 34, 25, 25},
                        {13, 1, -1, 0, 17, 0, 50},
                        {14, 1, -1, 0, 17, 0, 50},
                        {11, 4, 13, 1, 36, 25, 25},
                        {2, 3, 1, 0, 14, 0, 50},

                        {1, 1, -1, 1, 38, 0, 50},
                        {7, 4, -1, 1, 20, 0, 50},
                };
                break;
            case 10:
                // Level 10 is the highest number that loads a table. Any case beyond it falls
                // through the switch and leaves levels null.
                levels = new int[][]{
                        {2, 8, -1, 1, 20, 0, 50},
                        {6, 1, -1, 1, 40, 0, 50},
                        {2, 3, 11, 0, 12, 32, 50},
                        {5, 3, -1, 1, 41, 0, 31},
                };
                break;
        }
    }


}
