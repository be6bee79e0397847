/*
 * Runs the game's story one step per call: dispatch picks a branch from the stored event's type
 * and the current GameResources.clueCount, and advance shows one line of the chosen dialogue each
 * time. The event passed to the first dispatch is kept until reset runs, so later calls keep
 * playing that same dialogue whatever event they pass. Once a dialogue is finished, advance may
 * raise clueCount, set a new story stage and rebuild the board, which sends later dispatches to
 * different branches. Some branches instead open places, start an experiment or open the travel
 * map.
 */
package unnamed;

public final class StoryRunner {
  private MessageBox display;
  private Game     context;
  /**
   * Position of the next line to show in the running dialogue; 0 means none is running, since each
   * shown line moves it to 1 or more and only reset puts it back to 0.
   */
  private int      index = 0;
  /**
   * Event stored by the first dispatch of a dialogue; null between dialogues, and only reset
   * clears it.
   */
  private GameEvent    event;
  
  public  StoryRunner(MessageBox display, Game context) {
    this.display = display;
    this.context = context;
    event = null;
  }
  
  /**
   * Runs one step for the stored event. Example: with type 6 and clueCount 4, dialogue 0 plays one
   * line per call; the call after its last line sets clueCount to 5 and stage 1, then resets, so
   * the next type 6 event falls to the default dialogue 4.
   */
  public final void dispatch(GameEvent event) {
    // While a dialogue is running the argument is ignored, so a different event cannot switch
    // scripts partway through.
    if (this.event == null) this.event = event;
    switch (this.event.type) {
      case 1:
      // Within each type the clue count chooses the dialogue; matched counts move the story on,
      // while the defaults pass 0 for both next values, which leaves clueCount and stage as they
      // are.
      switch (GameResources.clueCount) {
        // After advance() returns, index is 0 only if the dialogue just finished and reset() ran,
        // because a shown line leaves index at 1 or more. So setPlacesOpen runs once, after the last
        // line.
        case 0: {advance(0, 1, 0); if (index == 0) setPlacesOpen(2); break;}
        case 3: {advance(1, 4, 0); break;}
        case 26: {advance(6, 27, 0); break;}
        case 38: {advance(7, 39, 14); break;}
        case 50: {advance(8, 0, 0); break;}
        case 63: {advance(11, 64, 0); break;}
        case 68: {advance(12, 69, 0); break;}
        default: {advance(3, 0, 0); break;}
      } break;
      case 2:
      switch (GameResources.clueCount) {
        // Runs only once the dialogue has ended and index is back to 0; by then advance has
        // already set clueCount to 2, and the travel map and a closing message are shown.
        case 1: {advance(0, 2, 0); if (index == 0) {context.travelMap.show(3, 3, 0); display.showMessage("突然“轰隆隆！”随着巨大的爆炸声，巨大的气浪冲开门扇，将福尔摩斯掀翻。这就是“戴格尼斯俱乐部爆炸案”的发生经过。在这次事件中福尔摩斯的哥哥迈克罗夫特受重伤被送进医院。", 128); reset();} break;}
        case 8: {advance(2, 9, 3); break;}
        case 15: {advance(12, 16, 0); break;}
        default: {advance(1, 0, 0); break;}
      } break;
      case 3:
         // The three tests split at 12: below it a fixed reply, at exactly 12 the step to count 13
         // and stage 5, above it dialogue 24.
         if (GameResources.clueCount > 12) advance(24, 0, 0);
	else if (GameResources.clueCount == 12) advance(9, 13, 5);
	else if (GameResources.clueCount < 12 ) advance(5, 0, 0); break;
      case 4:
      switch (GameResources.clueCount) {
        case 13: {advance(10, 14, 6); break;}
        case 27: {advance(13, 28, 0); break;}
        // Same once-only check as in the first type: place 7 opens only after the dialogue ends,
        // when clueCount has become 31.
        case 30: {advance(15, 31, 9); if (index == 0) setPlacesOpen(7); break;}
        case 35: {advance(16, 36, 0); break;}
        case 37: {advance(18, 38, 0); break;}
        case 49: {advance(19, 50, 23); break;}
        case 57: {advance(20, 58, 0); break;}
        case 59: {advance(23, 60, 27); break;}
        case 70: {advance(26, 71, 30); break;}
        // Unmatched counts show nothing; reset clears the stored event so the next dispatch may
        // store a new one.
        default: reset();
      } break;
      case 5:
      switch (GameResources.clueCount) {
        case 2: {advance(6, 3, 0); if (index == 0) setPlacesOpen(3); break;}
        case 11: {advance(7, 12, 0); break;}
        case 28: {advance(14, 29, 0); break;}
        default: {advance(8, 0, 0); break;}
      } break;
      case 6:
      switch (GameResources.clueCount) {
        case 4: {advance(0, 5, 1); break;}
        case 17: {advance(7, 18, 0); if (index == 0) setPlacesOpen(4); break;}
        default: {advance(4, 0, 0); break;}
      } break;
      case 7:
      switch (GameResources.clueCount) {
        case 5: {advance(1, 6, 2); break;}
        case 29: {advance(9, 30, 0); break;}
        default: {advance(5, 0, 0); break;}
      } break;
      case 8:
      switch (GameResources.clueCount) {
        case 31: {advance(0, 32, 0); break;}
        case 32: {advance(3, 33, 10); break;}
        default: {advance(1, 0, 0); break;}
      } break;
      case 9:
      switch (GameResources.clueCount) {
        case 69: {advance(3, 70, 0); break;}
        default: {advance(4, 0, 0); break;}
      } break;
      case 10:
      switch (GameResources.clueCount) {
        case 58: {advance(21, 59, 0); break;}
        default: {advance(22, 0, 0); break;}
      } break;
      case 11:
      switch (GameResources.clueCount) {
        case 47: {advance(5, 48, 0); break;}
        default: {advance(8, 0, 0); break;}
      } break;
      case 12:
      switch (GameResources.clueCount) {
        case 23: {advance(0, 24, 0); break;}
        // Count 42 is the only branch of this type that sets a stage, and it opens place 9 after
        // its dialogue.
        case 42: {advance(0, 43, 19); if (index == 0) setPlacesOpen(9); break;}
        case 56: {advance(7, 57, 0); break;}
        case 74: {advance(1, 75, 0); break;}
        default: reset();
      } break;
      case 13:
      switch (GameResources.clueCount) {
        case 25: {advance(0, 26, 0); break;}
        case 64: {advance(3, 65, 0); break;}
        default: {advance(1, 0, 0); break;}
      } break;
      case 14:
      switch (GameResources.clueCount) {
        case 65: {advance(2, 66, 0); break;}
        case 67: {advance(5, 68, 0); break;}
        default: {advance(3, 0, 0); break;}
      } break;
      case 15:
      switch (GameResources.clueCount) {
        case 44: {advance(2, 45, 21); break;}
        default: {advance(1, 0, 0); break;}
      } break;
      case 16:
      switch (GameResources.clueCount) {
        case 6: {advance(2, 7, 0); break;}
        case 7: {advance(3, 8, 0); break;}
        case 16: {advance(6, 17, 0); break;}
        case 24: {advance(8, 25, 0); if (index == 0) setPlacesOpen(6); break;}
        default: reset();
      } break;
      case 17:
      switch (GameResources.clueCount) {
        case 53: {advance(0, 54, 0); break;}
        // Both branches play dialogue 0; only count 53 moves the count on, to 54.
        default: {advance(0, 0, 0); break;}
      } break;
      case 18:
      switch (GameResources.clueCount) {
        case 60: {advance(3, 61, 28); break;}
        default: {reset();}
      } break;
      // Opens the travel map; no dialogue is shown.
      case 20: GameResources.travelMapShowing = true; reset(); break;
      case 21:
      switch (GameResources.clueCount) {
        case 9: {advance(3, 10, 4); break;}
      default: {reset();}
      } break;
      case 22:
      switch (GameResources.clueCount) {
        // Experiments replace dialogue here; in each branch the number after the text is one above
        // the matched clue count, as with advance's next count, and the last number is 0 except at
        // count 34, which passes 12. No reset runs in these branches, so the stored event stays
        // set.
        case 10: {context.experiment.start(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, new int[]{4, 3, 7, 1},"果然不是事故,我的实验证明我从戴格尼斯带回的残余物是爆炸性硝酸盐,有人想杀死我的哥哥，爆炸不是偶然，是一枚炸弹引起的", 11, 0); break;}
        case 20: {context.experiment.start(new int[]{0, 1, 2, 4, 5, 6, 7, 8, 9}, new int[]{7, 1, 9},"白纸上显出了几个字先前隐藏的字“见圣经”。", 21, 0); break;}
        case 22: {context.experiment.start(new int[]{0, 1, 2, 4, 5, 6, 7, 8, 10}, new int[]{7, 2, 1, 10},"羊皮纸上的字显现出来。原来案情涉及国防部的一个重要炸药配方文件的丢失。这分文件如果落在敌人手里，会产生灾难性后果。但几天后秘方又莫名其妙的回到了办公室中，负责此项研究的斯维布瑞奇也禁止大家再调查此事。可疑的人有三个:斯维布瑞奇,普莱特,洛顿。", 23, 0); break;}
        case 34: {context.experiment.start(new int[]{0, 1, 2, 4, 5, 6, 7, 8, 11, 12, 13, 14}, new int[]{11, 6, 12, 13, 14},"王水去除镀金的效果好极了。刻纹出现了，上面写着：为纪念你成年，2.6.74。如果我们的受害者是剑桥人，他很可能是74年入学。", 35, 12); break;}
        case 46: {context.experiment.start(new int[]{0, 1, 2, 4, 5, 6, 7, 8, 9, 11, 15}, new int[]{8,7,15,0},"硝酸铁使溶液变成普鲁士蓝，这种颜色表明污点是由含氢化钾的溶液造成的。这种溶液是一种定影液。它说明配方文件被送回之前，已经被人用照相的方法复制过了", 47, 0); break;}
        case 55: {context.experiment.start(new int[]{0, 1, 2, 4, 5, 6, 7, 8, 11, 13, 14, 16, 17}, new int[]{8,1,16,13,17,14},"根据戒指上的文字，看来它是属于洛顿的", 56, 0); break;}
        case 62: {context.experiment.start(new int[]{0, 1, 2, 4, 5, 6, 7, 8, 11, 13, 14, 15, 18, 19, 20, 21}, new int[]{15,19,20,18,21},"通过分析，得到一种特殊的溴化物,估计是定影液的一种，但属于极少的人用", 63, 0); break;}
        // Any other count plays dialogue 13 without changing clueCount or stage.
        default: advance(13, 0, 0);
      } break;
      case 23:
      switch (GameResources.clueCount) {
        case 14: {advance(11, 15, 7); break;}
        default: {reset();};
      } break;
      case 24:
      switch (GameResources.clueCount) {
        case 18: {advance(0, 19, 8); break;}
        default: {reset();};
      } break;
      case 25:
      switch (GameResources.clueCount) {
        case 19: {advance(1, 20, 0); break;}
        default: {reset();};
      } break;
      case 26:
      switch (GameResources.clueCount) {
        case 21: {advance(2, 22, 0); if (index == 0) setPlacesOpen(5); break;}
        default: {reset();};
      } break;
      case 27:
      switch (GameResources.clueCount) {
        case 33: {advance(2, 34, 11); break;}
        default: {reset();};
      } break;
      case 28:
      switch (GameResources.clueCount) {
        case 36: {advance(17, 37, 13); break;}
        default: {reset();};
      } break;
      case 29: System.out.println(GameResources.clueCount);
      switch (GameResources.clueCount) {
        // Types 29 and 30 share dialogues 2 and 3 for counts 39 and 40, but at 39 type 29 sets
        // stage 15 while type 30 sets stage 16; at 40 both set stage 17. Only type 29 handles
        // count 43.
        case 39: {advance(2, 40, 15); break;}
        case 40: {advance(3, 41, 17); break;}
        case 43: {advance(0, 44, 20); break;}
        default: {reset();};
      } break;
      case 30:
      switch (GameResources.clueCount) {
        case 39: {advance(2, 40, 16); break;}
        case 40: {advance(3, 41, 17); break;}
        default: {reset();};
      } break;
      case 31:
      switch (GameResources.clueCount) {
        case 41: {advance(4, 42, 18); if (index == 0) setPlacesOpen(8); break;}
        default: {reset();};
      } break;
      case 32:
      switch (GameResources.clueCount) {
        case 45: {advance(2, 46, 0); break;}
        default: {reset();};
      } break;
      case 33:
      switch (GameResources.clueCount) {
        case 48: {advance(6, 49, 23); break;}
        default: {reset();};
      } break;
      case 34:
      switch (GameResources.clueCount) {
        case 50: {advance(1, 51, 0); break;}
        case 52: {advance(2, 53, 25); if (index == 0) setPlacesOpen(10); break;}
        default: {reset();};
      } break;
      case 35:
      switch (GameResources.clueCount) {
        case 51: {advance(9, 52, 0); break;}
        // Unlike most later types, an unmatched count here replays dialogue 10 instead of
        // resetting.
        default: {advance(10, 0, 0);};
      } break;
      case 36:
      switch (GameResources.clueCount) {
        case 54: {advance(1, 55, 26); break;}
        default: {reset();};
      } break;
      case 37:
      switch (GameResources.clueCount) {
        case 61: {advance(4, 62, 29); break;}
        default: {reset();};
      } break;
      case 38:
      switch (GameResources.clueCount) {
        case 66: {advance(4, 67, 0); break;}
        default: {reset();};
      } break;
      case 39:
      switch (GameResources.clueCount) {
        case 71: {advance(5, 72, 31); if (index == 0) setPlacesOpen(11); break;}
        default: {reset();};
      } break;
      case 40:
      switch (GameResources.clueCount) {
        case 72: {advance(0, 73, 0); break;}
        default: {reset();};
      } break;
      case 41:
      switch (GameResources.clueCount) {
        case 73: {advance(3, 74, 32); break;}
        // The last type replays dialogue 2 for any count other than 73.
        default: advance(2, 0, 0);
      }
    }
  }
  
  // Shows the next line of the dialogue; after its last line applies the next clue count and stage, then resets.
  private void advance(int dialogue, int nextClueCount, int nextStage) {
    // Speaker names come from LevelData.characterNames, using the id stored in
    // DialogueScript.speakerIds at the same line position.
    if (index < DialogueScript.dialogueLines[dialogue].length) display.show(LevelData.characterNames[DialogueScript.speakerIds[dialogue][index]]+": "+DialogueScript.dialogueLines[dialogue][index], 128, 3, true);
    // This check also holds on the first call when the dialogue has no lines, so the clue count
    // and stage are applied at once.
    if (index == DialogueScript.dialogueLines[dialogue].length){
      if (nextClueCount > 0) GameResources.clueCount = nextClueCount;
      // Board setup comes after setStoryStage, so it sees the new stage and the stageChanged flag.
      if (nextStage > 0) {setStoryStage(nextStage); Game.setupBoard(0, 0);}
      // Resetting also drops the stored event, so the next dispatch reads the new clueCount
      // together with whatever event it receives.
      reset();
    } else index++;
  }
  
  /**
   * Sets the stage and raises the stageChanged flag together.
   */
  private static void setStoryStage(int id) {
    GameResources.storyStage = id;
    GameResources.stageChanged = true;
  }

  /**
   * Ends any running dialogue so the next dispatch starts at line 0 and may store a new event. It
   * also clears entryTriggered.
   */
  public  void  reset() {
    // Cleared on every reset, including the one after each finished dialogue.
    GameResources.entryTriggered = false;
    index = 0;
    if (event != null) {
      event = null;
    }
  }
  
  /**
   * The id given here is stored as GameResources.placesOpen.
   */
  private static void setPlacesOpen(int id) {GameResources.placesOpen = id;}
}
