/*
 * Tests FukuMatsu by seating it as player ONE of a GameInfo built from hand-drawn fields, calling
 * doMyTurn and applying the returned action with Field.getNextField. Each board's coming pairs are
 * fixed, with red-red first, so a test chooses only the field and the pending ojama. Results are
 * checked with Counter, with the player's own countClear, or against the action itself.
 */
package com.pririlio.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class FukuMatsuTest {

	// A red pair dropped upright into column 1 clears 13: two red columns of three and the five ojama touching them.
	private static final Field CLEARABLE = new Field("O.O...", "R.RO..", "R.RO..", "R.RO.Y");

	private static Puyo pair(PuyoType first, PuyoType second) {
		Map<Puyo.PuyoNumber, PuyoType> map = new HashMap<Puyo.PuyoNumber, PuyoType>();
		map.put(Puyo.PuyoNumber.FIRST, first);
		map.put(Puyo.PuyoNumber.SECOND, second);
		return new Puyo(map);
	}

	/**
	 * The current pair is always red-red, which the CLEARABLE tests rely on to join the red
	 * columns.
	 */
	private static Board board(Field field) {
		return new Board(field, pair(PuyoType.RED_PUYO, PuyoType.RED_PUYO), pair(PuyoType.GREEN_PUYO, PuyoType.BLUE_PUYO),
				pair(PuyoType.YELLOW_PUYO, PuyoType.GREEN_PUYO));
	}

	/** Player ONE of a game of these boards, initialized as the game does. */
	private static FukuMatsu player(Board... boards) {
		// setGameInfo must come before initialize, the same order PuyoPuyo.puyoPuyo uses.
		FukuMatsu player = new FukuMatsu();
		player.setGameInfo(new GameInfo(boards), GameInfo.PlayerNumber.ONE);
		player.initialize();
		return player;
	}

	/** The board's field after its current pair is placed as the action says. */
	private static Field placed(Board board, Action action) {
		// This sets the direction on the board's own current pair, so the pair keeps the action's
		// direction after the call; getNextField gives null when the pair does not fit.
		board.getCurrentPuyo().setDirection(action.getDirection());
		return board.getField().getNextField(board.getCurrentPuyo(), action.getColmNumber());
	}

	@Test
	public void soloGamePlaysToItsEnd() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		try {
			FukuMatsu.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// The game's result is always the last printed line: either the turn limit or a loss.
		String[] lines = out.toString().split("\n");
		assertTrue(lines[lines.length - 1], lines[lines.length - 1].matches("Turn limit 100 reached|.* lost at turn \\d+"));
	}

	@Test
	public void normalTurnJoinsThePairToItsColour() {
		// One row puts a single red at row 0, column 5.
		Board board = board(new Field(".....R"));
		Field next = placed(board, player(board).doMyTurn());
		// A group size of 3 at that cell means both reds of the pair joined it; three is too few
		// to vanish.
		assertEquals(3, new Counter(next).getConnectedPuyoNum()[0][5]);
	}

	@Test
	public void emergencyTurnSearchesOnTheFieldItPlacesOn() {
		// 57 ojama; column 0 has room for one upright pair only.
		String[] rows = new String[12];
		// Rows 0 to 8 are full (54 ojama), and column 0 is filled up to row 11 (3 more).
		Arrays.fill(rows, "OOOOOO");
		Arrays.fill(rows, 0, 3, "O.....");
		Board board = board(new Field(rows));
		assertNotNull(placed(board, player(board).doMyTurn()));
	}

	@Test
	public void ojamaComingTakesTheBiggestClear() {
		Board board = board(CLEARABLE);
		// Index 0 is the ojama due this turn, so 3 land after this placement.
		board.getNumbersOfOjamaList().set(0, 3);
		FukuMatsu player = player(board);
		assertEquals(13, player.countClear(board.getField(), placed(board, player.doMyTurn())));
	}

	@Test
	public void versusTurnTakesAChanceTheEnemyCannotMatch() {
		// The enemy cannot clear and its column 0 is full; ours has room.
		String[] rows = new String[14];
		// Fourteen rows fill the enemy's column 0 up to row 13, the top row, so no pair fits
		// there.
		Arrays.fill(rows, "O.....");
		Board board = board(CLEARABLE);
		// The second board becomes player TWO's, which is ONE's enemy board.
		FukuMatsu player = player(board, board(new Field(rows)));
		assertEquals(13, player.countClear(board.getField(), placed(board, player.doMyTurn())));
	}

	@Test
	public void fallbackDropsUprightInTheLowestColumnWhenEveryPlacementDies() {
		String[] rows = new String[14];
		Arrays.fill(rows, "OOOOOO");
		// Only column 2 has room (top at row 10). An upright pair there reaches row 11, which
		// makes isDead true, and a sideways pair does not fit because the columns beside it are
		// full.
		Arrays.fill(rows, 0, 3, "OO.OOO");
		Action action = player(board(new Field(rows))).doMyTurn();
		assertEquals(Puyo.PuyoDirection.DOWN, action.getDirection());
		assertEquals(2, action.getColmNumber());
	}
}
