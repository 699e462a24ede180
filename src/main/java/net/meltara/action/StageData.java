/*
 * The static block builds every quest table once, when the class loads, sizing each area's row
 * from much_stage. Achievement starts at zero everywhere, and the other two tables are filled per
 * stage.
 */
package net.meltara.action;

/**
 * Quest tables. Areas are grouped into six ranks; every table is indexed [area][stage].
 */
public class StageData {
	// ランクごとのエリア数
	public static final int[] much_area = {4, 4, 4, 4, 4, 4};
	// エリアごとのステージ数（87ステージ、Targetの行と同じ順）
	public static final int[] much_stage = {3, 4, 4, 5, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 5, 4, 4, 4, 4, 2, 2, 2, 2};
	// 達成度、その最大値（最後の1回がBOSS戦）、1回に使うスキルポイント
	public static int[][] achievement = new int[much_stage.length][];
	public static int[][] max_achievement = new int[much_stage.length][];
	public static int[][] active_point = new int[much_stage.length][];
	// 選択中のステージ（エリア内の番号）とランク
	public static int select = 0;
	public static int selectrank = 0;

	static {
		for (int i = 0; i < much_stage.length; i++) {
			achievement[i] = new int[much_stage[i]];
			max_achievement[i] = new int[much_stage[i]];
			active_point[i] = new int[much_stage[i]];
			for (int j = 0; j < much_stage[i]; j++) {
				// Every stage starts with a maximum of 3.
				max_achievement[i][j] = 3;
				// The cost rises by one every four areas, so once per rank: areas 0 to 3 cost 1,
				// and area 23 costs 23/4+1 = 6.
				active_point[i][j] = i / 4 + 1;
			}
		}
	}
}
