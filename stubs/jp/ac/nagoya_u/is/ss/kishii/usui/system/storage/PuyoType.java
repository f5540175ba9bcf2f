/*
 * Stand-in of the Puyo Puyo game system's puyo types, not the real one: four colours and ojama.
 */
package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

public enum PuyoType {
	RED_PUYO, GREEN_PUYO, BLUE_PUYO, YELLOW_PUYO, OJAMA_PUYO
}
