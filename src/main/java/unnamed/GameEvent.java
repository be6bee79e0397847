package unnamed;

/**
 * What StoryRunner.dispatch takes: its type picks the story's branch.
 */
public class GameEvent {
	/**
	 * Board sets it from column 4 of the selected entry.
	 */
	public int type;
}
