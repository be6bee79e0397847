/*
 * Holds the dialogue of one scene at a time in two parallel arrays indexed by dialogue number.
 * dialogueLines[x] holds the lines shown in order, and speakerIds[x] holds the speaker of each
 * line at the same position. loadScene picks the scene by level number, sizes both arrays with
 * scene and fills chosen rows with put. Rows it never fills stay zero-length arrays, not null.
 * clearData drops both arrays, so a reader must call loadScene again before indexing them.
 */
package unnamed;

/**
 * 对话脚本
 * <p>
 * 每个场景一组对话，StoryRunner 按编号 x 和行号读取；speakerIds 是每行说话人在
 * LevelData.characterNames 中的序号。
 */
public final class DialogueScript {
    /**
     * Null until the first loadScene and again after clearData; a row no put fills is an empty
     * array, so a caller sees a dialogue with no lines rather than a null.
     */
    public static String[][] dialogueLines = null;

    /**
     * In every put here the speaker array has exactly one entry per line, so speakerIds[x][i]
     * names who says dialogueLines[x][i].
     */
    public static int[][] speakerIds = null;

    /**
     * After this both static fields stay null until the next loadScene.
     */
    public static void clearData() {
        dialogueLines = null;
        speakerIds = null;
    }

    /**
     * Makes a scene of count dialogues, each empty until put fills it.
     */
    private static void scene(int count) {
        // Each of the count rows starts as a zero-length array, so numbers below count that no put
        // fills, such as 2, 4 and 5 of scene 0, read as empty instead of failing.
        dialogueLines = new String[count][0];
        speakerIds = new int[count][0];
    }

    /**
     * Replaces row x with the given arrays; x must be below the count given to scene or the store
     * throws ArrayIndexOutOfBoundsException, and a later put on the same x overwrites an earlier
     * one.
     */
    private static void put(int x, int[] speakers, String[] lines) {
        speakerIds[x] = speakers;
        dialogueLines[x] = lines;
    }

    /**
     * 装载场景对话
     *
     * @param level 关卡数
     */
    public static void loadScene(int level) {
        // A level outside 0 to 10 matches no case and leaves both arrays as the last load or
        // clearData left them.
        switch (level) {
            case 0: // 贝克街221B
                scene(14);
                // Example: after loadScene(0), dialogueLines.length is 14 and dialogueLines[0] has
                // two lines, the first spoken by speaker 1 and the second by speaker 0.
                put(0, new int[]{1, 0}, new String[]{
                        "福尔摩斯，你哥哥迈克罗夫特来信了。",
                        "他约我去戴格尼斯俱乐部见面，看来有要紧事。"});
                put(1, new int[]{1, 0}, new String[]{
                        "奥吉的话很重要，你哥哥也许知道些什么。",
                        "你说得对，华生，我们去医院看看他。"});
                put(3, new int[]{1}, new String[]{"有什么需要我帮忙的吗？"});
                put(6, new int[]{1}, new String[]{"德勒警长来电报：方尖碑下发现了一具尸体。"});
                put(7, new int[]{0}, new String[]{"死者、纹身和失踪的手枪都指向普莱特家。"});
                put(8, new int[]{1}, new String[]{"孩子还没有消息，我们得找条好猎犬。"});
                put(9, new int[]{0}, new String[]{"带上几块饼干，托比最爱吃这个。"});
                put(10, new int[]{0}, new String[]{"桌上放着一盒饼干。"});
                put(11, new int[]{1}, new String[]{"迪沃教授来电报了，他想再见你一面。"});
                put(12, new int[]{0}, new String[]{"用这种定影液的人很少，找到它的主人就好办了。"});
                put(13, new int[]{0}, new String[]{"现在没有需要化验的东西。"});
                break;
            case 1: // 戴格尼斯
                // Numbers here run up to 26, so the scene needs 27 rows; rows 4 and 25 get no put
                // and stay empty.
                scene(27);
                put(0, new int[]{3, 0}, new String[]{
                        "迈克罗夫特先生在楼上等您。",
                        "什么味道？好像是火药……"});
                put(1, new int[]{3}, new String[]{"俱乐部暂时不许外人进入。"});
                put(2, new int[]{3}, new String[]{"这是会员戒指，您请进吧。"});
                put(3, new int[]{0}, new String[]{"钟面上沾着些粉末，带回去化验。"});
                put(5, new int[]{2}, new String[]{"这里是现场，无关的人不要靠近。"});
                put(6, new int[]{5}, new String[]{"爆炸前我看见一个戴帽子的人匆匆走了。"});
                put(7, new int[]{5, 5}, new String[]{
                        "好吧，我说实话。",
                        "那天有人给了我钱，让我替他看着门口。"});
                put(8, new int[]{5}, new String[]{"先生，买点东西吧？"});
                put(9, new int[]{2, 0}, new String[]{
                        "这就是一场煤气事故，还查什么！",
                        "这位警官可真够愚笨的。"});
                put(10, new int[]{4}, new String[]{"这是许可令，你可以检查现场了。"});
                put(11, new int[]{0}, new String[]{"废墟里有一根弹簧，像是定时装置上的。"});
                put(12, new int[]{3}, new String[]{"我记得爆炸前迈克罗夫特先生把东西锁在家里了。"});
                put(13, new int[]{4}, new String[]{"方尖碑下的死者是被枪打死的。"});
                put(14, new int[]{5}, new String[]{"那晚我在方尖碑附近，听到了枪声。"});
                put(15, new int[]{4}, new String[]{"有个渔夫当晚在河边，他是关键证人。"});
                put(16, new int[]{4}, new String[]{"呼……让我再睡一会儿……"});
                put(17, new int[]{0}, new String[]{"警长桌上的这瓶酒里放了安眠药。"});
                put(18, new int[]{4}, new String[]{"我喝了那瓶酒就睡着了，醒来手枪就不见了。"});
                put(19, new int[]{0, 4}, new String[]{
                        "警长，孩子被绑架了，请帮帮我们。",
                        "好，我马上派人去找。"});
                put(20, new int[]{4}, new String[]{"勋爵有个朋友是大画家，也许知道些什么。"});
                put(21, new int[]{10}, new String[]{"我是海明斯，我愿意帮你。"});
                put(22, new int[]{10}, new String[]{"我正在作画，请不要打扰。"});
                put(23, new int[]{4}, new String[]{"我查到了，莫林多夫常去洛顿贸易公司。"});
                put(24, new int[]{2}, new String[]{"这个案子已经交给德勒警长了。"});
                put(26, new int[]{4}, new String[]{"我们查过哈格瑞弗，他常去水手酒吧。"});
                break;
            case 2: // 圣巴特医院
                scene(10);
                put(0, new int[]{6}, new String[]{"病人需要休息，谁也不能进去！"});
                put(1, new int[]{7}, new String[]{"修女就是这样，我带你去看你哥哥吧。"});
                put(2, new int[]{0}, new String[]{"哥哥还在昏迷中……"});
                put(3, new int[]{0}, new String[]{"他手上戴着俱乐部的会员戒指，有了它就能进去。"});
                put(4, new int[]{6}, new String[]{"请保持安静。"});
                put(5, new int[]{7}, new String[]{"我还有很多工作要做。"});
                put(6, new int[]{16}, new String[]{"我的东西……都在家里……"});
                put(7, new int[]{6}, new String[]{"这是你哥哥的钥匙，拿去吧。"});
                put(8, new int[]{16}, new String[]{"那份配方……是迪沃教授发明的……"});
                put(9, new int[]{7}, new String[]{"死者的手臂上有一个玫瑰纹身。"});
                break;
            case 3: // 劳仑斯路
                scene(3);
                put(0, new int[]{0}, new String[]{"这个壁炉能移动，后面藏着保险柜！"});
                put(1, new int[]{0}, new String[]{"保险柜里只有一张白纸。"});
                put(2, new int[]{0}, new String[]{"圣经里夹着一张羊皮纸。"});
                break;
            case 4: // 方顿大街
                scene(9);
                put(0, new int[]{0}, new String[]{"这件事和勋爵、夫人都脱不了干系。"});
                put(1, new int[]{12}, new String[]{"是我……一切都是我策划的。"});
                put(2, new int[]{0}, new String[]{"这里就是普莱特家。"});
                put(3, new int[]{0}, new String[]{"普莱特家刚有人离开，桌上还留着东西。"});
                put(4, new int[]{0}, new String[]{"这个鸟食罐头里好像藏着什么。"});
                put(5, new int[]{11}, new String[]{"我的孩子被绑架了，他们不许我再查配方！"});
                put(6, new int[]{0}, new String[]{"这条毛毯上有孩子的气味。"});
                put(7, new int[]{12}, new String[]{"戒指？我从来没见过这枚戒指。"});
                put(8, new int[]{11}, new String[]{"我什么也不知道。"});
                break;
            case 5: // 国防部
                scene(4);
                put(0, new int[]{13}, new String[]{"我是迪沃，那份炸药配方是我发明的。"});
                put(1, new int[]{13}, new String[]{"我正在做研究。"});
                put(2, new int[]{0}, new String[]{"这就是国防部的文件，上面有个污点。"});
                put(3, new int[]{13}, new String[]{"能用这种定影液的，一定是行家。"});
                break;
            case 6: // 方尖碑
                // The size 4 here and in case 5 matches their four puts, rows 0 to 3, so no row is
                // left empty.
                scene(4);
                put(0, new int[]{8}, new String[]{"我是渔夫尼赫，那晚我就在河边。"});
                put(1, new int[]{8}, new String[]{"今天的鱼真少。"});
                put(2, new int[]{0}, new String[]{"草丛里有一把手枪，是德勒警长的！"});
                put(3, new int[]{8}, new String[]{"我听到一声怪响，像是有东西掉进了水里。"});
                break;
            case 7: // 圣瞻姆斯公园
                // Rows 5 and 6 get no put, so they stay empty between row 4 and row 7.
                scene(8);
                put(0, new int[]{0}, new String[]{"这件事和勋爵、夫人都脱不了干系。"});
                put(1, new int[]{0}, new String[]{"这只猎犬叫托比，它的鼻子很灵。"});
                put(2, new int[]{0}, new String[]{"托比追着气味跑进树林，不见了！"});
                put(3, new int[]{9}, new String[]{"我是哈格瑞弗，常在公园里拍照。"});
                put(4, new int[]{9}, new String[]{"别挡着我的镜头。"});
                // The same speaker and line as row 7 of scene 4 and of scene 10, so dialogue
                // number 7 gives the same words in all three scenes.
                put(7, new int[]{12}, new String[]{"戒指？我从来没见过这枚戒指。"});
                break;
            case 8: // 洛顿贸易公司
                scene(6);
                put(0, new int[]{0}, new String[]{"这里的证据和普莱特家的一模一样。"});
                put(1, new int[]{15}, new String[]{"我丈夫不在家。"});
                put(2, new int[]{15}, new String[]{"我都告诉你吧，有人威胁了我丈夫。"});
                put(3, new int[]{18}, new String[]{"我是莫林多夫，我只是个跑腿的。"});
                put(4, new int[]{0}, new String[]{"抽屉里有一卷胶卷，配方就拍在上面！"});
                put(5, new int[]{0}, new String[]{"地上有个水手酒吧的火柴盒。"});
                break;
            case 9: // 圣德路
                scene(6);
                put(0, new int[]{0}, new String[]{"维吉儿昏倒在这里了！"});
                put(1, new int[]{0}, new String[]{"她手里紧紧握着一枚戒指。"});
                put(2, new int[]{14}, new String[]{"我就是罗伊·琼斯，找我有什么事？"});
                put(3, new int[]{14}, new String[]{"我很忙。"});
                put(4, new int[]{0}, new String[]{"罗伊的箱子里藏着一大笔钱。"});
                put(5, new int[]{14}, new String[]{"我坦白，是有人出钱让我卖定影液的。"});
                break;
            case 10: // 水手酒吧
                // Only rows 0 to 3 and row 7 are filled; rows 4 to 6 read as empty.
                scene(8);
                put(0, new int[]{0}, new String[]{"火柴盒里有张纸条：钥匙在哪？"});
                put(1, new int[]{12}, new String[]{"是我……一切都是我策划的。"});
                put(2, new int[]{9}, new String[]{"你什么也找不到。"});
                put(3, new int[]{9}, new String[]{"好吧，我说，主谋是洛顿勋爵。"});
                put(7, new int[]{12}, new String[]{"戒指？我从来没见过这枚戒指。"});
                break;
        }
    }
}
