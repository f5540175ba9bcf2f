/*
 * Stand-in of the Puyo Puyo game system's player base class, not the real one.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

public abstract class AbstractPlayer {
	final String name;
	private GameInfo gameInfo;
	private GameInfo.PlayerNumber number;

	public AbstractPlayer(String name) {
		this.name = name;
	}

	/** Seats the player in a game; the game calls it before initialize. */
	public void setGameInfo(GameInfo gameInfo, GameInfo.PlayerNumber number) {
		this.gameInfo = gameInfo;
		this.number = number;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public GameInfo.PlayerInfo getMyPlayerInfo() {
		return gameInfo.getPlayerInfo(number);
	}

	public Board getMyBoard() {
		return gameInfo.getBoard(getMyPlayerInfo());
	}

	public Board getEnemyBoard() {
		GameInfo.PlayerNumber enemy = number == GameInfo.PlayerNumber.ONE ? GameInfo.PlayerNumber.TWO : GameInfo.PlayerNumber.ONE;
		return gameInfo.getBoard(gameInfo.getPlayerInfo(enemy));
	}

	public abstract Action doMyTurn();

	public abstract void initialize();

	public abstract void inputResult();
}
