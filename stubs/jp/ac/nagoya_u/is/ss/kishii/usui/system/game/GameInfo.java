/*
 * Stand-in of the Puyo Puyo game system's game information, not the real one: the boards of one or two players.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

public class GameInfo {

	public enum PlayerNumber {
		ONE, TWO
	}

	public static class PlayerInfo {
		private final Board board;

		PlayerInfo(Board board) {
			this.board = board;
		}
	}

	private final PlayerInfo[] players;

	/** One board for a solo game, two for a versus game, in player order. */
	public GameInfo(Board... boards) {
		players = new PlayerInfo[boards.length];
		for (int i = 0; i < boards.length; i++) {
			players[i] = new PlayerInfo(boards[i]);
		}
	}

	/** null for a player who is not in the game. */
	public PlayerInfo getPlayerInfo(PlayerNumber number) {
		return number.ordinal() < players.length ? players[number.ordinal()] : null;
	}

	public Board getBoard(PlayerInfo playerInfo) {
		return playerInfo.board;
	}
}
