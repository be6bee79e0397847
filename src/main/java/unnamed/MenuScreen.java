/*
 * Draws and drives every menu screen as a state machine keyed on the static state field, with
 * input arriving through handleKey and drawing through paint. In the startup state paint also
 * advances loading: it counts loadProgress down once per frame, pauses at 25 until the confirm
 * key, calls the game's object creation at fixed steps, then switches to the main menu. The main
 * menu changes its items with GameResources.inGame, and its choices open the save, load, about and
 * help screens, start a new game or exit through the owning Game. Clearing running hands control
 * back to the game.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    /**
     * Cleared whenever control goes back to the game; only the constructor here sets it again.
     */
    public static boolean running;                          // 菜单激活标志
    public static int cursor = 0;                          // 当前菜单项光标位置
    /**
     * Starts at 101, so the first paint draws nothing before it drops to 100; paint lowers it by
     * one per frame except while it sits at 25, and confirm moves it from 25 to 24.
     */
    public static int loadProgress = 101;                       // 加载进度(100=显示图标,25=等待按键,<25=逐步加载)
    /**
     * Other values used here: -3 when leaving for play, 2 save, 3 load, 4 about, 5 help, 6 paused,
     * 7 ending.
     */
    public static int state = -2;                           // 当前状态: -2=启动加载, 0=主菜单, 8=线索菜单...
    /**
     * Static, so every screen shares the same arrow images once the constructor has loaded them.
     */
    public static Image upArrow;                            // 上箭头图标（列表上方）
    public static Image downArrow;                          // 下箭头图标（列表下方）

    /**
     * The order must match the cursor cases in confirm: cursor 0 starts, 1 loads, 2 shows about, 3
     * shows help and 4 exits.
     */
    public String[] mainMenuItems = {"开始游戏", "载  入", "关  于", "帮  助", "退  出"};
    /**
     * Shown instead of mainMenuItems while inGame is true; cursor 0 resumes, 1 restarts through
     * startIntro, 2 saves, 3 loads, 4 shows about, 5 shows help and 6 exits.
     */
    public String[] pauseMenuItems = {"返回游戏", "重新开始", "保 存", "载  入", "关  于", "帮  助", "退  出"};

    /**
     * Indexed by clue number minus one; GameResources.clueCount must not exceed these 75 entries,
     * or the clue list indexes past the end.
     */
    public String[] clueTitles = {
        "1 迈克罗夫特的来信", "2 俱乐部爆炸案", "3 奥吉的诉说", "4 华生的提示",
        "5 难缠格雷斯修女", "6 验尸官麦克比", "7 昏迷的哥哥", "8 会员戒指",
        "9 进入俱乐部", "10 线索钟面", "11 实验的结论", "12 奥吉的秘密",
        "13 愚笨的警官", "14 德勒的许可令", "15 可疑的弹簧", "16 看门人的回忆",
        "17 哥哥的物品", "18 钥匙", "19 移动的壁炉", "20 保险柜中的白纸",
        "21 纸中的文字", "22 圣经中的羊皮纸", "23 羊皮纸的秘密", "24 诺顿勋爵",
        "25 配方发明人", "26 迪沃教授", "27 德勒的电报", "28 方尖碑杀人案",
        "29 奥吉的诉说", "30 玫瑰纹身", "31 关键证人", "32 渔夫尼赫",
        "33 奇怪的声音", "34 遗失的手枪", "35 剑桥学生", "36 熟睡的德勒",
        "37 美酒的诱惑", "38 德勒的诉说", "39 福尔摩斯的判断", "40 普莱特家(1)",
        "41 普莱特家(2)", "42 鸟食罐头", "43 罗切斯特夫人", "44 相同的罪证",
        "45 夫人的诉说", "46 国防部的文件", "47 复制过的文件", "48 被绑架的孩子",
        "49 毛毯", "50 求助德勒", " 51 可爱的托比", "52 美味的饼干",
        "53 消失的托比", "54 昏迷的维吉儿", "55 戒指", "56 戒指的主人",
        "57 勋爵的抵赖", "58 大画家", "59 海明斯的帮助", "60 德勒的帮助",
        "61 莫林多夫", "62 配方胶卷", "63 实验", "64 迪沃的电报",
        "65 教授的推理", "66 罗伊琼斯", "67 巨款", "68 罗伊的坦白",
        "69 定影液的主人", "70 哈格瑞弗", "71 警长的调查", "72 火柴盒",
        "73 钥匙在哪", "74 最后的主谋", "75 真相"
    };

    public Image moveIcon;
    private Image menuBackground;
    /**
     * Offset, counted from the newest clue, of the title on the top row of the clue list;
     * moveCursor keeps it between 0 and clueCount - 6, or at 0 when there are six clues or fewer.
     */
    public int clueScroll;
    /**
     * Renders and scrolls the about and help text, and shows the opening message.
     */
    public MessageBox controller;
    public Game owner;
    public SaveStore saveData;        // 存档系统引用
    public int tick = 0;                                   // 光标移动计数

    /**
     * Loads the menu images and arrows; any that fail to load stay null, since loadImage returns
     * null on an IOException.
     */
    public MenuScreen(MessageBox controller, Game game) {
        this.owner = game;                                  // 获取游戏引用
        this.controller = controller;              // 获取消息控制器引用
        running = true;                        // 激活菜单
        GameResources.inGame = false;                          // 标记不在游戏中
        this.saveData = new SaveStore();
        this.menuBackground = GameResources.loadImage("/res/menu1.png");  // 加载菜单背景
        this.moveIcon = GameResources.loadImage("/res/yidong.png");      // 加载移动图标
        upArrow = GameResources.loadImage("/res/up.png");            // 加载上箭头
        downArrow = GameResources.loadImage("/res/down.png");        // 加载下箭头
    }

    public final void paint(Graphics g) {
        // In state -2 the screen is cleared only at loadProgress 25, and the clue menu paints its
        // own brown background.
        if (state > -2 && state != 8) {                         // 启动阶段和线索菜单不绘制该背景
            g.setColor(48, 0, 0);                               // 填充深红色背景
            g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        }

        switch (state) {
            case -2: {                                          // 启动加载状态
                if (loadProgress == 100) {                      // 初始显示移动图标
                    g.drawImage(this.moveIcon, GameResources.screenWidth / 2, 25, 17);
                }

                if (loadProgress == 25) {                       // 显示菜单背景和提示
                    g.setColor(48, 0, 0);
                    g.fillRect(0, 0, 128, 128);
                    g.drawImage(this.menuBackground, GameResources.screenWidth / 2, 0, 17);
                    g.setColor(255, 255, 255);
                    g.drawString("按5键进入", GameResources.screenWidth / 2, 70, 17);
                }

                if (loadProgress < 25) {                        // 加载进度条
                    if (loadProgress > 0) {
                        g.setColor(255, 255, 255);              // 显示"加载中..."
                        g.drawString("加载中....", GameResources.screenWidth / 2, 100, 17);
                        g.drawRect(40, 120, 50, 5);             // 进度条边框

                        // The count runs down from 24, so these steps fire in the order 23, 20,
                        // 10: the images are dropped and memory collected first, then createExtras
                        // runs, then createObjects.
                        switch (loadProgress) {
                            case 10:                            // 游戏加载第一步
                                this.owner.createObjects();
                                break;
                            case 20:                            // 游戏加载第二步
                                this.owner.createExtras();
                                break;
                            case 23:                            // 释放图片资源
                                if (this.moveIcon != null) {
                                    this.moveIcon = null;
                                }
                                if (this.menuBackground != null) {
                                    this.menuBackground = null;
                                }
                                GameResources.collectMemory();   // 触发垃圾回收
                                break;
                        }

                        // The bar grows as the count falls: at 24 it is 50 - 48 = 2 pixels wide,
                        // at 1 it is 48.
                        g.fillRect(40, 120, 50 - loadProgress * 2, 5);  // 填充进度
                    } else if (loadProgress == 0) {
                        // Reached on the paint after the count hits 0, so the main menu opens one
                        // frame after the last bar is drawn.
                        setState(0);                            // 进入主菜单
                    }
                }

                // The count holds at 25 until confirm lowers it, and stops at 0.
                if (loadProgress > 0 && loadProgress != 25) {   // 逐帧递减进度
                    loadProgress--;
                }
                break;
            }
            case 0: {                                           // 主菜单状态
                g.setColor(255, 255, 255);                      // 白色文字
                int i;
                if (!GameResources.inGame) {                    // 主菜单
                    for (i = 0; i < this.mainMenuItems.length; i++) {
                        // Anchor 17 is HCENTER | TOP, so each item is centred on x 64 with its top
                        // at 16 * i + 10; the arrow, anchored TOP | LEFT by 20, uses the same
                        // 16-pixel spacing.
                        g.drawString(this.mainMenuItems[i], 64, 16 * i + 10, 17);
                    }
                    g.drawImage(Game.arrowImage, 20, cursor * 16 + 10, 20);  // 光标
                } else {                                        // 游戏内暂停菜单
                    for (i = 0; i < this.pauseMenuItems.length; i++) {
                        g.drawString(this.pauseMenuItems[i], 64, 16 * i + 10, 17);
                    }
                    g.drawImage(Game.arrowImage, 20, cursor * 16 + 10, 20);  // 光标
                }
                break;
            }
            case 2: {                                           // 保存菜单
                g.setColor(255, 255, 255);
                g.drawString("保    存", GameResources.screenWidth / 2, 30, 17);
                g.drawString("退    出", GameResources.screenWidth / 2, 50, 17);
                // Rows here are 20 pixels apart, starting at y 30, so the arrow sits at 30 +
                // cursor * 20.
                g.drawImage(Game.arrowImage, 20, 30 + cursor * 20, 20);
                break;
            }
            case 3: {                                           // 载入菜单
                g.setColor(255, 255, 255);
                g.drawString("载    入", GameResources.screenWidth / 2, 30, 17);
                g.drawString("返    回", GameResources.screenWidth / 2, 50, 17);
                g.drawImage(Game.arrowImage, 20, 30 + cursor * 20, 20);
                break;
            }
            case 4: {                                           // 关于菜单
                g.setColor(255, 255, 255);
                // About and help both draw the controller's current text list; showAbout or
                // showHelp loaded that text before switching state.
                this.controller.paintList(g, 2, 5);
                break;
            }
            case 5: {                                           // 帮助菜单
                g.setColor(255, 255, 255);
                this.controller.paintList(g, 2, 5);
                break;
            }
            case 6: {                                           // 暂停状态
                g.setColor(255, 255, 255);
                g.drawString("游戏暂停", GameResources.screenWidth / 2, GameResources.screenHeight / 2, 17);
                break;
            }
            case 7: {                                           // 剧终状态
                Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);                // 加载大号粗体字体
                g.setColor(255, 255, 0);                        // 黄色文字
                g.setFont(f);
                g.drawString("剧终！", GameResources.screenWidth / 2, 80, 17);
                break;
            }
            case 8: {                                           // 线索菜单状态
                g.setColor(67, 52, 37);                         // 深棕色背景
                g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                g.setColor(85, 66, 47);                         // 稍浅的棕色区域
                g.fillRect(0, 35, GameResources.screenWidth, 145);
                g.setColor(255, 255, 255);                      // 白色标题
                g.drawString("线索菜单", GameResources.screenWidth / 2, 1, 17);

                // Shows at most six titles, newest first: with 10 clues and clueScroll 2, the rows
                // show indices 7, 6, 5, 4, 3 and 2.
                for (int i = 0; i < 6 && i + this.clueScroll < GameResources.clueCount; i++) {
                    int idx = GameResources.clueCount - 1 - i - this.clueScroll;  // 倒序显示
                    g.drawString(this.clueTitles[idx], 5, 20 + i * 16, 0);
                }

                if (this.clueScroll > 0) {                      // 显示上箭头
                    g.drawImage(upArrow, 115, 20, 0);
                }
                // Both arrows show in the same example, since 2 > 0 and 2 + 6 < 10.
                if (this.clueScroll + 6 < GameResources.clueCount) {  // 显示下箭头
                    g.drawImage(downArrow, 115, 115, 0);
                }
                break;
            }
        }
    }

    /**
     * Picks maxItems from the state and wraps the cursor within it; about and help pass the step
     * to the controller's scroll and keep the cursor at 0 with a single item.
     */
    private void moveCursor(int dir) {
        int maxItems = 0;

        switch (state) {
            case 0:                                             // 主菜单
                if (GameResources.inGame) {
                    maxItems = 7;                               // 暂停菜单7项
                } else {
                    maxItems = 5;                               // 主菜单5项
                }
                break;
            case 5:                                             // 帮助菜单（滚动）
                this.controller.scrollList(dir);
                maxItems = 1;
                break;
            case 4:                                             // 关于菜单（滚动）
                this.controller.scrollList(dir);
                maxItems = 1;
                break;
            case 3:                                             // 载入菜单2项
                maxItems = 2;
                break;
            case 2:                                             // 保存菜单2项
                maxItems = 2;
                break;
            default:                                            // 其他状态1项
                maxItems = 1;
                break;
        }

        if (state == -1) {
            cursor = (dir / 2 + cursor + maxItems) % maxItems;
        } else if (state == 8) {                                // 线索菜单（滚动）
            // The clue menu moves clueScroll instead of the cursor, one row per key, within 0 and
            // clueCount - 6.
            if (this.clueScroll > 0 & dir == -1) {              // 向上滚动
                this.clueScroll--;
            }
            if (this.clueScroll < GameResources.clueCount - 6 && dir == 1) {  // 向下滚动
                this.clueScroll++;
            }
        } else {
            // Adding maxItems before the modulo keeps the result non-negative: with 5 items,
            // moving up from 0 gives (0 - 1 + 5) % 5 = 4.
            cursor = (cursor + dir + maxItems) % maxItems;      // 正常移动光标
        }

        // (tick + 8) % 7 equals (tick + 1) % 7 for tick in 0..6, so from 6 it returns to 0.
        tick = (tick + 8) % 7;
    }

    /**
     * 执行当前选中项
     */
    private void confirm() {
        // Acts on the current state and cursor; cursor values must follow the item order paint
        // draws for that state.
        switch (state) {
            case 8:                                             // 线索菜单
                // Closing the clue menu returns to play and clears the game's messages and
                // actions.
                resetState();                                   // 退出菜单
                owner.messages.clearLines();                    // 清空消息
                owner.actions.reset();                          // 刷新动作
                break;
            case -2:                                            // 启动加载中
                // Outside the wait at 25 the key does nothing during startup, so loading cannot be
                // skipped.
                if (loadProgress == 25) {                       // 在提示界面按5
                    loadProgress--;                             // 进入加载流程
                    return;
                }
                break;
            case 0:
                // The pause menu adds resume and save, so the same action sits at different cursor
                // values in the two menus: load is 3 here and 1 in the main menu.
                if (GameResources.inGame) {
                    switch (cursor) {
                        case 0:
                            resetState();
                            return;
                        case 1:
                            startIntro();
                            return;
                        case 2:
                            setState(2);
                            return;
                        case 3:
                            setState(3);
                            return;
                        case 4:
                            showAbout();
                            return;
                        case 5:
                            showHelp();
                            return;
                        case 6:
                            owner.exitGame();
                            return;            // 退出游戏
                    }
                    return;
                }
                switch (cursor) {
                    case 0:
                        startIntro();
                        return;
                    case 1:
                        setState(3);
                        return;
                    case 2:
                        showAbout();
                        return;
                    case 3:
                        showHelp();
                        return;
                    case 4:
                        owner.exitGame();
                        return;            // 退出游戏
                }
                return;
            case 2:                                             // 保存菜单
                switch (cursor) {
                    case 0:
                        // Saving and cancelling both end at the main menu with the cursor at 0.
                        this.saveData.save();                   // 保存游戏
                        setState(0);                            // 返回主菜单
                        return;
                    case 1:
                        setState(0);                            // 返回主菜单
                        return;
                }
                return;
            case 3:                                             // 载入菜单
                switch (cursor) {
                    case 0:
                        // With no save the key does nothing and the load screen stays open.
                        if (this.saveData.hasSave()) {          // 有存档
                            // resetGame runs before load, so values written by load are not
                            // overwritten by the new-game defaults.
                            GameResources.resetGame();          // 重置游戏
                            this.saveData.load();               // 加载存档
                            GameResources.inGame = true;        // 进入游戏
                            setState(-3);                    // 进入场景
                            owner.restartLevel();               // 重新开始关卡
                            MenuScreen.running = false;        // 退出菜单
                            // break rather than return carries on to setState(0) below, so after a
                            // load the state ends at 0 with the cursor at 0 while running is
                            // false.
                            break;
                        }
                        return;
                    case 1:
                        break;
                    default:
                        return;
                }
                setState(0);
                return;
            case 4:                                             // 关于
                controller.clearLines();         // 清空消息
                setState(0);                                // 返回主菜单
                return;
            case 5:                                             // 帮助
                this.controller.clearLines();         // 清空消息
                setState(0);                                // 返回主菜单
                return;
            case 6:                                             // 暂停
                // Resuming leaves state at 6; only running and the cursor change.
                resetState();                                   // 继续游戏
                return;
            case 7:                                             // 剧终
                setState(0);                                    // 返回主菜单
                return;
        }
    }

    /**
     * 开始游戏
     */
    private void startIntro() {
        GameResources.inGame = true;                           // 标记进入游戏
        // Assigns state directly instead of through setState, so the cursor keeps its value;
        // resetGame runs before restartLevel so the level starts from the new-game defaults.
        state = -3;
        GameResources.resetGame();                          // 重置游戏数据
        owner.restartLevel();                               // 重新开始关卡
        running = false;                               // 退出菜单
        this.controller.showMessage(     // 显示开场白
                "10月的伦敦,嗅着空气中新鲜马粪味从制高点上俯瞰，伴随着小贩吆喝，可以瞧见越过街道的马车和熙攘的路人。这又是一个睛朗的日子，在历史的长河中，既平凡又不平凡的一天开始了。",
                128);
    }

    /**
     * Closes the menus and puts the cursor back on the first item, leaving state as it was.
     */
    private static void resetState() {
        running = false;
        cursor = 0;
    }

    /**
     * 显示关于页面
     */
    private void showAbout() {
        this.controller.show(                            // 版权信息文本
                "示例发行商代理发行/n发行商网站: /nhttp://www.publisher.example/n客服电话：010-55501234/n客服E-mail：/n  service@publisher.example/n内容提供商：/n示例内容工作室/n开发：ExampleStudio/网址:www.examplestudio.example",
                128, 9, false);
        setState(4);                                     // 进入关于菜单
    }

    /**
     * 显示帮助页面
     */
    private void showHelp() {
        this.controller.show(						// 帮助文本
                "游戏描述:游戏中您将扮演福尔摩斯侦破爆炸案/n游戏规则:通过线索逐步深入抓到幕后凶手/n操作方法:/n方向键:控制移动/n左软键:返回主选单/n5键:确认键/n7键:线索菜单调出",
                128, 9, false);
        setState(5);                                     // 进入帮助菜单
    }

    /**
     * Every state change made through here also puts the cursor on the first item, so a new screen
     * does not open with the last screen's cursor.
     */
    public final void setState(int newState) {
        state = newState;                                   // 设置新状态
        cursor = 0;                                         // 重置光标位置
    }

    /**
     * 键盘事件处理
     *
     * @param keyCode 按键码
     * @return 总是返回true
     */
    public final boolean handleKey(int keyCode) {
        // The codes are single-bit values; up and down move the cursor or scroll, and 256 and 8192
        // both confirm.
        switch (keyCode) {
            case 2:                                         // 上
                moveCursor(-1);
                break;
            case 64:                                        // 下
                moveCursor(1);
                break;
            case 256:                                       // 确认
                confirm();
                break;
            // Leaving the clue menu closes the menus at state -3 rather than going
            // back to the main menu.
            case 512:                                       // 在线索菜单中返回
                if (state == 8) {
                    running = false;
                    // state is static, so setting it through owner.menuScreen changes the same
                    // value this object reads.
                    owner.menuScreen.setState(-3);
                }
                break;
            case 16384:                                     // 返回主菜单
                // The back key is ignored during startup and in the clue menu, which has its own
                // back key; elsewhere it returns to the main menu and clears the game's messages.
                if (state != 8 && state != -2) {            // 非线索菜单且非启动加载
                    setState(0);                            // 返回主菜单
                    owner.messages.clearLines();            // 清空消息
                }
                break;
            case 8192:                                      // 确认
                confirm();
                break;
        }
        // Returns true for every key, whether or not a case handled it.
        return true;
    }
}
