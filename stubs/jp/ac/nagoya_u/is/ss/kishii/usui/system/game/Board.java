/*
 * Stand-in of the Puyo Puyo game system's board, not the real one: a player's field, its coming pairs and its
 * pending ojama.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Board {
	Field field;
	final List<Puyo> puyos;
	/** Ojama pending for each coming turn, index 0 this turn. */
	final List<Integer> ojama = new ArrayList<Integer>(Arrays.asList(0, 0, 0));

	public Board(Field field, Puyo current, Puyo next, Puyo nextNext) {
		this.field = field;
		puyos = new ArrayList<Puyo>(Arrays.asList(current, next, nextNext));
	}

	public Field getField() {
		return field;
	}

	public Puyo getCurrentPuyo() {
		return puyos.get(0);
	}

	public Puyo getNextPuyo() {
		return puyos.get(1);
	}

	public Puyo getNextNextPuyo() {
		return puyos.get(2);
	}

	public List<Integer> getNumbersOfOjamaList() {
		return ojama;
	}

	public int getCurrentTurnNumberOfOjama() {
		return ojama.get(0);
	}

	public int getTotalNumberOfOjama() {
		int total = 0;
		for (int number : ojama) {
			total += number;
		}
		return total;
	}
}
