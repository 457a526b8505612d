package ralveren.fpsreducer.gui;

/**
 * One reference point of the HUD with the alignment and offset used there. Ids 1..8 go clockwise
 * from the upper-left corner, 0 is the centre of the screen.
 */
public class HudPos {
    public static final int ALIGN_LEFT = 0;

    // column (0 left, 1 centre, 2 right) and row (0 top, 1 middle, 2 bottom) of each id
    private static final int[] COLUMNS = {1, 0, 1, 2, 2, 2, 1, 0, 0};
    /**
     * The index is the id. For example, id 5 (lower right) is column 2, row 2, and id 8 is column
     * 0, row 1.
     */
    private static final int[] ROWS    = {1, 0, 0, 0, 1, 2, 2, 2, 1};

    public final int id;
    public int alignment;
    public int offsetX;
    public int offsetY;

    public HudPos(int id) {
        this.id = id;
    }

    /**
     * The copy is a separate object, so editing it leaves this one unchanged.
     */
    public HudPos copy() {
        HudPos pos = new HudPos(id);
        pos.alignment = alignment;
        pos.offsetX = offsetX;
        pos.offsetY = offsetY;
        return pos;
    }

    /**
     * An id outside 0..8 throws ArrayIndexOutOfBoundsException, and so does row.
     */
    public static int column(int id) {
        return COLUMNS[id];
    }

    public static int row(int id) {
        return ROWS[id];
    }
}
