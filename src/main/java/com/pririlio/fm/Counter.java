package com.pririlio.fm;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * Counts, for each cell of a field, the puyo of the group of same-type puyo joined side by side to it.
 */
public class Counter {
	private final Field field;

	public Counter(Field field) {
		this.field = field;
	}

	/**
	 * Indexed [row][column], rows from 0 at the bottom; 0 for an empty cell.
	 */
	public int[][] getConnectedPuyoNum() {
		int[][] count = new int[field.getHeight() + 1][field.getWidth()];
		for (int y = 0; y < count.length; y++) {
			for (int x = 0; x < field.getWidth(); x++) {
				if (count[y][x] == 0 && field.getPuyoType(x, y) != null) {
					List<int[]> group = new ArrayList<int[]>();
					join(x, y, field.getPuyoType(x, y), count, group);
					for (int[] cell : group) {
						count[cell[1]][cell[0]] = group.size();
					}
				}
			}
		}
		return count;
	}

	// Marks the cells of the group with -1 while it is gathered.
	private void join(int x, int y, PuyoType type, int[][] count, List<int[]> group) {
		if (x < 0 || y < 0 || y >= count.length || x >= field.getWidth() || count[y][x] != 0 || field.getPuyoType(x, y) != type) {
			return;
		}
		count[y][x] = -1;
		group.add(new int[] { x, y });
		join(x + 1, y, type, count, group);
		join(x - 1, y, type, count, group);
		join(x, y + 1, type, count, group);
		join(x, y - 1, type, count, group);
	}
}
