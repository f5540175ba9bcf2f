/*
 * Stand-in of the Puyo Puyo game system's action, not the real one: the pair's direction and FIRST's column.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

public class Action {
	private final Puyo.PuyoDirection direction;
	private final int column;

	public Action(Puyo.PuyoDirection direction, int column) {
		this.direction = direction;
		this.column = column;
	}

	public Puyo.PuyoDirection getDirection() {
		return direction;
	}

	public int getColmNumber() {
		return column;
	}
}
