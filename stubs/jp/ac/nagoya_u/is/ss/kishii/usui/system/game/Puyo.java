/*
 * Stand-in of the Puyo Puyo game system's pair of puyo, not the real one.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Puyo {

	public enum PuyoNumber {
		FIRST, SECOND
	}

	/** Where SECOND stands from FIRST. */
	public enum PuyoDirection {
		UP, RIGHT, DOWN, LEFT
	}

	private final Map<PuyoNumber, PuyoType> types;
	private PuyoDirection direction = PuyoDirection.UP;

	public Puyo(Map<PuyoNumber, PuyoType> types) {
		this.types = types;
	}

	public PuyoType getPuyoType(PuyoNumber number) {
		return types.get(number);
	}

	public PuyoDirection getDirection() {
		return direction;
	}

	public void setDirection(PuyoDirection direction) {
		this.direction = direction;
	}
}
