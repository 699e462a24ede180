package net.meltara.action;

/**
 * Static state of the whole game. The saved fields start at the defaults Great_onesActivity.pickdate
 * uses, so a screen that reads them before the first load sees a new game.
 */
public class Global {
	// 保存データ
	public static int money = 10;
	/**
	 * These defaults are what a screen sees before any saved data is loaded.
	 */
	public static int skillpoint = 5;
	public static int chicket = 0;
	public static int heroLV = 1;
	public static int exp = 0;
	public static int selectclass = 1;
	// 音量（0.0～1.0）
	public static float touchvolume = 0.5f;
	public static float upvolume = 0.5f;
	public static float battleef = 0.5f;
	public static float battlebgm = 0.5f;
	// 装備コード、空文字は未装備
	public static String[] equip = {"", "", "", "", ""};
	// 占い、hororesultの99は結果なし
	public static int horolevel = 1;
	public static int hororesult = 99;
	public static int horocount = 0;
	// スキルレベルと装備中のスキル、99は未装備
	public static int[] skill = new int[15];
	public static int selectskill1 = 99;
	public static int selectskill2 = 99;

	// 選択中のエリア、ステージ（全エリアの通し番号）、ヘルプの項目
	public static int selectarea = 0;
	public static int selectstage = 0;
	public static int selecthelp = 0;

	// Ability.setStatusが書き込むステータス
	public static int[] attackpower = new int[3];
	public static int[] attackrenge = new int[3];
	public static int[] comb = new int[3];
	public static int[] critical = new int[3];
	/**
	 * BattleThread reads these as gauge sizes: pausetime[k] fills attack gauge k and movespeed
	 * fills the limit gauge.
	 */
	public static int[] pausetime = new int[3];
	public static int[] elementalattack = new int[6];
	public static int[] eldeffence = new int[6];
	public static int deffence;
	public static int guard;
	public static int movespeed;
	public static int avoid;

	// 描画スレッドから呼び戻す画面
	public static battle battleactivity;
	public static Minigame minigameactivity;
	public static Horoscope horoscopes;

	// 店のレベルが上がるキャラLV
	public static final int[] needlevel = {1, 10, 20, 35};
	// 各クラスが解放されるキャラLV
	public static final int[] change = {1, 5, 10, 15, 20, 25, 30, 40, 50, 60};
	/**
	 * Effect of skill n at level k+1, added to the stat of the same number by Ability; skills 2, 4
	 * and 14 shorten a gauge or a time, so theirs are negative.
	 */
	public static final int[][] skilleffect = {
			{2, 4, 6, 8, 10}, {2, 4, 6, 8, 10}, {-1, -2, -3, -4, -5}, {1, 2, 3, 4, 5}, {-1, -2, -3, -4, -5},
			{1, 2, 3, 4, 5}, {2, 4, 6, 8, 10}, {2, 4, 6, 8, 10}, {2, 4, 6, 8, 10}, {2, 4, 6, 8, 10},
			{2, 4, 6, 8, 10}, {2, 4, 6, 8, 10}, {2, 4, 6, 8, 10}, {2, 4, 6, 8, 10}, {-1, -2, -3, -4, -5}};
	// 占いレベルが上がるまでの回数
	public static final int[] horoup = {2, 3, 4, 5, 6, 7};

	/**
	 * Reads one save character: 'a' to 'z' stand for 0 to 25 and '0' for 99 (none).
	 */
	public static int change2710(String s) {
		// Only the first character is read. 'c' gives 2 and '0' gives 99.
		char c = s.charAt(0);
		if (c == '0') return 99;
		return c - 'a';
	}

	/**
	 * Writes one value as its save character, the reverse of change2710.
	 */
	public static String change1027(int n) {
		if (n == 99) return "0";
		// Values 0 to 25 give 'a' to 'z', so 2 gives "c" and 99 gives "0".
		return String.valueOf((char) ('a' + n));
	}
}
