// Plays two FukuMatsu players against each other on the game system's stand-in (see README).
import com.pririlio.fm.FukuMatsu;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.PuyoPuyo;

public class Versus {
	public static void main(String[] args) {
		new PuyoPuyo(new FukuMatsu("fukumatsu 1"), new FukuMatsu("fukumatsu 2")).puyoPuyo();
	}
}
