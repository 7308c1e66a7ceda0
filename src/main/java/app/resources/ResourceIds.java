/*
 * Holds fixed tables of integer ids, grouped into int arrays, together with int constants that
 * give positions inside those arrays. Each constant named array_n equals n, so an expression such
 * as styleableIdsLarge[styleableIdsLarge_35] reads the element at that position, here 2130903610.
 * Nothing is computed at run time: every field is static and set by its initializer, so there is
 * no call order to respect. Each array and its position constants depend on each other, and
 * editing one without the other makes lookups land on a neighbouring id.
 */
package app.resources;

/**
 * All members are static, so no instance is needed; since no constructor is declared, Java
 * supplies a public no-argument one, and any object made with it has no state of its own.
 */
public final class ResourceIds {

    /**
     * Every array in this class lists its values in ascending numeric order, so inserting a value
     * shifts the positions of all larger values, and the matching _n constants below must be
     * renumbered with it. The final modifier fixes only the reference, so a write such as
     * attrIdsPair[0] = x changes the contents seen by every reader in the process.
     */
    public static final int attrIdsPair[] = {
        2130903501, 2130903502
    };
    /**
     * Seven entries, addressed by attrIdsSeven_0 through attrIdsSeven_6; the last, 2130903768,
     * sits at position 6.
     */
    public static final int attrIdsSeven[] = {
        2130903097, 2130903107, 2130903109, 2130903371, 2130903547, 2130903561, 2130903768
    };
    /**
     * Shares 2130903105 with attrIdsEleven, styleableIdsMedium and idsEightA, but at a different
     * position in each, so a position constant is meaningful only for the array whose name it
     * carries.
     */
    public static final int attrIdsTwelve[] = {
        2130903105, 2130903293, 2130903390, 2130903393, 2130903395, 2130903396, 2130903399, 2130903411, 
        2130903412, 2130903413, 2130903438, 2130903551
    };
    /**
     * 2130903610 sits at position 9 here, at position 35 in styleableIdsLarge and at position 0 in
     * idsPairD, which is why attrIdsEleven_9 must not be used to index another array.
     */
    public static final int attrIdsEleven[] = {
        16843840, 2130903105, 2130903115, 2130903116, 2130903117, 2130903118, 2130903120, 2130903121, 
        2130903122, 2130903610, 2130903613
    };
    /**
     * Forty entries, positions 0 to 39; by the ascending order the six smaller values fill
     * positions 0 to 5, and 2130903610 and 2130903613 land at 35 and 36.
     */
    public static final int styleableIdsLarge[] = {
        16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903165, 2130903166, 
        2130903168, 2130903170, 2130903171, 2130903172, 2130903174, 2130903175, 2130903176, 2130903177, 
        2130903178, 2130903179, 2130903180, 2130903185, 2130903186, 2130903187, 2130903189, 2130903190, 
        2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903305, 2130903362, 
        2130903374, 2130903378, 2130903600, 2130903610, 2130903613, 2130903617, 2130903720, 2130903727
    };
    /**
     * Six entries, read through styleableIdsSix_0 to styleableIdsSix_5.
     */
    public static final int styleableIdsSix[] = {
        2130903164, 2130903181, 2130903182, 2130903183, 2130903622, 2130903623
    };
    /**
     * idsSingleAlt holds only the first of these two values, 2130903113, so position 0 reads the
     * same id in both arrays while position 1 exists only here.
     */
    public static final int idsPairAlt[] = {
        2130903113, 2130903114
    };
    public static final int idsSingleAlt[] = {
        2130903113
    };
    public static final int idsPairB[] = {
        2130903407, 2130903507
    };
    /**
     * Three entries; positions 0 and 1 hold the two smaller values and position 2 holds
     * 2130903351.
     */
    public static final int idsTripleA[] = {
        16843017, 16843264, 2130903351
    };
    /**
     * Its first four values, 16843191 to 16843194, are also the first four of idsTenA at the same
     * positions 0 to 3, so those four position numbers agree across the two arrays; from position
     * 4 on the arrays differ.
     */
    public static final int styleableIdsMedium[] = {
        16843191, 16843192, 16843193, 16843194, 16843237, 2130903105, 2130903106, 2130903248, 
        2130903293, 2130903373, 2130903375, 2130903376, 2130903377, 2130903379, 2130903380, 2130903600, 
        2130903610, 2130903613, 2130903651, 2130903652
    };
    /**
     * Nine entries; its last three values, 2130903781 to 2130903783, occupy positions 6, 7 and 8.
     */
    public static final int idsNineA[] = {
        16843277, 2130903263, 2130903264, 2130903265, 2130903266, 2130903594, 2130903781, 2130903782, 
        2130903783
    };
    public static final int idsTenA[] = {
        16843191, 16843192, 16843193, 16843194, 2130903391, 2130903400, 2130903401, 2130903408, 
        2130903409, 2130903413
    };
    /**
     * idsSingleB repeats only the second value, 2130903767, so in idsSingleB that id is found at
     * position 0, not 1.
     */
    public static final int idsPairC[] = {
        2130903151, 2130903767
    };
    public static final int idsSingleB[] = {
        2130903767
    };
    /**
     * Both values also appear in attrIdsEleven at positions 9 and 10 and in styleableIdsMedium at
     * 16 and 17; here they sit at 0 and 1.
     */
    public static final int idsPairD[] = {
        2130903610, 2130903613
    };
    /**
     * idsTripleB is this pair with 16842804 placed in front, so each value here moves one position
     * later there: 2130903505 is at position 1 in idsPairE and at position 2 in idsTripleB.
     */
    public static final int idsPairE[] = {
        16844159, 2130903505
    };
    public static final int idsTripleB[] = {
        16842804, 16844159, 2130903505
    };
    /**
     * Twenty-one entries at positions 0 to 20; the last, 2130903551, also ends attrIdsTwelve,
     * where it sits at position 11.
     */
    public static final int styleableIdsTwentyOne[] = {
        16842964, 16842973, 16843039, 2130903293, 2130903356, 2130903390, 2130903392, 2130903394, 
        2130903395, 2130903396, 2130903397, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 
        2130903405, 2130903406, 2130903410, 2130903413, 2130903551
    };
    /**
     * A one-element array; its only valid index is 0, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int idsSingleC[] = {
        2130903387
    };
    public static final int idsSingleD[] = {
        2130903119
    };
    /**
     * Ten entries between 2130903243 and 2130903253; 2130903248 is not among them, so 2130903249
     * sits at position 5, not 6.
     */
    public static final int idsTenB[] = {
        2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903249, 2130903250, 2130903251, 
        2130903252, 2130903253
    };
    /**
     * Eight entries at positions 0 to 7; its first value, 16843039, is at position 3 in
     * styleableIdsLarge and position 2 in styleableIdsTwentyOne.
     */
    public static final int idsEightA[] = {
        16843039, 2130903073, 2130903085, 2130903102, 2130903105, 2130903106, 2130903293, 2130903545
    };
    /**
     * Three entries read through idsTripleC_0 to idsTripleC_2; 16843087 also appears at position 4
     * of styleableIdsLarge.
     */
    public static final int idsTripleC[] = {
        16842754, 16842994, 16843087
    };
    /**
     * Values 2130903667 through 2130903688 fill positions 0 to 21, then 2130903690 to 2130903692
     * fill 22 to 24, so position n holds 2130903667 + n only up to position 21.
     */
    public static final int idsTwentyFive[] = {
        2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 
        2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 
        2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903690, 2130903691, 
        2130903692
    };
    /**
     * Sixteen entries at positions 0 to 15; 16842904 sits at position 3 here but at position 1 in
     * styleableIdsLarge.
     */
    public static final int styleableIdsSixteen[] = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 
        16843107, 16843108, 16843692, 16844165, 2130903341, 2130903349, 2130903695, 2130903722
    };
    /**
     * Fifty-seven entries at positions 0 to 56, the largest table in the class; 2130903610 and
     * 2130903613 sit here at positions 47 and 48.
     */
    public static final int styleableIdsLargeAlt[] = {
        16842906, 16843088, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 
        2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903254, 2130903255, 2130903256, 
        2130903257, 2130903258, 2130903259, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 
        2130903302, 2130903307, 2130903308, 2130903309, 2130903310, 2130903311, 2130903312, 2130903358, 
        2130903359, 2130903360, 2130903361, 2130903365, 2130903366, 2130903367, 2130903368, 2130903571, 
        2130903572, 2130903573, 2130903574, 2130903575, 2130903584, 2130903585, 2130903586, 2130903610, 
        2130903613, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903659, 2130903660, 
        2130903661
    };
    /**
     * Three entries; 16842804 is first here, as it is in idsTripleB and styleableIdsLarge.
     */
    public static final int idsTripleD[] = {
        16842804, 2130903303, 2130903304
    };

    // Index constants into the arrays above, named <array>_<index>
    public static final int attrIdsPair_0 = 0;
    /**
     * Position constants are compile-time constants, so Java copies their values into the code
     * that uses them; after renumbering one, every class that reads it must be recompiled or it
     * keeps the old index.
     */
    public static final int attrIdsPair_1 = 1;

    /**
     * Positions 0 to 6 of attrIdsSeven; for example attrIdsSeven[attrIdsSeven_3] reads 2130903371.
     */
    public static final int attrIdsSeven_0 = 0;
    public static final int attrIdsSeven_1 = 1;
    public static final int attrIdsSeven_2 = 2;
    public static final int attrIdsSeven_3 = 3;
    public static final int attrIdsSeven_4 = 4;
    public static final int attrIdsSeven_5 = 5;
    public static final int attrIdsSeven_6 = 6;

    /**
     * For example attrIdsTwelve[attrIdsTwelve_7] reads 2130903411.
     */
    public static final int attrIdsTwelve_0 = 0;
    public static final int attrIdsTwelve_1 = 1;
    public static final int attrIdsTwelve_2 = 2;
    public static final int attrIdsTwelve_3 = 3;
    public static final int attrIdsTwelve_4 = 4;
    public static final int attrIdsTwelve_5 = 5;
    public static final int attrIdsTwelve_6 = 6;
    public static final int attrIdsTwelve_7 = 7;
    public static final int attrIdsTwelve_8 = 8;
    public static final int attrIdsTwelve_9 = 9;
    public static final int attrIdsTwelve_10 = 10;
    public static final int attrIdsTwelve_11 = 11;

    /**
     * attrIdsEleven_0 reads 16843840, the smallest value in that array.
     */
    public static final int attrIdsEleven_0 = 0;
    public static final int attrIdsEleven_1 = 1;
    public static final int attrIdsEleven_2 = 2;
    public static final int attrIdsEleven_3 = 3;
    public static final int attrIdsEleven_4 = 4;
    public static final int attrIdsEleven_5 = 5;
    public static final int attrIdsEleven_6 = 6;
    public static final int attrIdsEleven_7 = 7;
    public static final int attrIdsEleven_8 = 8;
    public static final int attrIdsEleven_9 = 9;

    /**
     * The constants follow the table order; styleableIdsLarge_30 reads 2130903305, the first entry
     * after the run from 2130903165 to 2130903196.
     */
    public static final int styleableIdsLarge_0 = 0;
    public static final int styleableIdsLarge_1 = 1;
    public static final int styleableIdsLarge_2 = 2;
    public static final int styleableIdsLarge_3 = 3;
    public static final int styleableIdsLarge_4 = 4;
    public static final int styleableIdsLarge_5 = 5;
    public static final int styleableIdsLarge_6 = 6;
    public static final int styleableIdsLarge_7 = 7;
    public static final int styleableIdsLarge_8 = 8;
    public static final int styleableIdsLarge_9 = 9;
    public static final int styleableIdsLarge_10 = 10;
    public static final int styleableIdsLarge_11 = 11;
    public static final int styleableIdsLarge_12 = 12;
    public static final int styleableIdsLarge_13 = 13;
    public static final int styleableIdsLarge_14 = 14;
    public static final int styleableIdsLarge_15 = 15;
    public static final int styleableIdsLarge_16 = 16;
    public static final int styleableIdsLarge_17 = 17;
    public static final int styleableIdsLarge_18 = 18;
    public static final int styleableIdsLarge_19 = 19;
    public static final int styleableIdsLarge_20 = 20;
    public static final int styleableIdsLarge_21 = 21;
    public static final int styleableIdsLarge_22 = 22;
    public static final int styleableIdsLarge_23 = 23;
    public static final int styleableIdsLarge_24 = 24;
    public static final int styleableIdsLarge_25 = 25;
    public static final int styleableIdsLarge_26 = 26;
    public static final int styleableIdsLarge_27 = 27;
    public static final int styleableIdsLarge_28 = 28;
    public static final int styleableIdsLarge_29 = 29;
    public static final int styleableIdsLarge_30 = 30;
    public static final int styleableIdsLarge_31 = 31;
    public static final int styleableIdsLarge_32 = 32;
    public static final int styleableIdsLarge_33 = 33;
    public static final int styleableIdsLarge_34 = 34;
    public static final int styleableIdsLarge_35 = 35;
    public static final int styleableIdsLarge_37 = 37;
    public static final int styleableIdsLarge_38 = 38;
    public static final int styleableIdsLarge_39 = 39;

    /**
     * styleableIdsSix_4 and styleableIdsSix_5 read 2130903622 and 2130903623.
     */
    public static final int styleableIdsSix_0 = 0;
    public static final int styleableIdsSix_1 = 1;
    public static final int styleableIdsSix_2 = 2;
    public static final int styleableIdsSix_3 = 3;
    public static final int styleableIdsSix_4 = 4;
    public static final int styleableIdsSix_5 = 5;

    public static final int idsPairAlt_0 = 0;
    public static final int idsPairAlt_1 = 1;

    public static final int idsSingleAlt_0 = 0;

    public static final int idsPairB_0 = 0;
    public static final int idsPairB_1 = 1;

    public static final int idsTripleA_0 = 0;
    public static final int idsTripleA_1 = 1;
    public static final int idsTripleA_2 = 2;

    /**
     * styleableIdsMedium_4 reads 16843237, the value styleableIdsLarge holds at position 5.
     */
    public static final int styleableIdsMedium_0 = 0;
    public static final int styleableIdsMedium_1 = 1;
    public static final int styleableIdsMedium_2 = 2;
    public static final int styleableIdsMedium_3 = 3;
    public static final int styleableIdsMedium_4 = 4;
    public static final int styleableIdsMedium_5 = 5;
    public static final int styleableIdsMedium_6 = 6;
    public static final int styleableIdsMedium_7 = 7;
    public static final int styleableIdsMedium_8 = 8;
    public static final int styleableIdsMedium_9 = 9;
    public static final int styleableIdsMedium_10 = 10;
    public static final int styleableIdsMedium_11 = 11;
    public static final int styleableIdsMedium_12 = 12;
    public static final int styleableIdsMedium_13 = 13;
    public static final int styleableIdsMedium_14 = 14;
    public static final int styleableIdsMedium_15 = 15;
    public static final int styleableIdsMedium_18 = 18;
    public static final int styleableIdsMedium_19 = 19;

    /**
     * idsNineA_1 reads 2130903263 and idsNineA_4 reads 2130903266.
     */
    public static final int idsNineA_1 = 1;
    public static final int idsNineA_2 = 2;
    public static final int idsNineA_3 = 3;
    public static final int idsNineA_4 = 4;
    public static final int idsNineA_5 = 5;
    public static final int idsNineA_6 = 6;
    public static final int idsNineA_7 = 7;
    public static final int idsNineA_8 = 8;

    /**
     * idsTenA_4 reads 2130903391, the first value idsTenA does not share with styleableIdsMedium.
     */
    public static final int idsTenA_0 = 0;
    public static final int idsTenA_1 = 1;
    public static final int idsTenA_2 = 2;
    public static final int idsTenA_3 = 3;
    public static final int idsTenA_4 = 4;
    public static final int idsTenA_5 = 5;
    public static final int idsTenA_6 = 6;
    public static final int idsTenA_7 = 7;
    public static final int idsTenA_8 = 8;
    public static final int idsTenA_9 = 9;

    public static final int idsPairC_0 = 0;
    public static final int idsPairC_1 = 1;

    public static final int idsSingleB_0 = 0;

    public static final int idsPairD_0 = 0;
    public static final int idsPairD_1 = 1;

    public static final int idsPairE_0 = 0;
    public static final int idsPairE_1 = 1;

    public static final int idsTripleB_0 = 0;
    public static final int idsTripleB_1 = 1;
    public static final int idsTripleB_2 = 2;

    /**
     * styleableIdsTwentyOne_19 reads 2130903413, the same value that attrIdsTwelve_9 and idsTenA_9
     * reach in their own arrays.
     */
    public static final int styleableIdsTwentyOne_0 = 0;
    public static final int styleableIdsTwentyOne_1 = 1;
    public static final int styleableIdsTwentyOne_2 = 2;
    public static final int styleableIdsTwentyOne_3 = 3;
    public static final int styleableIdsTwentyOne_4 = 4;
    public static final int styleableIdsTwentyOne_5 = 5;
    public static final int styleableIdsTwentyOne_6 = 6;
    public static final int styleableIdsTwentyOne_7 = 7;
    public static final int styleableIdsTwentyOne_8 = 8;
    public static final int styleableIdsTwentyOne_9 = 9;
    public static final int styleableIdsTwentyOne_10 = 10;
    public static final int styleableIdsTwentyOne_11 = 11;
    public static final int styleableIdsTwentyOne_12 = 12;
    public static final int styleableIdsTwentyOne_13 = 13;
    public static final int styleableIdsTwentyOne_14 = 14;
    public static final int styleableIdsTwentyOne_15 = 15;
    public static final int styleableIdsTwentyOne_16 = 16;
    public static final int styleableIdsTwentyOne_17 = 17;
    public static final int styleableIdsTwentyOne_18 = 18;
    public static final int styleableIdsTwentyOne_19 = 19;
    public static final int styleableIdsTwentyOne_20 = 20;

    public static final int idsSingleC_0 = 0;

    public static final int idsSingleD_0 = 0;

    public static final int idsTenB_0 = 0;
    public static final int idsTenB_1 = 1;
    public static final int idsTenB_2 = 2;
    public static final int idsTenB_3 = 3;
    public static final int idsTenB_4 = 4;
    public static final int idsTenB_5 = 5;
    public static final int idsTenB_6 = 6;
    public static final int idsTenB_7 = 7;
    public static final int idsTenB_8 = 8;
    public static final int idsTenB_9 = 9;

    public static final int idsEightA_0 = 0;
    public static final int idsEightA_1 = 1;
    public static final int idsEightA_2 = 2;
    public static final int idsEightA_3 = 3;
    public static final int idsEightA_4 = 4;
    public static final int idsEightA_5 = 5;
    public static final int idsEightA_6 = 6;
    public static final int idsEightA_7 = 7;

    public static final int idsTripleC_0 = 0;
    public static final int idsTripleC_1 = 1;
    public static final int idsTripleC_2 = 2;

    /**
     * idsTwentyFive_22 reads 2130903690, the first position where the value is no longer
     * 2130903667 plus the index.
     */
    public static final int idsTwentyFive_0 = 0;
    public static final int idsTwentyFive_1 = 1;
    public static final int idsTwentyFive_2 = 2;
    public static final int idsTwentyFive_3 = 3;
    public static final int idsTwentyFive_4 = 4;
    public static final int idsTwentyFive_5 = 5;
    public static final int idsTwentyFive_6 = 6;
    public static final int idsTwentyFive_7 = 7;
    public static final int idsTwentyFive_8 = 8;
    public static final int idsTwentyFive_9 = 9;
    public static final int idsTwentyFive_10 = 10;
    public static final int idsTwentyFive_11 = 11;
    public static final int idsTwentyFive_12 = 12;
    public static final int idsTwentyFive_13 = 13;
    public static final int idsTwentyFive_14 = 14;
    public static final int idsTwentyFive_15 = 15;
    public static final int idsTwentyFive_16 = 16;
    public static final int idsTwentyFive_17 = 17;
    public static final int idsTwentyFive_18 = 18;
    public static final int idsTwentyFive_19 = 19;
    public static final int idsTwentyFive_20 = 20;
    public static final int idsTwentyFive_21 = 21;
    public static final int idsTwentyFive_22 = 22;
    public static final int idsTwentyFive_23 = 23;
    public static final int idsTwentyFive_24 = 24;

    /**
     * styleableIdsSixteen_12 reads 2130903341, the first entry after the twelve smaller values.
     */
    public static final int styleableIdsSixteen_0 = 0;
    public static final int styleableIdsSixteen_1 = 1;
    public static final int styleableIdsSixteen_2 = 2;
    public static final int styleableIdsSixteen_3 = 3;
    public static final int styleableIdsSixteen_4 = 4;
    public static final int styleableIdsSixteen_5 = 5;
    public static final int styleableIdsSixteen_6 = 6;
    public static final int styleableIdsSixteen_7 = 7;
    public static final int styleableIdsSixteen_8 = 8;
    public static final int styleableIdsSixteen_9 = 9;
    public static final int styleableIdsSixteen_10 = 10;
    public static final int styleableIdsSixteen_12 = 12;
    public static final int styleableIdsSixteen_14 = 14;

    /**
     * styleableIdsLargeAlt_46 reads 2130903586 and styleableIdsLargeAlt_49 reads 2130903637.
     */
    public static final int styleableIdsLargeAlt_0 = 0;
    public static final int styleableIdsLargeAlt_1 = 1;
    public static final int styleableIdsLargeAlt_2 = 2;
    public static final int styleableIdsLargeAlt_3 = 3;
    public static final int styleableIdsLargeAlt_4 = 4;
    public static final int styleableIdsLargeAlt_5 = 5;
    public static final int styleableIdsLargeAlt_6 = 6;
    public static final int styleableIdsLargeAlt_7 = 7;
    public static final int styleableIdsLargeAlt_8 = 8;
    public static final int styleableIdsLargeAlt_9 = 9;
    public static final int styleableIdsLargeAlt_10 = 10;
    public static final int styleableIdsLargeAlt_11 = 11;
    public static final int styleableIdsLargeAlt_12 = 12;
    public static final int styleableIdsLargeAlt_13 = 13;
    public static final int styleableIdsLargeAlt_14 = 14;
    public static final int styleableIdsLargeAlt_15 = 15;
    public static final int styleableIdsLargeAlt_16 = 16;
    public static final int styleableIdsLargeAlt_17 = 17;
    public static final int styleableIdsLargeAlt_18 = 18;
    public static final int styleableIdsLargeAlt_19 = 19;
    public static final int styleableIdsLargeAlt_20 = 20;
    public static final int styleableIdsLargeAlt_21 = 21;
    public static final int styleableIdsLargeAlt_22 = 22;
    public static final int styleableIdsLargeAlt_23 = 23;
    public static final int styleableIdsLargeAlt_24 = 24;
    public static final int styleableIdsLargeAlt_25 = 25;
    public static final int styleableIdsLargeAlt_26 = 26;
    public static final int styleableIdsLargeAlt_27 = 27;
    public static final int styleableIdsLargeAlt_28 = 28;
    public static final int styleableIdsLargeAlt_29 = 29;
    public static final int styleableIdsLargeAlt_30 = 30;
    public static final int styleableIdsLargeAlt_31 = 31;
    public static final int styleableIdsLargeAlt_32 = 32;
    public static final int styleableIdsLargeAlt_33 = 33;
    public static final int styleableIdsLargeAlt_34 = 34;
    public static final int styleableIdsLargeAlt_35 = 35;
    public static final int styleableIdsLargeAlt_36 = 36;
    public static final int styleableIdsLargeAlt_37 = 37;
    public static final int styleableIdsLargeAlt_38 = 38;
    public static final int styleableIdsLargeAlt_39 = 39;
    public static final int styleableIdsLargeAlt_40 = 40;
    public static final int styleableIdsLargeAlt_41 = 41;
    public static final int styleableIdsLargeAlt_42 = 42;
    public static final int styleableIdsLargeAlt_43 = 43;
    public static final int styleableIdsLargeAlt_44 = 44;
    public static final int styleableIdsLargeAlt_45 = 45;
    public static final int styleableIdsLargeAlt_46 = 46;
    public static final int styleableIdsLargeAlt_49 = 49;
    public static final int styleableIdsLargeAlt_50 = 50;
    public static final int styleableIdsLargeAlt_51 = 51;
    public static final int styleableIdsLargeAlt_52 = 52;
    public static final int styleableIdsLargeAlt_53 = 53;
    public static final int styleableIdsLargeAlt_54 = 54;
    public static final int styleableIdsLargeAlt_55 = 55;
    public static final int styleableIdsLargeAlt_56 = 56;

    /**
     * idsTripleD_1 and idsTripleD_2 read 2130903303 and 2130903304.
     */
    public static final int idsTripleD_0 = 0;
    public static final int idsTripleD_1 = 1;
    public static final int idsTripleD_2 = 2;

    // Style attribute indexes and attribute arrays.
    public static final int modeNone = 0;

    /**
     * modeNone and flagOff both equal 0, so an int holding 0 cannot show which of the two was
     * meant; only the constant name written in the source tells them apart.
     */
    public static final int flagOff = 0;

    /**
     * flagOn is 1, the only nonzero value among these three constants.
     */
    public static final int flagOn = 1;

    /**
     * Its single entry, 2130903636, makes 0 the only valid index; styleAttrs[flagOn] would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleAttrs = new int[]{
            /* 0 */ 2130903636
    };

    /**
     * Two entries, 16842753 at position 0 and 16842960 at position 1, kept in ascending order like
     * the tables above.
     */
    public static final int[] androidAttrs = new int[]{
            16842753,
            16842960
    };
}
