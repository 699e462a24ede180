/*
 * Holds fixed stats for 87 targets in public static arrays. All of them share one index, so entry
 * i of every array, and of every row of the two six-row elemental tables, describes the same
 * target. Each array is either written out in full or created as 87 zeros and then filled by the
 * static block that follows it, so any slot that block skips stays 0. Callers index the arrays
 * directly, and because the fields are public and not final, a change made by one caller is seen
 * by every other reader.
 */
package net.meltara.action;

/**
 * Every member is static, so no instance is needed. Java runs the field initializers and static
 * blocks below in source order when the class is first initialized, so each zeroed array already
 * exists before the block after it fills it.
 */
public class Target {
	
	/**
	 * Holds one entry per target, 87 in all, which is the length every other table here matches.
	 * For example, target 0 reads 140 and target 16 reads 100. Any index outside 0 to 86 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] targetHP = {
			140,160,180,200,230,260,280,300,330,360,380,410,420,450,480,510,100,550,800,650,
			680,700,720,900,800,950,1060,930,950,970,990,1020,1040,1060,1150,1100,1120,1250,1900,1320,
			1390,1430,1480,1560,1620,1670,1760,1790,1830,1900,1950,2000,2000,1920,2130,2150,2290,2320,
			2380,2400,2450,2590,2620,2670,2770,2820,2900,3010,3150,3280,2390,3450,3500,3640,3750,3800,
			3940,3990,4020,4080,4110,4150,4200,4220,4277,4320,4360};
	
	/**
	 * Uses the same 87-entry indexing as targetHP; target 0 reads 50 and target 86 reads 395.
	 */
	public static int[] targetpower = {
			50,55,58,62,64,67,69,72,73,76,78,79,84,86,89,92,94,101,86,104,
			107,113,116,121,120,127,130,135,139,143,147,150,153,156,159,161,163,165,167,170,
			173,176,179,182,185,188,190,192,194,195,208,183,216,207,220,208,207,212,211,216,
			226,231,239,245,251,254,300,259,263,268,184,208,284,288,293,304,315,320,335,340,
			347,354,362,370,376,383,395};
	
	/**
	 * Indexed like targetHP with 87 entries, running from 29 at target 0 to 152 at target 86.
	 */
	public static int[] targetdex = {
			29,30,31,33,32,35,36,36,33,38,39,35,35,34,40,41,50,90,26,30,
			30,31,31,30,31,29,36,55,38,39,36,47,48,44,49,61,59,60,50,56,
			58,61,56,59,65,66,65,72,79,79,65,71,67,73,68,73,85,87,88,91,
			94,96,99,101,104,106,109,111,113,116,118,121,124,127,129,131,134,136,139,148,
			150,153,163,187,197,150,152};
	
	/**
	 * Mostly laid out ten to a line, but the fifth line has nine values and the last has eight, so
	 * the lines do not match target numbers. For example, 220 is target 51 and 900 is target 66.
	 * The total is still 87.
	 */
	public static int[] tattackcount = {
			500,490,490,490,520,490,480,490,520,490,
			480,500,490,480,480,480,450,480,490,490,
			490,480,480,480,470,510,470,480,490,490,
			480,490,480,480,470,490,480,480,470,470,
			470,470,470,470,470,470,460,470,470,
			470,470,220,470,460,460,460,450,450,460,
			460,460,450,460,460,460,450,900,460,450,
			450,450,460,460,450,440,450,450,440,440,
			420,400,420,400,420,400,420,400};
		
	/**
	 * Starts as 87 zeros; the block below sets every slot except 17, 18 and 51, which keep 0.
	 */
	public static int[] tcritical = new int[87];
	
	static {
		// Each value is set by explicit index, so a target's entry is found by its index rather
		// than its place in the block. For example, tcritical[47] is 50 while its neighbours are 5
		// and 4.
		tcritical[0] = 2;
		tcritical[1] = 3;
		tcritical[2] = 3;
		tcritical[3] = 3;
		tcritical[4] = 2;
		tcritical[5] = 4;
		tcritical[6] = 5;
		tcritical[7] = 4;
		tcritical[8] = 2;
		tcritical[9] = 4;
		tcritical[10] = 5;
		tcritical[11] = 3;
		tcritical[12] = 4;
		tcritical[13] = 4;
		tcritical[14] = 5;
		tcritical[15] = 5;
		tcritical[16] = 2;
		// Indices 17 and 18 are skipped here, so both stay 0.
		tcritical[19] = 4;
		tcritical[20] = 4;
		tcritical[21] = 5;
		tcritical[22] = 5;
		tcritical[23] = 3;
		tcritical[24] = 5;
		tcritical[25] = 2;
		tcritical[26] = 5;
		tcritical[27] = 4;
		tcritical[28] = 5;
		tcritical[29] = 5;
		tcritical[30] = 4;
		tcritical[31] = 4;
		tcritical[32] = 4;
		tcritical[33] = 5;
		tcritical[34] = 5;
		tcritical[35] = 5;
		tcritical[36] = 5;
		tcritical[37] = 5;
		tcritical[38] = 4;
		tcritical[39] = 5;
		tcritical[40] = 4;
		tcritical[41] = 4;
		tcritical[42] = 5;
		tcritical[43] = 4;
		tcritical[44] = 4;
		tcritical[45] = 5;
		tcritical[46] = 5;
		tcritical[47] = 50;
		tcritical[48] = 4;
		tcritical[49] = 5;
		tcritical[50] = 7;
		// Index 51 is skipped and stays 0.
		tcritical[52] = 2;
		tcritical[53] = 3;
		tcritical[54] = 4;
		tcritical[55] = 5;
		tcritical[56] = 6;
		tcritical[57] = 7;
		tcritical[58] = 4;
		tcritical[59] = 5;
		tcritical[60] = 5;
		tcritical[61] = 5;
		tcritical[62] = 4;
		tcritical[63] = 4;
		tcritical[64] = 5;
		tcritical[65] = 5;
		tcritical[66] = 10;
		tcritical[67] = 6;
		tcritical[68] = 6;
		tcritical[69] = 7;
		tcritical[70] = 8;
		tcritical[71] = 75;
		tcritical[72] = 4;
		tcritical[73] = 5;
		tcritical[74] = 5;
		tcritical[75] = 5;
		tcritical[76] = 9;
		tcritical[77] = 8;
		tcritical[78] = 7;
		tcritical[79] = 6;
		tcritical[80] = 7;
		tcritical[81] = 6;
		tcritical[82] = 7;
		tcritical[83] = 6;
		tcritical[84] = 7;
		tcritical[85] = 85;
		tcritical[86] = 99;
	}
	
	/**
	 * Six rows, each its own 87-entry array, so a lookup is telementalattack[row][target]. Only
	 * the outer array is sized here, and each row stays null until the block below assigns it.
	 */
	public static int[][] telementalattack = new int[6][];
	
	static {
		// Row 0 is mostly zero, with non-zero values only at targets 0, 10, 29, 31, 41, 44, 51, 57
		// and 71. For example, target 0 is 3 and target 31 is 26.
		telementalattack[0] = new int[]{3,0,0,0,0,0,0,0,0,0,
				5,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,5,
				0,26,0,0,0,0,0,0,0,0,
				0,30,0,0,35,0,0,0,0,0,
				0,10,0,0,0,0,0,33,0,0,
				0,0,0,0,0,0,0,0,0,0,
				0,30,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0};
				
		// Row 1 keeps the ten-per-line layout with a final line of seven; target 1 is 3, and
		// target 84 is 66.
		telementalattack[1] = new int[]{0,3,0,0,0,0,0,0,0,0,
				0,0,0,5,0,0,0,0,0,0,
				0,0,0,0,0,3,4,0,0,0,
				0,0,0,0,20,0,0,0,0,0,
				29,0,0,0,0,0,33,0,0,0,
				0,0,0,0,0,0,0,0,30,0,
				33,35,0,0,35,0,0,0,0,0,
				0,0,0,0,36,37,0,0,38,40,
				45,0,0,62,66,0,0};
				
		// Row 2 is non-zero only at targets 2, 27, 37, 47, 48, 56 and 72, starting with 3 at
		// target 2.
		telementalattack[2] = new int[]{0,0,3,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,5,0,0,
				0,0,0,0,0,0,0,19,0,0,
				0,0,0,0,0,0,0,30,22,0,
				0,0,0,0,0,0,33,0,0,0,
				0,0,0,0,0,0,0,0,0,0,
				0,0,35,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0};
				
		// Row 3 starts with 3 at target 4 and peaks at 70 for targets 66 and 70.
		telementalattack[3] = new int[]{0,0,0,0,3,0,0,0,4,0,
				0,3,4,0,5,0,0,0,0,4,
				5,0,0,7,2,0,0,0,0,0,
				0,0,27,0,0,22,23,0,0,0,
				0,0,0,32,0,36,0,0,0,0,
				0,0,32,22,0,0,0,0,0,34,
				0,0,35,0,0,0,70,35,0,0,
				70,0,0,0,0,0,0,38,0,0,
				0,0,60,0,0,0,0};
				
		// Row 4 starts with 4 at target 5 and ends with 50 and 60 at targets 85 and 86.
		telementalattack[4] = new int[]{0,0,0,0,0,4,5,0,0,0,
				0,0,0,0,0,5,0,0,0,0,
				0,0,4,0,0,0,0,0,4,0,
				0,0,0,15,0,0,0,0,30,27,
				0,0,31,0,0,0,0,0,0,32,
				0,0,0,0,33,34,0,0,0,0,
				0,0,0,35,0,35,0,0,36,37,
				0,0,0,0,0,0,37,0,0,0,
				0,0,0,0,0,50,60};
				
		// Row 5 has exactly five non-zero entries: 4 at target 21, 25 at targets 30 and 50, 37 at
		// target 73, and 40 at target 81.
		telementalattack[5] = new int[]{0,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,0,
				0,4,0,0,0,0,0,0,0,0,
				25,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,0,
				25,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,0,
				0,0,0,37,0,0,0,0,0,0,
				0,40,0,0,0,0,0};
	}
	
	/**
	 * Starts zeroed; the block sets indices 1 to 86 except 18, so targets 0 and 18 keep 0.
	 */
	public static int[] targetguardpower = new int[87];
	
	static {
		targetguardpower[1] = 1;
		targetguardpower[2] = 2;
		targetguardpower[3] = 3;
		targetguardpower[4] = 4;
		targetguardpower[5] = 1;
		targetguardpower[6] = 4;
		targetguardpower[7] = 4;
		targetguardpower[8] = 6;
		targetguardpower[9] = 5;
		targetguardpower[10] = 6;
		targetguardpower[11] = 2;
		targetguardpower[12] = 5;
		targetguardpower[13] = 8;
		targetguardpower[14] = 7;
		targetguardpower[15] = 8;
		// Target 16 is set to 500, far above its neighbours 8 and 12. Target 16 is also the one
		// that holds 100 in every row of telementalguard.
		targetguardpower[16] = 500;
		targetguardpower[17] = 12;
		// Index 18 is skipped and stays 0.
		targetguardpower[19]= 14;
		targetguardpower[20]= 15;
		targetguardpower[21]= 16;
		targetguardpower[22]= 17;
		targetguardpower[23]= 20;
		targetguardpower[24]= 17;
		targetguardpower[25]= 20;
		targetguardpower[26]= 18;
		targetguardpower[27]= 15;
		targetguardpower[28]= 16;
		targetguardpower[29]= 17;
		targetguardpower[30]= 17;
		targetguardpower[31]= 22;
		targetguardpower[32]= 21;
		targetguardpower[33]= 20;
		targetguardpower[34]= 23;
		targetguardpower[35]= 22;
		targetguardpower[36]= 23;
		targetguardpower[37]= 27;
		targetguardpower[38]= 1;
		targetguardpower[39]= 28;
		targetguardpower[40]= 24;
		targetguardpower[41]= 25;
		targetguardpower[42]= 26;
		targetguardpower[43]= 30;
		targetguardpower[44]= 35;
		targetguardpower[45]= 33;
		targetguardpower[46]= 34;
		targetguardpower[47]= 20;
		targetguardpower[48]= 36;
		targetguardpower[49]= 29;
		targetguardpower[50]= 42;
		targetguardpower[51]= 19;
		targetguardpower[52]= 44;
		targetguardpower[53]= 35;
		targetguardpower[54]= 45;
		targetguardpower[55]= 37;
		targetguardpower[56]= 31;
		targetguardpower[57]= 33;
		targetguardpower[58]= 40;
		targetguardpower[59]= 42;
		targetguardpower[60]= 46;
		targetguardpower[61]= 47;
		targetguardpower[62]= 48;
		targetguardpower[63]= 30;
		targetguardpower[64]= 49;
		targetguardpower[65]= 50;
		targetguardpower[66]= 60;
		targetguardpower[67]= 53;
		targetguardpower[68]= 49;
		targetguardpower[69]= 50;
		targetguardpower[70]= 35;
		targetguardpower[71]= 33;
		targetguardpower[72]= 54;
		targetguardpower[73]= 55;
		targetguardpower[74]= 55;
		targetguardpower[75]= 56;
		targetguardpower[76]= 53;
		targetguardpower[77]= 54;
		targetguardpower[78]= 57;
		targetguardpower[79]= 59;
		targetguardpower[80]= 65;
		targetguardpower[81]= 69;
		targetguardpower[82]= 111;
		targetguardpower[83]= 72;
		targetguardpower[84]= 77;
		targetguardpower[85]= 61;
		targetguardpower[86]= 64;
	}

	/**
	 * Starts zeroed; the block sets indices 1 to 86 except 17, so targets 0 and 17 keep 0.
	 */
	public static int[] targetavoid = new int[87];
	
	static {
		targetavoid[1] = 2;
		targetavoid[2] = 3;
		targetavoid[3] = 3;
		targetavoid[4] = 1;
		targetavoid[5] = 4;
		targetavoid[6] = 5;
		targetavoid[7] = 8;
		targetavoid[8] = 2;
		targetavoid[9] = 6;
		targetavoid[10] = 9;
		targetavoid[11] = 12;
		targetavoid[12] = 10;
		targetavoid[13] = 3;
		targetavoid[14] = 13;
		targetavoid[15] = 14;
		targetavoid[16] = 10;
		// Index 17 is skipped and stays 0.
		targetavoid[18] = 5;
		targetavoid[19] = 10;
		targetavoid[20] = 10;
		targetavoid[21] = 11;
		targetavoid[22] = 11;
		targetavoid[23] = 5;
		targetavoid[24] = 12;
		targetavoid[25] = 6;
		targetavoid[26] = 13;
		targetavoid[27] = 17;
		targetavoid[28] = 15;
		targetavoid[29] = 16;
		targetavoid[30] = 15;
		targetavoid[31] = 14;
		targetavoid[32] = 14;
		targetavoid[33] = 19;
		targetavoid[34] = 15;
		targetavoid[35] = 25;
		targetavoid[36] = 18;
		targetavoid[37] = 10;
		targetavoid[38] = 5;
		targetavoid[39] = 15;
		targetavoid[40] = 25;
		targetavoid[41] = 26;
		targetavoid[42] = 27;
		targetavoid[43] = 20;
		targetavoid[44] = 22;
		targetavoid[45] = 25;
		targetavoid[46] = 26;
		targetavoid[47] = 23;
		targetavoid[48] = 19;
		targetavoid[49] = 28;
		targetavoid[50] = 19;
		targetavoid[51] = 10;
		targetavoid[52] = 10;
		targetavoid[53] = 19;
		targetavoid[54] = 12;
		targetavoid[55] = 24;
		targetavoid[56] = 32;
		targetavoid[57] = 34;
		targetavoid[58] = 30;
		targetavoid[59] = 18;
		targetavoid[60] = 21;
		targetavoid[61] = 26;
		targetavoid[62] = 24;
		targetavoid[63] = 27;
		targetavoid[64] = 29;
		targetavoid[65] = 32;
		targetavoid[66] = 5;
		targetavoid[67] = 28;
		targetavoid[68] = 33;
		targetavoid[69] = 34;
		targetavoid[70] = 21;
		targetavoid[71] = 35;
		targetavoid[72] = 31;
		targetavoid[73] = 32;
		targetavoid[74] = 32;
		targetavoid[75] = 34;
		targetavoid[76] = 37;
		targetavoid[77] = 38;
		targetavoid[78] = 39;
		targetavoid[79] = 42;
		targetavoid[80] = 45;
		targetavoid[81] = 44;
		targetavoid[82] = 46;
		targetavoid[83] = 75;
		targetavoid[84] = 77;
		targetavoid[85] = 45;
		targetavoid[86] = 46;
	}
	
	/**
	 * Indexed [row][target] like telementalattack, but these values are signed: every row has
	 * negative entries, and index 16 holds 100 in all six rows.
	 */
	public static int[][] telementalguard = new int[6][];
	
	static {
		// Row 0 lists twelve values per line at first, with shorter lines near the end, so a
		// target is found by counting values, not lines. The 100 on the second line is target 16,
		// and the final 66 is target 86.
		telementalguard[0] = new int[]
				{1,1,1,-4,-4,3,4,-4,-4,-4,5,-4,
				-4,3,-4,4,100,-4,-4,-3,-3,3,2,-3,
				-3,3,8,4,2,7,10,12,-3,9,12,1,
				1,16,2,5,-2,31,32,-2,80,-2,20,10,
				20,10,10,20,-10,-5,25,10,11,29,32,-6,
				22,45,-6,20,15,-6,-6,-6,10,11,-6,
				16,18,20,22,32,19,1,42,100,100,
				40,5,80,77,66,66};
				
		// Row 1 puts eight values on its first line and ten on its second, so its 100 also lands
		// on target 16. The following lines hold twelve values each until the last, which holds
		// nine.
		telementalguard[1] = new int[]{-5,1,1,-3,2,3,4,-3,
				2,-4,-4,2,3,6,4,4,100,-4,
				4,3,4,3,2,8,3,6,9,4,4,-3,
				10,-3,11,9,24,9,14,16,17,10,30,2,
				32,17,-5,30,30,10,20,10,10,-6,20,15,
				25,10,11,-7,32,-4,22,90,12,20,30,-6,
				5,9,10,11,9,-5,36,20,22,32,19,20,
				42,100,100,40,50,80,77,66,66};
				
		// Row 2 uses the same line layout as row 1; target 0 is 1 and target 1 is -4.
		telementalguard[2] = new int[]{1,-4,1,-4,2,3,4,-4,
				2,-4,3,2,3,-4,4,4,100,-4,
				4,3,4,3,2,8,3,-3,-3,4,4,4,
				10,12,11,9,1,9,14,32,17,20,40,40,
				32,17,40,60,-5,20,20,10,10,10,40,30,
				25,10,22,15,-2,7,-1,5,24,20,-1,-8,
				5,18,10,11,18,8,36,20,-4,-1,19,40,
				0,-1,5,40,100,0,5,66,66};
				
		// Row 3 ends with lines of eleven and ten values, which still brings the total to 87 and
		// ends on target 86.
		telementalguard[3] = new int[]{1,1,-4,-4,2,3,4,-4,
				2,-4,3,2,3,3,8,4,100,-4,
				4,3,4,3,2,9,6,3,8,-3,6,4,
				10,12,11,9,12,9,28,1,17,20,30,30,
				32,34,40,60,30,-5,-6,10,10,10,40,30,
				25,10,-5,15,16,14,22,90,24,20,15,-6,
				10,18,10,11,88,8,-4,20,11,16,19,
				40,21,50,50,40,100,40,77,66,66};
				
		// Row 4 has twelve values on its first line, but its fourth line has ten and its seventh
		// has thirteen. Counting lines drifts furthest from the target number here.
		telementalguard[4] = new int[]{-2,-2,-2,-2,-2,3,4,-2,-2,-2,1,-2,
				3,3,4,8,100,-1,4,3,4,-3,4,8,
				3,3,9,3,6,4,-3,6,7,9,12,9,
				14,16,34,20,30,40,64,8,40,30,
				40,-5,10,20,-6,5,20,15,50,20,11,15,
				16,7,22,45,12,40,15,-9,5,9,20,22,
				9,8,18,-3,11,16,38,20,21,30,50,30,50,
				40,77,66,66};
				
		// Row 5 ends with 0 at target 85 and 1 at target 86, unlike the 66 values that end rows 0
		// to 4.
		telementalguard[5] = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,
				-1,-1,1,-1,-1,-1,-1,-1,100,-1,
				-1,-2,-2,5,-2,4,1,1,4,3,-3,2,
				10,6,7,-3,12,9,14,24,-4,-5,30,20,
				1,7,40,15,15,-6,10,-6,20,6,20,15,
				-7,-8,11,15,16,7,22,45,12,-9,15,-10,
				5,9,-8,-8,4,8,18,40,11,16,-3,20,
				21,30,50,80,25,40,77,0,1};
	}
}
