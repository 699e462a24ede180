/*
 * Computes the player's battle stats and builds and decodes equipment codes. setStatus takes a
 * per-class base value for each stat and adds a horoscope bonus, skill bonuses and the summed
 * equipment bonuses, then writes the results into Global. Each equipment item is a string that
 * armur turns into a 15-slot bonus array. Slots 0 to 6 are attack, defence, move, avoid, pause,
 * critical and range, 7 to 12 are elemental values, 13 adds to the combo count and 14 to guard.
 * dropequip and dropequip_s build such strings from random rolls.
 */
package net.meltara.action;

import java.util.Random;

public class Ability {
	/**
	 * Each per-class table has ten entries, indexed by Global.selectclass minus one; the 1, 2 and
	 * 3 variants fill the three entries of the matching Global array.
	 */
	public static final int[] attackpower1 = {17,30,25,35,65,48,74,90,73,120};
	public static final int[] attackpower2 = {15,25,22,27,48,42,52,78,62,94};
	public static final int[] attackpower3 = {30,60,38,72,134,85,150,180,130,250};
	public static final int[] attackrenge1 = {30,35,44,30,48,62,40,68,94,56};
	public static final int[] attackrenge2 = {26,32,40,28,42,56,35,56,72,44};
	public static final int[] attackrenge3 = {22,28,36,24,37,51,30,50,66,38};
	public static final int[] attacktimes1 = {1,1,2,1,2,3,1,3,4,2};
	public static final int[] attacktimes2 = {2,2,3,2,3,4,2,4,6,3};
	public static final int[] attacktimes3 = {1,1,2,1,1,2,1,1,2,1};
	public static final int[] critical1 = {0,5,12,2,7,16,3,9,20,4};
	public static final int[] critical2 = {0,6,14,3,8,20,4,10,24,5};
	public static final int[] critical3 = {0,7,16,4,10,22,5,12,28,6};
	public static final int[] stoptimes1 = {78,79,77,81,80,76,84,81,75,87};
	public static final int[] stoptimes2 = {76,77,75,79,78,74,81,79,73,85};
	public static final int[] stoptimes3 = {90,91,89,93,92,88,96,93,87,99};
	/**
	 * These class bonuses are added to elemental defences 5 and 4 only when those are already
	 * nonzero.
	 */
	private static final int[] elemental_holy = {0,0,0,0,3,0,0,5,0,0};
	private static final int[] elemental_dark = {0,0,0,0,0,0,3,0,0,5};
	public static final int[] deffencepower = {4,12,6,18,24,12,36,36,18,54};
	public static final int[] guardpower = {30,30,25,35,32,26,39,34,27,43};
	public static final int[] movepower = {70,70,74,68,71,76,67,72,78,66};
	public static final int[] avoidpower = {30,32,38,28,34,46,26,36,54,24};
	/**
	 * Indexed by Global.hororesult and multiplied by Global.horolevel, using the same stat slots
	 * as the equipment array.
	 */
	public static final int[] horoscore = {3,3,-1,1,-1,3,2,2,2,2,2,2};
	/**
	 * Rows are effect numbers 0 to 12 and columns are the effect level 0 to 4 that rank produces;
	 * rows 2 and 4 hold penalties.
	 */
	private static final int[][] equipeffect = {{1,3,5,7,9},{1,3,5,7,9},{-1,-2,-3,-4,-5},{1,3,5,7,9},{-1,-2,-3,-4,-5},{2,4,6,8,10},{1,3,5,7,9},{1,3,5,7,9},{1,3,5,7,9},{1,3,5,7,9},{1,3,5,7,9},{1,3,5,7,9},{1,3,5,7,9}};
	/**
	 * Cumulative percent thresholds for rank, giving ranks 0 to 4 chances of 60, 20, 10, 5 and 5
	 * percent.
	 */
	private static final int[] equiprank = {60,80,90,95,100};
	/**
	 * Only the slot named by Global.hororesult is nonzero; 99 means no result and leaves all
	 * twelve at zero.
	 */
	private static int[] getHoroscope(){
		int[] horo = new int[12];
		if(Global.hororesult != 99) horo[Global.hororesult] = horoscore[Global.hororesult] * Global.horolevel;
		return horo;
	}
	/**
	 * Up to two selected skills contribute, each at skilleffect for its level minus one; 99, skill
	 * 14 and level 0 add nothing. If both selections name the same skill, the second write
	 * overwrites the first, so it is not counted twice.
	 */
	private static int[] getSkill(){
		int[] skill = new int[14];
		if(Global.selectskill1 != 99 && Global.selectskill1 != 14 && Global.skill[Global.selectskill1] != 0) skill[Global.selectskill1] = Global.skilleffect[Global.selectskill1][Global.skill[Global.selectskill1] -1];
		if(Global.selectskill2 != 99 && Global.selectskill2 != 14 && Global.skill[Global.selectskill2] != 0) skill[Global.selectskill2] = Global.skilleffect[Global.selectskill2][Global.skill[Global.selectskill2] -1];
		return skill;
	}
	/**
	 * Every stat it sets is overwritten rather than added to, so repeated calls with the same
	 * inputs give the same stats.
	 */
	public static void setStatus(){
		int[] horo = getHoroscope();
		int[] skill = getSkill();
		int[] escore = aculc();
		int n=Global.selectclass-1;
		Global.attackpower[0] = attackpower1[n] + horo[0] + skill[0] + escore[0];
		Global.attackpower[1] = attackpower2[n] + horo[0] + skill[0] + escore[0];
		Global.attackpower[2] = attackpower3[n] + horo[0] + skill[0] + escore[0];
		Global.attackrenge[0] = attackrenge1[n] + horo[6] + skill[6] + escore[6];
		Global.attackrenge[1] = attackrenge2[n] + horo[6] + skill[6] + escore[6];
		Global.attackrenge[2] = attackrenge3[n] + horo[6] + skill[6] + escore[6];
		// Combo counts take only equipment slot 13, and guard only slot 14, with no horoscope or
		// skill bonus.
		Global.comb[0] = attacktimes1[n] + escore[13];
		Global.comb[1] = attacktimes2[n] + escore[13];
		Global.comb[2] = attacktimes3[n] + escore[13];
		Global.critical[0] = critical1[n] + horo[5] + skill[5] + escore[5];
		Global.critical[1] = critical2[n] + horo[5] + skill[5] + escore[5];
		Global.critical[2] = critical3[n] + horo[5] + skill[5] + escore[5];
		Global.pausetime[0] = stoptimes1[n] + horo[4] + skill[4] + escore[4];
		Global.pausetime[1] = stoptimes2[n] + horo[4] + skill[4] + escore[4];
		Global.pausetime[2] = stoptimes3[n] + horo[4] + skill[4] + escore[4];
		// Elemental attack comes from slots 15 to 20, which hold only the weapon slot's elemental
		// values; skill slot 13 boosts only elements the weapon already has.
		for(int i=0;i<6;++i){
			Global.elementalattack[i] = escore[i+15];
			if(escore[i+15] != 0) Global.elementalattack[i] += skill[13];
		}
		Global.deffence = deffencepower[n] + horo[1] + skill[1] + escore[1];
		Global.guard = guardpower[n] + escore[14];
		Global.movespeed = movepower[n] + horo[2] + skill[2] + escore[2];
		Global.avoid = avoidpower[n] + horo[3] + skill[3] + escore[3];
		Global.eldeffence[0] = horo[7] + skill[7] + escore[7];
		Global.eldeffence[1] = horo[8] + skill[8] + escore[8];
		Global.eldeffence[2] = horo[9] + skill[9] + escore[9];
		Global.eldeffence[3] = horo[10] + skill[10] + escore[10];
		Global.eldeffence[4] = horo[11] + skill[11] + escore[11];
		Global.eldeffence[5] = horo[11] + skill[12] + escore[12];
		if(Global.eldeffence[4] != 0) Global.eldeffence[4] += elemental_dark[n];
		if(Global.eldeffence[5] != 0) Global.eldeffence[5] += elemental_holy[n];
	}
	/**
	 * Sums the bonus arrays of the five equipped items, and an empty code counts as all zeros.
	 * Slot 0's elemental values 7 to 12 move to 15 to 20 as attack, while the other four items'
	 * values stay at 7 to 12 as defence.
	 */
	private static int[] aculc(){
		int[] score1=new int[15];
		int[] score2=new int[15];
		int[] score3=new int[15];
		int[] score4=new int[15];
		int[] score5=new int[15];
		if(!Global.equip[0].equals("")) score1 = armur(Global.equip[0]);
		if(!Global.equip[1].equals("")) score2 = armur(Global.equip[1]);
		if(!Global.equip[2].equals("")) score3 = armur(Global.equip[2]);
		if(!Global.equip[3].equals("")) score4 = armur(Global.equip[3]);
		if(!Global.equip[4].equals("")) score5 = armur(Global.equip[4]);
		int[] sum = new int[21];
		for(int i=0;i<15;++i){
			if(7<=i && i<=12){
				sum[i] = score2[i] + score3[i] + score4[i] + score5[i];
				sum[i+8] = score1[i];
			}else sum[i] = score1[i] + score2[i] + score3[i] + score4[i] + score5[i];
		}
		return sum;
	}
	/**
	 * Uses the same layout aculc gives slot 0, so for a single code 7 to 12 stay zero and its
	 * elemental values appear at 15 to 20.
	 */
	public static int[] equipCulc(String text){
		int[] score = armur(text);
		int[] sum = new int[21];
		for(int i=0;i<15;++i){
			if(7<=i && i<=12) sum[i+8] = score[i];
			else sum[i] = score[i];
		}
		return sum;
	}
	/**
	 * The code needs at least eight characters, each decoded by Global.change2710 into one field:
	 * type, level, slot, freshness, effect, effect level, attached effect and additional effect.
	 * Field 5 must be 0 to 4 because it indexes equipeffect.
	 */
	public static int[] armur(String equipCode){
		char[] data = equipCode.toCharArray();
		int[] equiparmur = new int[8];
		int i;
		for(i=0;i<8;++i){
			equiparmur[i] = Global.change2710(String.valueOf(data[i]));
		}
		int[] armur = new int[15];
		// Effects 0 to 12 set one stat to level plus table value plus freshness, but effects 2 and
		// 4 subtract level and freshness and add a negative table value. For example, effect 4 at
		// level 3, effect level 2 and freshness 1 gives -3 - 3 - 1 = -7.
		if(equiparmur[4] <= 12){
			for(i=0;i<13;++i){
				if(equiparmur[4] == i){
					if(i != 4 && i != 2){
						armur[i] = equiparmur[1] + equipeffect[i][equiparmur[5]] + equiparmur[3];
					}else armur[i] = -equiparmur[1] + equipeffect[i][equiparmur[5]] - equiparmur[3];
				}
			}
		}else if(equiparmur[4] == 13){
			if(equiparmur[0] == 0){
				armur[3] = (equiparmur[1] + equipeffect[3][equiparmur[5]] + equiparmur[3]) / 2;
				armur[5] = (equiparmur[1] + equipeffect[5][equiparmur[5]] + equiparmur[3]) / 2;
			}else{
				armur[11] = equiparmur[1] + equiparmur[5] + equiparmur[3];
				armur[12] = equiparmur[1] + equiparmur[5] + equiparmur[3];
			}
		}else if(equiparmur[4] == 14){
			armur[0] = (equiparmur[1] + equipeffect[0][equiparmur[5]] + equiparmur[3]) / 2;
			armur[1] = (equiparmur[1] + equipeffect[1][equiparmur[5]] + equiparmur[3]) / 2;
		}else if(equiparmur[4] == 15){
			armur[5] = (equiparmur[1] + equipeffect[5][equiparmur[5]] + equiparmur[3]) / 2;
			armur[6] = (equiparmur[1] + equipeffect[6][equiparmur[5]] + equiparmur[3]) / 2;
		}
		// Field 6 values 1 to 13 add (level + offset) * 3 / 2 to a stat. Values 1 to 6 hit that
		// same slot, and 7 to 13 hit the value minus 7 with a larger offset. Values 2, 4, 9 and 11
		// subtract instead. For example, level 2 and value 8 add (2 + 3) * 3 / 2 = 7 to defence.
		if(equiparmur[6] != 0){
			for(i=0;i<14;++i){
				if(equiparmur[6] == i){
					if(i != 4 && i != 2){
						if(i != 11 && i != 9){
							if(i >= 7) armur[i-7] += (equiparmur[1] + 3) * 3 / 2;
							else armur[i] += (equiparmur[1] + 1) * 3 / 2;
						}else armur[i-7] -= (equiparmur[1] + 2) * 3 / 2;
					}else armur[i] -= (equiparmur[1] + 1) * 3 / 2;
				}
			}
		}
		// Field 7 maps to stats the same way as field 6, with each offset one higher.
		if(equiparmur[7] != 0){
			for(i=0;i<14;++i){
				if(equiparmur[7] == i){
					if(i != 4 && i != 2){
						if(i != 11 && i != 9){
							if(i >= 7) armur[i-7] += (equiparmur[1] + 4) * 3 / 2;
							else if(i == 14){
								if(equiparmur[0] == 0) armur[13] = 1;
								else{
									armur[0] += (equiparmur[1] + 2);
									armur[1] += (equiparmur[1] + 2);
								}
							}
							else armur[i] += (equiparmur[1] + 2) * 3 / 2;
						}else armur[i-7] -= (equiparmur[1] + 3) * 3 / 2;
					}else armur[i] -= (equiparmur[1] + 2) * 3 / 2;
				}
			}
		}
		// Scales the slot 4 total to two thirds after all effects; integer division truncates
		// toward zero, so -7 becomes -14 / 3 = -4.
		armur[4] *= 2;
		armur[4] /= 3;
		// The item type adds its base bonus last. Types 0 and 1 give (level + 1) * (slot + 3) +
		// freshness to attack or defence, types 2 and 3 use slot + 1 instead, type 4 feeds guard,
		// and other types add no base. For example, type 0 at level 5, slot 0 and freshness 2 adds
		// 6 * 3 + 2 = 20 attack.
		switch(equiparmur[0]){
		case 0:
			armur[0] += (equiparmur[1] + 1) * (equiparmur[2] + 3) + equiparmur[3];
			break;
		case 1:
			armur[1] += (equiparmur[1] + 1) * (equiparmur[2] + 3) + equiparmur[3];
			break;
		case 2:
			armur[1] += (equiparmur[1] + 1) * (equiparmur[2] + 1) + equiparmur[3];
			break;
		case 3:
			armur[1] += (equiparmur[1] + 1) * (equiparmur[2] + 1) + equiparmur[3];
			break;
		case 4:
			armur[14] += (equiparmur[1] + 1) * 2 + equiparmur[2] * 2 + equiparmur[3];
			break;
		}
		return armur;
	}
	/**
	 * Rolls an item of the given type at the given level or one above, always with slot 0; effect
	 * 16 gives no main effect and no attached effect.
	 */
	public static String dropequip(int selection, int level){
		Random rand = new Random();
		int equip[] = new int[8];
		equip[0] = selection;//武器種類
		equip[1] = rand.nextInt(2) + level;//レベル
		equip[2] = 0;//スロット
		equip[3] = rank(100, equiprank);//鮮度
		equip[4] = rand.nextInt(17);//効果
		equip[5] = rank(100, equiprank);//効果レベル
		if(equip[4] == 16){
			equip[6] = 0;
		}else{
			// A 6 percent roll picks field 6 from 0 to 13, where 0 still means none; field 7 is
			// rolled only when field 6 ended nonzero.
			if(rand.nextInt(100)<6) equip[6] = rand.nextInt(14);//付帯効果
		}
		if(equip[6] == 0){
			equip[7] = 0;
		}else{
			if(rand.nextInt(100)<10) equip[7] = rand.nextInt(14);//追加効果
		}
		String sum = "";
		for(int i=0;i<8;++i){
			sum = sum + Global.change1027(equip[i]);
		}
		return sum;
	}
	/**
	 * Like dropequip, but with a fixed level, an effect below 16, an attached effect that is
	 * always 1 to 13 and a one-in-five chance of an additional effect from 1 to 13.
	 */
	public static String dropequip_s(int selection, int level){
		Random rand = new Random();
		int equip[] = new int[8];
		equip[0] = selection;//武器種類
		equip[1] = level;//レベル
		equip[2] = 0;//スロット
		equip[3] = rank(100, equiprank);//鮮度
		equip[4] = rand.nextInt(16);//効果
		equip[5] = rank(100, equiprank);//効果レベル
		equip[6] = rand.nextInt(13) + 1;//付帯効果
		int dec = rand.nextInt(5);
		if(dec == 0){
			equip[7] = rand.nextInt(13) + 1;//追加効果
		}else{
			equip[7] = 0;
		}
		String sum = "";
		for(int i=0;i<8;++i){
			sum = sum + Global.change1027(equip[i]);
		}
		return sum;
	}
	/**
	 * Draws a number below i and returns the index of the first threshold above it; with equiprank
	 * a draw of 85 passes 60 and 80 and returns 2. A draw not below any threshold returns 0, and i
	 * is reused as the loop counter.
	 */
	private static int rank(int i, int[] set){
		Random rand = new Random();
		int count = set.length;
		int selection = rand.nextInt(i);
		int result = 0;
		for(i=0;i<count;++i){
			if(selection < set[i]){
				result = i;
				break;
			}
		}
		return result;
	}
}
