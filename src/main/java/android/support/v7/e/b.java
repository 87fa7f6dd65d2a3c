/*
 * Holds a five-entry int array named RecyclerView and, in each other field, a position in that
 * array; the static block sets both, so spanCount points at entry 2 and reverseLayout at entry 3,
 * not in declaration order.
 */
package android.support.v7.e;

public final class b {
    public static final int[] RecyclerView;
    public static final int RecyclerView_android_orientation;
    public static final int RecyclerView_layoutManager;
    public static final int RecyclerView_reverseLayout;
    public static final int RecyclerView_spanCount;
    public static final int RecyclerView_stackFromEnd;

    static  {
        RecyclerView_android_orientation = 0;
        RecyclerView_layoutManager = 1;
        RecyclerView_reverseLayout = 3;
        RecyclerView_spanCount = 2;
        RecyclerView_stackFromEnd = 4;
        int[] arrayOfInt = new int[5];
        arrayOfInt[0] = 16842948;
        arrayOfInt[1] = 2130772174;
        arrayOfInt[2] = 2130772175;
        arrayOfInt[3] = 2130772176;
        arrayOfInt[4] = 2130772177;
        RecyclerView = arrayOfInt;
    }
}
