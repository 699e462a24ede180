package net.meltara.action;

import android.content.Context;

import java.util.Random;

/**
 * Runs the battle in fixed 17 ms steps and reports its state through public fields that
 * BattleRenderer reads. The board is 8x8 blocks under 4x4 panels; turning a panel turns its four
 * blocks, and rows or columns of three equal blocks clear, fill the gauges of the panels they lay
 * in and chain into combos. A full gauge makes the hero attack; the enemy attacks on its own timer.
 */
public class BattleThread extends Thread {

	// シーン
	private static final int title = 0;
	private static final int ready = 1;
	private static final int play = 2;
	private static final int clear = 3;
	private static final int over = 4;
	private static final int limit = 5;
	private static final int payment = 6;

	private static final int particlecount = 20;
	/**
	 * Real blocks are 0 to 4 from rand.nextInt(5), so the value 5 marks a cleared cell and never
	 * matches a dealt block.
	 */
	private static final int empty = 5;
	// パネルが回りきるまでのステップ数
	private static final int turnsteps = 8;

	private long lastupdatetime = 0;
	private long nowtime = 0;
	private long difference = 0;
	private Random rand = new Random();

	// Set from construction, not in run(), so a stop that comes before run() begins holds.
	public volatile Boolean start = true;
	public int scene = title;
	public int breakimage = 0;
	public Boolean winning = false;
	public int time = 0;
	private int count = 0;
	private int timekeeper = 0;

	// パネル(0..2)とブロック(0..4、5は空)、ブロックの回転中のずれ
	public int[][] panel = new int[4][4];
	public int[][] block = new int[8][8];
	public float[][] blockrotatew = new float[8][8];
	public float[][] blockrotateh = new float[8][8];
	private int turn = -1;
	private int turncount = 0;

	// 0:HP 1..3:攻撃ゲージ 4:リミットゲージ
	public int[] wp = new int[5];
	// 0..2:待っている攻撃 3:リミットブレイク中
	public int[] haveattack = new int[4];
	public Boolean hattack1 = false;
	public Boolean hattack2 = false;
	public int hattackmotion2 = 0;
	public int tdamage = 0;
	private int hattackcount = 0;
	private int attack = 0;

	public Boolean tattack1 = false;
	public Boolean tattack2 = false;
	public int tattackmotion2 = 0;
	public int damage = 0;
	private int tattackcount = 0;
	private int tmotion = 0;

	public Boolean combo = false;
	public int combocount = 0;
	private int combotime = 0;

	private int stage;
	private int maxhp;
	private int targethp;

	private int height, bwidth, bheight, gagewidth;
	private Sprite2D[] particle;
	private float[] particlespeed = new float[particlecount];
	private Sprite2D[] herogage;
	private Sprite2D[] enemygage;

	private Bgm bgm;
	private Sound[] hattacksound = new Sound[2];
	private Sound tattacksound, miss, rotate, win, lose;
	private Sound[] limitsound = new Sound[3];

	public BattleThread() {
		// 現在のクラス、装備、スキル、占いで戦う
		Ability.setStatus();
		stage = Global.selectstage;
		// HP grows by 80 per level from 1000. Level 1 has 1000 and level 11 has 1800.
		maxhp = (Global.heroLV - 1) * 80 + 1000;
		wp[0] = maxhp;
		targethp = Target.targetHP[stage];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				// A panel's value 0..2 picks which attack gauge, wp[1] to wp[3], its four blocks
				// fill.
				panel[i][j] = rand.nextInt(3);
			}
		}
		deal();
	}

	// 最初から3つ並ばず、回せばどこかで並ぶように置く
	private void deal() {
		// The inner loop rerolls a block that would make three with the two before it in its row
		// or column. The outer loop redeals the whole board until some turn can line up three.
		do {
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 8; j++) {
					do {
						block[i][j] = rand.nextInt(5);
					} while ((j >= 2 && block[i][j - 1] == block[i][j] && block[i][j - 2] == block[i][j])
							|| (i >= 2 && block[i - 1][j] == block[i][j] && block[i - 2][j] == block[i][j]));
				}
			}
		} while (!movable());
	}

	/**
	 * Whether turning panels can still line up three blocks. A line of three lies in two panels,
	 * so every pair of panels is tried in its 16 turns, on a copy of the board.
	 */
	private boolean movable() {
		int[][] b = new int[8][];
		for (int i = 0; i < 8; i++) b[i] = block[i].clone();
		boolean found = false;
		// Each pair of panels is tried in all 16 combinations of their turns. q turns every step
		// and p turns after every fourth step.
		for (int p = 0; p < 16; p++) {
			for (int q = p + 1; q < 16; q++) {
				for (int r = 0; r < 16; r++) {
					spin(b, q);
					// Four spins bring a panel back, so after 16 steps both panels are as they
					// were and the copy is ready for the next pair.
					if (r % 4 == 3) spin(b, p);
					found |= line(b);
				}
			}
		}
		return found;
	}

	private static boolean line(int[][] b) {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 6; j++) {
				// j stops at 5 so that j+2 stays inside the 8 cells.
				if (b[i][j] == b[i][j + 1] && b[i][j] == b[i][j + 2]) return true;
				if (b[j][i] == b[j + 1][i] && b[j][i] == b[j + 2][i]) return true;
			}
		}
		return false;
	}

	// パネルtの4つのブロックを時計回りに入れ替える
	private static void spin(int[][] b, int t) {
		// Panel t covers rows t/4*2 and the next one, and columns t%4*2 and the next one. Panel 5
		// covers rows 2-3 and columns 2-3.
		int i = t / 4 * 2, j = t % 4 * 2;
		int k = b[i][j];
		b[i][j] = b[i][j + 1];
		b[i][j + 1] = b[i + 1][j + 1];
		b[i + 1][j + 1] = b[i + 1][j];
		b[i + 1][j] = k;
	}

	public void setContext(Context context) {
		bgm = new Bgm(context, R.raw.battle, true, Global.battlebgm);
		hattacksound[0] = new Sound(context, R.raw.hattack0, Global.battleef);
		hattacksound[1] = new Sound(context, R.raw.hattack1, Global.battleef);
		tattacksound = new Sound(context, R.raw.tattack0, Global.battleef);
		limitsound[0] = new Sound(context, R.raw.limit0, Global.battleef);
		limitsound[1] = new Sound(context, R.raw.limit1, Global.battleef);
		limitsound[2] = new Sound(context, R.raw.limit2, Global.battleef);
		miss = new Sound(context, R.raw.miss, Global.battleef);
		rotate = new Sound(context, R.raw.rotate, Global.battleef);
		win = new Sound(context, R.raw.win, Global.battleef);
		lose = new Sound(context, R.raw.lose, Global.battleef);
	}

	// 背景の粒を画面に散らす
	public void setparticle(Sprite2D[] p, int w, int h) {
		height = h;
		// These are half of w*3/20 and half of h/4, the distance a block slides during a turn.
		// With w 800 and h 480 both come to 60 pixels, and gagewidth comes to 150.
		bwidth = w * 3 / 20 / 2;
		bheight = h / 4 / 2;
		gagewidth = w * 3 / 16;
		for (int i = 0; i < particlecount; i++) {
			// Particles are 8 to 24 pixels wide and fall 0.5 to 2.0 pixels per step.
			p[i]._width = p[i]._height = 8 + rand.nextInt(17);
			p[i]._pos._x = rand.nextInt(w);
			p[i]._pos._y = rand.nextInt(h);
			particlespeed[i] = 0.5f + rand.nextFloat() * 1.5f;
		}
		particle = p;
	}

	public void setgage(Sprite2D[] hero, Sprite2D[] enemy) {
		herogage = hero;
		enemygage = enemy;
	}

	/**
	 * Panel index is row counted from the bottom * 4 + column; 16 to 19 lie above the board and
	 * do nothing. A panel turns only during play and while no other panel is turning.
	 */
	public void touchpanel(int button) {
		if (button < 0 || button > 15 || scene != play || turn >= 0) return;
		turn = button;
		turncount = 0;
		rotate.play();
	}

	@Override
	public void run() {
		lastupdatetime = System.currentTimeMillis();
		while (start) {
			try {
				// The sleep only yields. How many steps run is worked out from the clock, not from
				// the sleep length.
				Thread.sleep(10);
			} catch (Exception e) {
			}
			nowtime = System.currentTimeMillis();
			difference = nowtime - lastupdatetime;
			// fixed 17 ms game steps
			while (difference >= 17 && start) {
				difference -= 17;
				step();
			}
			// The remainder under 17 ms carries over. From 40 ms, two steps run and 6 ms is kept.
			lastupdatetime = nowtime - difference;
		}
		bgm.stop();
		bgm.release();
	}

	private void step() {
		count++;
		particle();
		switch (scene) {
		case title:
			if (count > 90) {
				scene = ready;
				count = 0;
			}
			break;
		case ready:
			if (count > 90) {
				scene = play;
				count = 0;
				bgm.play();
			}
			break;
		case play:
			// 60 steps, about 1.02 s, make one unit of time.
			timekeeper++;
			if (timekeeper >= 60) {
				timekeeper = 0;
				time++;
			}
			turn();
			hero();
			// This is skipped once hero() has moved to limit or payment, so the enemy does not
			// attack during a limit break or after a win.
			if (scene == play) enemy();
			if (combotime > 0 && --combotime == 0) combo = false;
			break;
		case limit:
			limitbreak();
			break;
		case payment:
			// クリア画像を見せてから終わる
			if (count > 120) {
				scene = clear;
				// Setting start to false ends the run loop, which then stops and releases the
				// music.
				start = false;
			}
			break;
		}
		gage();
	}

	private void particle() {
		if (particle == null) return;
		for (int i = 0; i < particlecount; i++) {
			particle[i]._pos._y += particlespeed[i];
			// y grows upward. A particle past the top is moved just below the bottom edge by its
			// own height, so it re-enters unseen.
			if (particle[i]._pos._y > height) particle[i]._pos._y -= height + particle[i]._height;
		}
	}

	/**
	 * Moves the four blocks of the turning panel clockwise on screen, then swaps them and clears
	 * what lines up. A board where no turn can line up three any more is dealt anew.
	 */
	private void turn() {
		if (turn < 0) return;
		int i = turn / 4 * 2, j = turn % 4 * 2;
		turncount++;
		float f = (float) turncount / turnsteps;
		// f runs from 1/8 to 1. At 1 each of the four blocks sits on the cell that spin() then
		// gives it.
		blockrotateh[i][j] = bheight * f;
		blockrotatew[i + 1][j] = bwidth * f;
		blockrotateh[i + 1][j + 1] = -bheight * f;
		blockrotatew[i][j + 1] = -bwidth * f;
		if (turncount < turnsteps) return;
		// The offsets are zeroed together with the swap, so each block is drawn at its new cell
		// with no jump.
		blockrotateh[i][j] = blockrotatew[i + 1][j] = blockrotateh[i + 1][j + 1] = blockrotatew[i][j + 1] = 0;
		spin(block, turn);
		turn = -1;
		int chain = 0;
		// The chain number grows with every pass, so the second clear of one turn fills gauges
		// twice as fast. Blocks dropped in by fall() can make the next chain.
		while (match(chain + 1)) {
			chain++;
			fall();
		}
		if (chain > 0) {
			combocount = chain;
			combo = true;
			combotime = 60;
		}
		// The board is redealt only after all clears have finished.
		if (!movable()) deal();
	}

	/**
	 * Clears every row or column of three or more equal blocks. Each cleared block adds 10 per
	 * chain step to the attack gauge of its panel, and 2 per chain step to the limit gauge.
	 */
	private boolean match(int chain) {
		boolean[][] cleared = new boolean[8][8];
		boolean any = false;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				int b = block[i][j];
				if (b == empty) continue;
				if (j <= 5 && block[i][j + 1] == b && block[i][j + 2] == b) {
					// A line of four or more is marked to its end. Cells are cleared in a second
					// pass, so a block in both a row and a column line counts once.
					for (int k = j; k < 8 && block[i][k] == b; k++) cleared[i][k] = true;
					any = true;
				}
				if (i <= 5 && block[i + 1][j] == b && block[i + 2][j] == b) {
					for (int k = i; k < 8 && block[k][j] == b; k++) cleared[k][j] = true;
					any = true;
				}
			}
		}
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (!cleared[i][j]) continue;
				block[i][j] = empty;
				// The block at i, j lies in panel [i/2][j/2]. Four blocks of one line at chain 1
				// add 40 to that gauge.
				wp[1 + panel[i / 2][j / 2]] += 10 * chain;
				wp[4] += 2 * chain;
			}
		}
		for (int k = 0; k < 3; k++) {
			// A full gauge restarts from 0 and any overflow is lost. With pausetime 100, a gauge
			// at 130 goes to 0 and one attack waits.
			if (wp[k + 1] >= Global.pausetime[k]) {
				wp[k + 1] = 0;
				haveattack[k]++;
			}
		}
		return any;
	}

	// 消えた所へ上のブロックを落とし、上から新しいブロックを入れる
	private void fall() {
		for (int j = 0; j < 8; j++) {
			int to = 0;
			for (int i = 0; i < 8; i++) {
				// Index 0 is the bottom row. Remaining blocks move down in order, and the top
				// cells are refilled.
				if (block[i][j] != empty) block[to++][j] = block[i][j];
			}
			while (to < 8) block[to++][j] = rand.nextInt(5);
		}
	}

	private void hero() {
		if (hattackcount == 0) {
			// A full limit gauge goes before waiting attacks, and it is checked only while no
			// attack is running.
			if (wp[4] >= Global.movespeed) {
				wp[4] = 0;
				scene = limit;
				count = 0;
				breakimage = 0;
				limitsound[0].play();
				return;
			}
			// Waiting attacks go one at a time in gauge order. The rest stay counted in
			// haveattack.
			for (int k = 0; k < 3; k++) {
				if (haveattack[k] > 0) {
					haveattack[k]--;
					heroattack(k);
					break;
				}
			}
			return;
		}
		hattackcount++;
		// Damage lands on step 20 of the attack, and the motion ends at step 50.
		if (hattackcount == 20) {
			hattack1 = false;
			hattack2 = true;
			hattackmotion2 = 0;
			// Attack 3, the limit break, sums all three attacks and doubles the total.
			if (attack == 3) tdamage = (hit(0) + hit(1) + hit(2)) * 2;
			else tdamage = hit(attack);
			targethp -= tdamage;
			if (tdamage > 0) hattacksound[1].play();
			else miss.play();
		} else if (hattack2) {
			hattackmotion2++;
		}
		if (hattackcount >= 50) {
			hattack2 = false;
			hattackcount = 0;
			// Clearing haveattack[3] ends the limit break together with its attack.
			haveattack[3] = 0;
			// A win is checked only once the attack motion has ended.
			if (targethp <= 0) {
				// 勝利
				targethp = 0;
				winning = true;
				scene = payment;
				count = 0;
				bgm.stop();
				win.play();
			}
		}
	}

	private void heroattack(int k) {
		attack = k;
		hattack1 = true;
		hattackcount = 1;
		hattacksound[0].play();
	}

	/**
	 * Damage of attack k: comb[k] hits of attackpower[k], spread by attackrenge[k] percent, doubled
	 * on a critical, less the target's guard, plus each element the hero carries against the
	 * target's guard of it. A hit can be avoided by the target; one that lands does at least 1.
	 */
	private int hit(int k) {
		int sum = 0;
		for (int c = 0; c < Global.comb[k]; c++) {
			if (rand.nextInt(100) < Target.targetavoid[stage]) continue;
			// With power 100 and range 20 a hit does 100*(90..110)/100, so 90 to 110 before
			// critical and guard.
			int d = Global.attackpower[k] * (100 - Global.attackrenge[k] / 2 + rand.nextInt(Global.attackrenge[k] + 1)) / 100;
			if (rand.nextInt(100) < Global.critical[k]) d *= 2;
			d -= Target.targetguardpower[stage];
			for (int e = 0; e < 6; e++) {
				d += Global.elementalattack[e] * (100 - Target.telementalguard[e][stage]) / 100;
			}
			sum += Math.max(d, 1);
		}
		return sum;
	}

	// リミットブレイク：3枚の画像を見せてから3つの攻撃を2倍でまとめて当てる
	private void limitbreak() {
		if (count == 40 || count == 80) {
			breakimage = count / 40;
			// Image 0 is shown on entry, image 1 at step 40 and image 2 at step 80.
			limitsound[breakimage].play();
		}
		if (count >= 120) {
			scene = play;
			haveattack[3] = 1;
			heroattack(3);
		}
	}

	private void enemy() {
		if (!tattack1 && !tattack2) {
			tattackcount++;
			// The timer counts steps only while the enemy is not attacking.
			if (tattackcount >= Target.tattackcount[stage]) {
				tattackcount = 0;
				tattack1 = true;
				tmotion = 0;
				tattacksound.play();
			}
		} else if (tattack1) {
			tmotion++;
			if (tmotion >= 30) {
				tattack1 = false;
				tattack2 = true;
				tattackmotion2 = 0;
				damage = enemyhit();
				wp[0] = Math.max(wp[0] - damage, 0);
				// enemyhit() returns 0 only when the hero avoids, so that case is the miss.
				if (damage == 0) miss.play();
			}
		} else {
			tattackmotion2++;
			if (tattackmotion2 >= 40) {
				tattack2 = false;
				// A loss is checked only at the end of the enemy's motion.
				if (wp[0] <= 0) {
					// 敗北
					wp[0] = 0;
					winning = false;
					scene = over;
					start = false;
					lose.play();
				}
			}
		}
	}

	/**
	 * Damage of the enemy's attack: avoided by chance (avoid against the target's dex), else its
	 * power spread by 10 percent, 1.5 times on its critical, cut by deffence, halved on a guard
	 * (guard percent), plus each of its elements less the hero's defence against it.
	 */
	private int enemyhit() {
		// The avoid chance stays under 30 percent. With avoid 20 against dex 20 it is 20*30/40 =
		// 15.
		if (rand.nextInt(100) < Global.avoid * 30 / (Global.avoid + Target.targetdex[stage])) return 0;
		int d = Target.targetpower[stage] * (90 + rand.nextInt(21)) / 100;
		if (rand.nextInt(100) < Target.tcritical[stage]) d = d * 3 / 2;
		// With deffence 50 the damage becomes d*100/150, two thirds.
		d = d * 100 / (100 + Global.deffence);
		if (rand.nextInt(100) < Global.guard) d /= 2;
		for (int e = 0; e < 6; e++) {
			// Only elements the enemy has are added, and defence cannot make one negative.
			if (Target.telementalattack[e][stage] > 0) d += Math.max(0, Target.telementalattack[e][stage] - Global.eldeffence[e]);
		}
		return Math.max(d, 1);
	}

	// ゲージの長さを値に合わせる
	private void gage() {
		if (herogage == null) return;
		herogage[0]._width = gagewidth * Math.max(wp[0], 0) / maxhp;
		for (int k = 1; k < 4; k++) {
			// Math.min keeps a full or overfull gauge at full width.
			herogage[k]._width = gagewidth * Math.min(wp[k], Global.pausetime[k - 1]) / Global.pausetime[k - 1];
		}
		herogage[4]._width = gagewidth * Math.min(wp[4], Global.movespeed) / Global.movespeed;
		enemygage[0]._width = gagewidth * targethp / Target.targetHP[stage];
		enemygage[1]._width = gagewidth * tattackcount / Target.tattackcount[stage];
	}
}
