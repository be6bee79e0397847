/*
 * Runs a step-by-step lab puzzle. start loads the offered item ids and the expected id sequence
 * and shows the panel, and Game calls draw while GameResources.experimentShowing is true. onKey
 * moves a five-row scrolling list and submits the selected item as the next step. Once as many
 * steps are recorded as expected, the answers are compared, a reward or a failure follows, and
 * reset clears the state and hides the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ExperimentPanel {
	/**
	 * Chosen steps are stored as item id + 1, so 0 marks an empty slot; the six slots cap how many
	 * steps can be recorded.
	 */
	int[] answers = new int[6];

	public int count;// 实验材料总个数
	public int step = 0;// 当前实验步骤

	private int[] itemIds;// 实验项目id
	private int[] expected;
	public int selected;

	public int scroll = 0;
	public String title;
	public int rewardClueCount;
	public int rewardStage;

	public Game game;

	public ExperimentPanel(Game game) {
		this.game = game;
	}

	private String[] itemNames = new String[] { "硝酸铁", "火柴", "碘", "刮漆器",
			"硫酸钠", "硫酸", "盐酸", "蒸馏水", "硫酸铁", "白纸", "羊皮纸", "硝酸", "表壳", "镊子", "放大镜",
			"剪刀", "戒指", "绒布", "氯仿", "底片", "氨水", "玻璃棒" };// 实验材料
	private String[] stepTexts = new String[] { "在烧杯中放入硝酸铁", "用火柴点烧本生灯",
			"向烧杯里加碘", "将钟面上的粉末刮进烧杯", "在烧杯中放入硫酸钠", "在烧杯中放入硫酸", "在烧杯中放入盐酸",
			"将蒸馏水倒入烧杯", "在烧杯中放入硫酸铁", "将白纸放入烧杯", "把羊皮纸放在烧杯上方", "在烧杯中放入硝酸",
			"将表壳放入烧杯", "用镊子从烧杯中取出", "用放大镜观察", "用剪刀剪下一角放入烧杯", "将戒指放入烧杯",
			"使用绒布擦拭", "放氯仿于烧杯", "放底片的一角于烧杯", "放氨水于烧杯", "用玻璃棒搅拌" };// 实验步骤

	public final void start(int[] selected, int[] answer, String info,
			int clueCount, int stage) {
		this.itemIds = selected;// 选择的实验项目id
		this.count = itemIds.length;// 实验总个数
		this.title = info;
		this.rewardClueCount = clueCount;
		this.rewardStage = stage;
		this.expected = answer;// 装入正确的实验步骤
		GameResources.experimentShowing = true;// 开始实验,显示实验台
	}

	public final void draw(Graphics g) {
		// Background
		g.setColor(75, 75, 75);// 深灰色背景
		g.fillRect(0, 0, 128, 128);

		g.setColor(255, 255, 255);
		// Shows at most five rows starting at scroll, so row i names itemIds[i + scroll].
		for (int i = 0; i < (count < 5 ? count : 5); i++) {
			g.drawString(this.itemNames[this.itemIds[i + this.scroll]], 22,
					i * 15 + 5, 20);
		}

		// The arrow sits on the selected item's row within the visible window, 15 pixels per row.
		g.drawImage(Game.arrowImage, 5, ((selected - scroll) * 15) + 5, 0);
		if (scroll > 0)
			g.drawImage(MenuScreen.upArrow, 65, 5, 0);
		if ((scroll + 5) < count)
			g.drawImage(MenuScreen.downArrow, 65, 80, 0);
		// Instructions
		g.drawString(new StringBuffer("第").append(step + 1).append("步").toString(),
				10, 95, 0);
		g.drawString(stepTexts[this.itemIds[selected]], 10, 112, 0);
	}

	// 判断当前选项是否正确
	private void recordStep() {
		step++;
		for (int i = 0; i < answers.length; i++) {// 找到为0的位置去赋值
			if (answers[i] == 0) {
				// The +1 keeps item id 0 distinct from an empty slot; checkAnswers subtracts it
				// again.
				this.answers[i] = itemIds[selected] + 1;
				break;
			}
		}
	}

	private void moveCursor(int direction) {
		if ((direction == -1) & selected > 0) {
			// up
			selected--;
			if ((selected - scroll) < 0) {
				scroll--;
			}
		} else if ((direction == 1) & (selected < (count - 1))) {
			// down
			selected++;
			// Example: with 8 items, selected 4 and scroll 0, moving down gives selected 5 and
			// scroll 1, so the rows show items 1 to 5.
			if ((selected - scroll) >= 5) {
				scroll++;
			}
		}
	}

	// 检查实验结果
	private void submitStep() {
		recordStep();// 记录实验步骤

		// Submissions before the step count reaches the expected length are only recorded; the
		// comparison happens once, on the last step.
		if (step == expected.length) {// 实验步长与正确步长相等
			if (this.checkAnswers()) {
				String message = new StringBuffer("实验成功/n").append(this.title)
						.toString();
				game.messages.show(message,
						126,
						3, true);
				// A reward of 0 means none, and the current clue count or story stage is kept.
				if (rewardClueCount != 0) {
					GameResources.clueCount = rewardClueCount;
				}
				if (rewardStage != 0) {
					GameResources.storyStage = rewardStage;
				}
			} else {
				game.messages.show("实验失败",
						126,
						3, true);
				game.actions.reset();
			}
			reset();// 重置
		}
	}

	// 实验对比
	private boolean checkAnswers() {
		int i = 0;
		for (i = 0; i < expected.length; i++) {
			// Stops at the first mismatch, so i reaches the length only when every expected id
			// equals its recorded answer.
			if (this.expected[i] != (this.answers[i] - 1)) {
				break;
			}
		}
		return i == this.expected.length;
	}

	private void reset() {
		// Clear chosen answers.
		for (int i = 0; i < answers.length; i++) {
			this.answers[i] = 0;
		}
		this.expected = null;
		this.step = 0;
		this.selected = 0;
		this.scroll= 0; 
		GameResources.experimentShowing = false;// 停止实验
		// Clearing entryTriggered lets renderBoard call Player.update again.
		GameResources.entryTriggered = false;// 事件结束
	}

	public final boolean onKey(int key) {
		// Stays true, so onKey returns true for every key code.
		boolean state = true;
		switch (key) {
		// up
		case 2:
			moveCursor(-1);
			break;
		// down
		case 64:
			moveCursor(1);
			break;
		// fire
		case 256:
			submitStep();// 设置完毕后开始实验
			break;
		// 8192 submits the same way as fire; 16384 abandons the experiment without any check.
		case 8192:
			submitStep();
			break;
		case 16384:
			this.reset();
			break;
		}
		return state;
	}
}
