/*
 * A Puyo Puyo player that picks each placement by brute-force search over the current, next and
 * next-next pairs. Every turn doMyTurn first calls preset, which reloads the board, field and
 * pairs into shared fields and recomputes the ojama and emergency state; no search may run before
 * it. Incoming ojama or a large available clear switch it to clear mode, a crowded field to
 * dangerAction, and otherwise a weighted three-ply getScore search runs. Search loops change the
 * direction of the shared pair objects as they go. Cleared puyo are counted from column heights
 * before and after each placement.
 */
package com.pririlio.fm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class FukuMatsu extends AbstractPlayer {

	/**
	 * Rows 0 to 12 are summed by getScore; the emergency bound in isEmergency also uses this
	 * value.
	 */
	private static final int deadHeight = 14 - 1;
	private static final int height = 15;
	private static final int width = 6;
	/**
	 * Clear-size thresholds: getScore penalises clears of 15 or fewer, doMyTurn's chance mode
	 * needs more than 11, and dangerAction's first ply needs more than 7.
	 */
	private static final int normal = 15;
	private static final int chance = 13 -2;
	private static final int danger = 9 -2;

	/**
	 * Per-ply weights for the normal search, 10, 8 and 6, so an equal score found sooner ranks
	 * higher.
	 */
	private final double w1 = 2.0 * 5;
	private final double w2 = 8.0;
	private final double w3 = 6.0;

	Field field;
	Field eField;
	Puyo puyo;
	Puyo next;
	Puyo nextNext;
	Puyo ePuyo;
	Puyo eNext;
	Puyo eNextNext;
	Board board;
	Board eBoard;

	int sum;
	int sum1;
	int sum2;
	int sum3;

	int currentOjama;
	boolean emergency;
	boolean isChance;

	int maxClear1;
	int maxClear2;
	int maxClear3;

	/**
	 * Holds 100 until preset reads an enemy board, so in solo play chance mode needs a one-ply
	 * clear above 100.
	 */
	int eMaxClear[] = { 100, 100, 100 };
	int eMaxClear1;
	int eMaxClear2;
	int eMaxClear3;

	long startTime;

	private int doClear;
	private List<Integer> ojamaList;

	/**
	 * Solo mode; initialize clears it when a second player exists, and only then does preset read
	 * the enemy board.
	 */
	boolean isTokoPuyo = true;

	public FukuMatsu(String playerName) {
		super(playerName);
	}

	public FukuMatsu() {
		super("ふくたろう");
	}

	/**
	 * Returns the index of the first positive entry in the ojama list, or Integer.MAX_VALUE when
	 * none is positive; dangerAction takes it as its lookahead depth.
	 */
	public int getFirstOjamaTurn() { 
		for (int i = 0; i < ojamaList.size(); i++) {
			if (ojamaList.get(i) > 0) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Fires on more than 15 pending ojama, more than 52 puyo, or more than three columns topped
	 * above row 10.
	 */
	boolean isEmergency(Field field) {
		boolean emergency = false;
		int count= 0;
		int totalPuyoNum = getPuyoNum(field);
		for (int i = 0; i < width; i++) {
			int top = field.getTop(i);
			if (top > 10) {
				count++;
			}
		}


		// deadHeight * width * 2 is 156, so this fires with more than 52 puyo on the field, more
		// than 15 pending ojama, or more than three columns topped above 10.
		if (getMyBoard().getTotalNumberOfOjama() > 15 || totalPuyoNum * 3 > deadHeight * width * 2 || count > 3) { // emergency
			emergency = true;
		}

		return emergency;
	}

	/**
	 * Looks ahead 1 ply when n is 0, 2 plies when n is 1 and 3 plies otherwise, and returns the
	 * first placement of the line with the largest single-placement clear.
	 */
	Action dangerAction(int n) {
		Action action = null;
		int clear = 0;
		int maxClear = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				if (isEnable(puyo, i)) {
					Field nextField = field.getNextField(puyo, i);
					clear = countClear(field, nextField);
					// Only the first ply must clear more than danger (7) to be chosen; clears
					// found at deeper plies need only beat the best so far.
					if (clear > maxClear && clear > danger) {
						action = new Action(dir, i);
						maxClear = clear;
					}
					// n に応じて先読みする手数を決める
					if (n == 0) {
						continue;
					}
					for (int j = 0; j < width; j++) {
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							next.setDirection(dir2);
							if (isEnable(next, j, nextField)) {
								Field nextNextField = nextField.getNextField(next, j);
								clear = countClear(nextField, nextNextField);

								if (clear > maxClear) {
									action = new Action(dir, i);
									maxClear = clear;
								}
								if (n == 1) {
									continue;
								}
								for (int k = 0; k < width; k++) {
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										nextNext.setDirection(dir3);
										if (isEnable(nextNext, k, nextNextField)) {
											Field lastField = nextNextField.getNextField(nextNext, k);
											clear = countClear(nextNextField, lastField);
											if (clear > maxClear) {
												action = new Action(dir, i);
												maxClear = clear;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// With no qualifying clear anywhere, the one-ply greedy default is used instead.
		if (action == null)
			return getDefaultAction();
		else
			return action;
	}

	/**
	 * One-ply form of dangerAction: the best immediate clear that removes more than 7 puyo.
	 */
	Action clearAction() {
		return dangerAction(0);
	}

	/**
	 * Modes are tried in order: clear mode, then emergency, then the full weighted search; each
	 * mode returns its own action.
	 */
	public Action doMyTurn() {
		Action action = null;
		startTime = System.currentTimeMillis();
		preset();

		// Chance needs a one-ply clear above 11 that beats the enemy's best three-ply clear.
		if (maxClear1 > eMaxClear[2] && maxClear1 > chance) {
			isChance = true;
		}

		if (currentOjama > 2 || isChance) {
			System.out.println("----------------------");
			printField(field);
			System.out.println("----------------------");
			if (this.isChance) {
				System.out.println("Clear!! chance == " + isChance);
			} else {
				System.out.println("OJAMA coming: " + currentOjama);
			}
			action = clearAction();
			showClearNum(action);
			long pre = System.currentTimeMillis();
			System.out.println("time: " + (pre - startTime) + "ms");
			startTime = pre;
			return action;
		}
		if (emergency) {
			// Ojama arriving sooner gives a shallower search: index 0 means one ply, index 1 two,
			// anything later three.
			int n = getFirstOjamaTurn();
			System.out.println("----------------------");
			printField(field);
			System.out.println("----------------------");
			System.out.println("emergency!!!");
			action = dangerAction(n);
			showClearNum(action);
			long pre = System.currentTimeMillis();
			System.out.println("time: " + (pre - startTime) + "ms");
			startTime = pre;
			return action;
		}

		double ave = 0.0;
		double score = 0.0;
		// Starting at zero means only positive scores can select a move; if none is positive the
		// default action is taken.
		double maxScore = 0.0;
		int n = 0;

		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				if (isEnable(puyo, i)) {
					Field nextField = field.getNextField(puyo, i);
					int clear1 = countClear(field,nextField);

					score = w1 * getScore(nextField,clear1);
					if (score > maxScore) {
						action = new Action(dir, i);
						maxScore = score;
					}
					// Running mean over every scored placement at all plies; for scores 10 then 20
					// it gives (0·0+10)/1=10, then (10·1+20)/2=15.
					ave = (ave * n + score)/(n+1);
					n++;
					for (int j = 0; j < width; j++) {
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							next.setDirection(dir2);
							if (isEnable(next, j,nextField)) {
								Field nextNextField = nextField.getNextField(next, j);
								int clear2 = countClear(nextField,nextNextField);

								score = w2 * getScore(nextNextField,clear2);
								if (score > maxScore) {
									action = new Action(dir, i);
									maxScore = score;
								}
								ave = (ave * n + score)/(n+1);
								n++;
								for (int k = 0; k < width; k++) {
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										nextNext.setDirection(dir3);
										if (isEnable(nextNext, k,nextNextField)) {
											Field lastField = nextNextField.getNextField(nextNext, k);
											int clear3 = countClear(nextNextField,lastField);

											score = w3 * getScore(lastField, clear3);
											if (score > maxScore) {
												action = new Action(dir, i);
												maxScore = score;
											}
											ave = (ave * n + score)/(n+1);
											n++;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		if (action == null) {
			System.out.println("Default");
			action = getDefaultAction();
		}
		System.out.println("----------------------");
		printField(field);
		System.out.printf("%d-%s(%d)\n", action.getColmNumber(), action.getDirection(), (int)maxScore);
		System.out.println("----------------------");
		showClearNum(action);
		System.out.println("average: " + ave);
		System.out.println("max score: " + maxScore);
		long pre = System.currentTimeMillis();
		System.out.println("time: " + (pre - startTime) + "ms");
		startTime = pre;
		return action;
	}

	/**
	 * Prints how many puyo the chosen first placement clears on the current field, setting the
	 * current pair's direction to match the action.
	 */
	void showClearNum(Action action) {
		if (action == null) {
			return;
		}
		Puyo puyo = board.getCurrentPuyo();
		puyo.setDirection(action.getDirection());
		Field nextField = field.getNextField(puyo, action.getColmNumber());
		int doClear = countClear(field, nextField);
		System.out.println("do clear: " + doClear);
	}

	/**
	 * Must run at the start of each turn: every search reads the board, field and pairs it stores,
	 * and it resets the chance flag.
	 */
	void preset() {
		board = getMyBoard();
		field = board.getField();
		puyo = board.getCurrentPuyo();
		next = board.getNextPuyo();
		nextNext = board.getNextNextPuyo();
		
		if (!isTokoPuyo) {
			eBoard = getEnemyBoard();
			eField = eBoard.getField();
			ePuyo = eBoard.getCurrentPuyo();
			eNext = eBoard.getNextPuyo();
			eNextNext = eBoard.getNextNextPuyo();
			eMaxClear = getMaxClear(eField, ePuyo, eNext, eNextNext);
		}
		
		currentOjama = board.getCurrentTurnNumberOfOjama();
		sum = getPuyoNum(field);
		ojamaList = board.getNumbersOfOjamaList();
		emergency = isEmergency(field);
		// Depth 0 searches only the current pair, so index 0 is the best clear this placement can
		// make.
		maxClear1 = getMaxClear(field, puyo, next, nextNext,0)[0];
		doClear = 0;
		this.isChance = false;
	}

	public void printField(Field field) {
		// Prints the top row first, one character per cell: the first letter of the puyo type
		// name, or '.' when empty.
		for (int y = field.getHeight(); y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				if (field.getPuyoType(x, y) != null)
					System.out.print(field.getPuyoType(x, y).toString().substring(0, 1));
				else
					System.out.print(".");
			}
			System.out.println();
		}
	}

	/**
	 * Sums top + 1 for each column, so each column counts as filled up to its top.
	 */
	int getPuyoNum(Field field) {
		int num = 0;
		for (int i = 0; i < field.getWidth(); i++) {
			num += field.getTop(i) + 1;
		}

		return num;
	}

	/**
	 * Rejects a placement the field refuses and any that leaves the resulting field dead.
	 */
	private boolean isEnable(Puyo puyo, int i, Field field) {
		Field nextField;
		if (!field.isEnable(puyo, i)) {
			return false;
		}
		nextField = field.getNextField(puyo, i);
		if (nextField.isDead()) {
			return false;
		}
		return true;
	}

	private boolean isEnable(Puyo puyo, int i) {
		return isEnable(puyo, i, this.board.getField());
	}

	/**
	 * Unweighted one-ply greedy on getScore, reading the field from the game info; it uses the
	 * shared current pair, so preset must have run.
	 */
	Action getDefaultAction() {
		Board board = this.getGameInfo().getBoard(this.getMyPlayerInfo());
		Field field = board.getField();
		Field nextField;

		double maxScore = 0.0;
		double score = 0.0;
		Action action = null;
		int clear = 0;

		int minColumn = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				if (isEnable(puyo, i)) {
					nextField = field.getNextField(puyo, i);
					clear = countClear(field, nextField);
					score = getScore(nextField, clear);
					if (score > maxScore) {
						action = new Action(dir, i);
						maxScore = score;
					}
				}
			}
		}

		// No placement scored above zero, so the pair is dropped vertically into the lowest
		// column, with the first one winning ties.
		if (action == null) {
			// 一番低い列に縦向きで落とす
			for (int i = 0; i < width; i++) {
				if (field.getTop(i) < field.getTop(minColumn)) {
					minColumn = i;
				}
			}
			action = new Action(Puyo.PuyoDirection.DOWN, minColumn);
		}
		return action;
	}


	public void initialize() {
		isTokoPuyo = true;
		if(this.getGameInfo().getPlayerInfo(GameInfo.PlayerNumber.TWO) != null) {
			isTokoPuyo = false;
		}
	}

	public void inputResult(){
		return;
	}


	private double getScore(Field field,int x, Puyo puyo) {
		Field nextField = field.getNextField(puyo,x);
		int clear = countClear(field, nextField);

		return getScore(nextField, clear);
	}

	/**
	 * Sums Counter's connected-puyo values over the rows below deadHeight, adds 200 for an all
	 * clear, then subtracts a height-spread term and a clear-size term; a null field scores -10.
	 */
	private double getScore(Field nextField,int clear) {
		double score = 0.0;

		if (nextField == null) {
			return -10.0;
		}
		Counter cnt = new Counter(nextField);
		int[][] countField = cnt.getConnectedPuyoNum();
		for (int i = 0; i < deadHeight; i++) {
			for (int j = 0; j < width; j++) {
				score += countField[i][j];
			}
		}
		if (nextField.isAllClear()) score += 200;
		int max = 0;
		int min = field.getHeight();
		for (int i = 0; i < width; i++) {
			max = Math.max(max, nextField.getTop(i)+ 1);
			min = Math.min(min, nextField.getTop(i)+1);
		}
		
		// A tiebreaker only: a spread of 5 between the highest and lowest column costs 0.05.
		score += -(max - min) / 100.0;

		// Clears of normal (15) or fewer cost 7 per puyo, which holds small clears back; larger
		// clears gain 2 per puyo. For example, 4 cleared scores -28 and 16 cleared scores +32.
		score -= clear;
		if (clear > normal) {
			score += 3 * clear;
		} else {
			score -= clear * 6;

		}
		return score;
	}

	// 置いた 2 個分を差し引いて消えたぷよの数を求める
	int countClear(Field field, Field nextField) {
		// For example, heights summing to 20 would reach 22 after placing a pair; if they sum to
		// 18, the count is 20 + 2 - 18 = 4.
		return getPuyoNum(field) + 2 - getPuyoNum(nextField);
	}

	int countClear(Field field, Puyo puyo, int column) {
		Field nextField = field.getNextField(puyo, column);
		return countClear(field, nextField);
	}

	/**
	 * Starts a game that uses this player.
	 */
	public static void main(String[] args) {
		AbstractPlayer myPlayer = new FukuMatsu("fukumatsu");
		PuyoPuyo puyopuyo = new PuyoPuyo(myPlayer);
		puyopuyo.puyoPuyo();
	}

	/**
	 * Index 0 holds the best clear at ply 1, index 1 the best through ply 2 and index 2 the best
	 * through ply 3, each counted for a single placement. n limits the depth as in dangerAction.
	 */
	int[] getMaxClear(Field field, Puyo puyo, Puyo next, Puyo nextNext, int n) {
		int[] maxClear = new int[3];
		Field nextField;
		int clear = 0;
		for (int i = 0; i < width; i++) {
			for (Puyo.PuyoDirection dir : Puyo.PuyoDirection.values()) {
				puyo.setDirection(dir);
				if (isEnable(puyo, i, field)) {
					nextField = field.getNextField(puyo, i);
					clear = countClear(field, nextField);
					// The cascade keeps the entries non-decreasing, so a new ply-1 best also
					// raises the deeper maxima.
					if (clear > maxClear[0]) {
						maxClear[0] = clear;
						if (clear > maxClear[1]) {
							maxClear[1] = clear;
							if (clear > maxClear[2]) {
								maxClear[2] = clear;
							}
						}
					}
					if (n == 0) {
						continue;
					}
					for (int j = 0; j < width; j++) {
						for (Puyo.PuyoDirection dir2 : Puyo.PuyoDirection.values()) {
							next.setDirection(dir2);
							if (isEnable(next, j, nextField)) {
								Field nextNextField = nextField.getNextField(next, j);
								clear = countClear(nextField, nextNextField);

								if (clear > maxClear[1]) {
									maxClear[1] = clear;
									if (clear > maxClear[2]) {
										maxClear[2] = clear;
									}
								}
								if (n == 1) {
									continue;
								}
								for (int k = 0; k < width; k++) {
									for (Puyo.PuyoDirection dir3 : Puyo.PuyoDirection.values()) {
										nextNext.setDirection(dir3);
										if (isEnable(nextNext, k, nextNextField)) {
											Field lastField = nextNextField.getNextField(nextNext, k);
											clear = countClear(nextNextField, lastField);
											if (clear > maxClear[2]) {
												maxClear[2] = clear;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return maxClear;
	}

	/**
	 * Full three-ply search, used for the enemy's board.
	 */
	int[] getMaxClear(Field field, Puyo puyo, Puyo next, Puyo nextNext) {
		return getMaxClear(field, puyo, next, nextNext, 2);
	}
	/**
	 * Builds a pair whose two puyo are both ojama.
	 */
	Puyo createOjama() {
		Map<Puyo.PuyoNumber, PuyoType> map = new HashMap<Puyo.PuyoNumber, PuyoType>();
		map.put(Puyo.PuyoNumber.FIRST, PuyoType.OJAMA_PUYO);
		map.put(Puyo.PuyoNumber.SECOND, PuyoType.OJAMA_PUYO);
		return new Puyo(map);
	}
}
