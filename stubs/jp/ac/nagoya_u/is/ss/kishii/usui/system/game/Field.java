/*
 * Stand-in of the Puyo Puyo game system's field, not the real one: six columns, rows from 0 at the bottom up to
 * HEIGHT, where groups of four or more same-colour puyo vanish with the ojama touching them.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class Field {
	private static final int WIDTH = 6;
	private static final int HEIGHT = 13;
	private final PuyoType[][] cells = new PuyoType[WIDTH][HEIGHT + 1];

	/** A field from rows written top down, a letter a column: the first letter of a PuyoType, or '.' for none. */
	public Field(String... rows) {
		for (int r = 0; r < rows.length; r++) {
			for (int x = 0; x < WIDTH; x++) {
				for (PuyoType type : PuyoType.values()) {
					if (rows[r].charAt(x) == type.name().charAt(0)) {
						cells[x][rows.length - 1 - r] = type;
					}
				}
			}
		}
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	public PuyoType getPuyoType(int x, int y) {
		return cells[x][y];
	}

	/** The row of the column's highest puyo, -1 when it is empty. */
	public int getTop(int x) {
		int y = HEIGHT;
		while (y >= 0 && cells[x][y] == null) {
			y--;
		}
		return y;
	}

	/** The game is lost once the 12th row of the third column is filled. */
	public boolean isDead() {
		return cells[2][11] != null;
	}

	public boolean isAllClear() {
		return count() == 0;
	}

	int count() {
		int count = 0;
		for (int x = 0; x < WIDTH; x++) {
			count += getTop(x) + 1;
		}
		return count;
	}

	public boolean isEnable(Puyo puyo, int column) {
		int second = column + shift(puyo.getDirection());
		if (Math.min(column, second) < 0 || Math.max(column, second) >= WIDTH) {
			return false;
		}
		int room = column == second ? 2 : 1;
		return getTop(column) + room <= HEIGHT && getTop(second) + room <= HEIGHT;
	}

	/** The field after the pair is placed and every chain has run, or null where the pair does not fit. */
	public Field getNextField(Puyo puyo, int column) {
		if (!isEnable(puyo, column)) {
			return null;
		}
		Field next = new Field();
		for (int x = 0; x < WIDTH; x++) {
			next.cells[x] = cells[x].clone();
		}
		PuyoType first = puyo.getPuyoType(Puyo.PuyoNumber.FIRST);
		PuyoType second = puyo.getPuyoType(Puyo.PuyoNumber.SECOND);
		if (puyo.getDirection() == Puyo.PuyoDirection.DOWN) {
			next.drop(column, second);
			next.drop(column, first);
		} else {
			next.drop(column, first);
			next.drop(column + shift(puyo.getDirection()), second);
		}
		while (next.vanish()) {
			next.fall();
		}
		return next;
	}

	void drop(int x, PuyoType type) {
		cells[x][getTop(x) + 1] = type;
	}

	private static int shift(Puyo.PuyoDirection direction) {
		return direction == Puyo.PuyoDirection.RIGHT ? 1 : direction == Puyo.PuyoDirection.LEFT ? -1 : 0;
	}

	private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	private List<int[]> neighbours(int[] cell) {
		List<int[]> neighbours = new ArrayList<int[]>();
		for (int[] step : STEPS) {
			int x = cell[0] + step[0];
			int y = cell[1] + step[1];
			if (x >= 0 && x < WIDTH && y >= 0 && y <= HEIGHT) {
				neighbours.add(new int[] { x, y });
			}
		}
		return neighbours;
	}

	/** Empties each group of four or more same-colour puyo and the ojama touching it; false when none. */
	private boolean vanish() {
		boolean[][] seen = new boolean[WIDTH][HEIGHT + 1];
		List<int[]> gone = new ArrayList<int[]>();
		for (int x = 0; x < WIDTH; x++) {
			for (int y = 0; y <= HEIGHT; y++) {
				PuyoType type = cells[x][y];
				if (seen[x][y] || type == null || type == PuyoType.OJAMA_PUYO) {
					continue;
				}
				seen[x][y] = true;
				List<int[]> group = new ArrayList<int[]>();
				group.add(new int[] { x, y });
				for (int i = 0; i < group.size(); i++) {
					for (int[] n : neighbours(group.get(i))) {
						if (!seen[n[0]][n[1]] && cells[n[0]][n[1]] == type) {
							seen[n[0]][n[1]] = true;
							group.add(n);
						}
					}
				}
				if (group.size() >= 4) {
					gone.addAll(group);
				}
			}
		}
		for (int[] cell : gone) {
			cells[cell[0]][cell[1]] = null;
		}
		for (int[] cell : gone) {
			for (int[] n : neighbours(cell)) {
				if (cells[n[0]][n[1]] == PuyoType.OJAMA_PUYO) {
					cells[n[0]][n[1]] = null;
				}
			}
		}
		return !gone.isEmpty();
	}

	private void fall() {
		for (PuyoType[] column : cells) {
			int y = 0;
			for (int from = 0; from <= HEIGHT; from++) {
				PuyoType type = column[from];
				column[from] = null;
				if (type != null) {
					column[y++] = type;
				}
			}
		}
	}
}
