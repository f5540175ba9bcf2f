/*
 * Stand-in of the Puyo Puyo game system's game loop, not the real one: a solo or versus game of random pairs that
 * ends when a player loses or after TURN_LIMIT turns.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class PuyoPuyo {
	private static final int TURN_LIMIT = 100;
	private final Random random = new Random();
	private final AbstractPlayer[] players;
	private final Board[] boards;

	public PuyoPuyo(AbstractPlayer player) {
		this(new AbstractPlayer[] { player });
	}

	public PuyoPuyo(AbstractPlayer one, AbstractPlayer two) {
		this(new AbstractPlayer[] { one, two });
	}

	private PuyoPuyo(AbstractPlayer[] players) {
		this.players = players;
		boards = new Board[players.length];
		for (int i = 0; i < players.length; i++) {
			boards[i] = new Board(new Field(), createPuyo(), createPuyo(), createPuyo());
		}
		GameInfo gameInfo = new GameInfo(boards);
		for (int i = 0; i < players.length; i++) {
			players[i].setGameInfo(gameInfo, GameInfo.PlayerNumber.values()[i]);
		}
	}

	private Puyo createPuyo() {
		Map<Puyo.PuyoNumber, PuyoType> types = new HashMap<Puyo.PuyoNumber, PuyoType>();
		for (Puyo.PuyoNumber number : Puyo.PuyoNumber.values()) {
			types.put(number, PuyoType.values()[random.nextInt(4)]);
		}
		return new Puyo(types);
	}

	public void puyoPuyo() {
		for (AbstractPlayer player : players) {
			player.initialize();
		}
		for (int turn = 1; turn <= TURN_LIMIT; turn++) {
			for (int i = 0; i < players.length; i++) {
				if (!play(i)) {
					System.out.println("Player " + GameInfo.PlayerNumber.values()[i] + " (" + players[i].name + ") lost at turn " + turn);
					return;
				}
			}
			for (Board board : boards) {
				board.ojama.remove(0);
				board.ojama.add(0);
			}
		}
		System.out.println("Turn limit " + TURN_LIMIT + " reached");
	}

	/** One player's turn; false when its action cannot be placed or its field ends dead. */
	private boolean play(int i) {
		Board board = boards[i];
		Action action = players[i].doMyTurn();
		Puyo puyo = board.getCurrentPuyo();
		if (action == null) {
			return false;
		}
		puyo.setDirection(action.getDirection());
		Field field = board.field.getNextField(puyo, action.getColmNumber());
		if (field == null) {
			return false;
		}
		int cleared = board.field.count() + 2 - field.count();
		if (players.length > 1) {
			Board enemy = boards[1 - i];
			enemy.ojama.set(1, enemy.ojama.get(1) + cleared / 2);
		}
		for (int n = 0; n < board.getCurrentTurnNumberOfOjama(); n++) {
			if (field.getTop(n % field.getWidth()) < field.getHeight()) {
				field.drop(n % field.getWidth(), PuyoType.OJAMA_PUYO);
			}
		}
		board.ojama.set(0, 0);
		board.field = field;
		board.puyos.remove(0);
		board.puyos.add(createPuyo());
		players[i].inputResult();
		return !field.isDead();
	}
}
