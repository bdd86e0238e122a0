/*
 * Turns touch events into an ordered list of grid cells and draws that list as dots joined by
 * lines, with a trailing line to the finger while a stroke is in progress. The pattern list and
 * the drawLookup grid change only together, in addCellToPattern and resetPattern, and onDraw reads
 * both. Cell geometry comes from onSizeChanged, so hit testing and drawing depend on the view
 * having been sized. Every listener call receives the view's own live list, not a copy.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture password grid. A finger drawn across the dots joins them into a pattern: each
 * dot passed is added once, and a dot lying straight between two joined dots is added on the way.
 * The listener hears the start, every dot added, and the finished pattern when the finger lifts.
 * After setDisplayMode(Wrong) the pattern shows red until it is cleared; clearPattern empties the
 * grid.
 */
public class LockPatternView extends View {

    private static final int COLOR_IDLE = 0xFFCCCCCC;
    private static final int COLOR_CORRECT = 0xFF2E8CFE;
    private static final int COLOR_WRONG = 0xFFFF3B30;

    /** How the current pattern is shown. */
    public enum DisplayMode {
        /** Drawing, or a pattern that was accepted. */
        Correct,
        /** A pattern that was rejected: shown in red. */
        Wrong
    }

    private PatternListener patternListener;
    /**
     * Cells in the order they were joined. It never holds a cell twice, because checkForNewHit
     * skips cells already joined.
     */
    private ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /** drawLookup[row][column] is true for cells in the pattern. */
    private boolean[][] drawLookup = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True while a stroke that has reached a dot is still going; onDraw then extends the line to
     * the finger.
     */
    private boolean patternInProgress = false;
    private boolean tactileFeedbackEnabled = true;
    /**
     * The last finger position, where the trailing line ends.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;

    /**
     * Set in onSizeChanged. Before the first sizing they are zero, so the hit radius is zero and
     * no dot can be hit.
     */
    private float squareWidth;
    private float squareHeight;
    private float gridLeft;
    private float gridTop;

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath = new Path();

    public LockPatternView(Context context) {
        super(context);
        init();
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        // Round joins and caps smooth the corners and ends of the joining lines.
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.patternListener = listener;
    }

    /**
     * Whether each added dot gives a short vibration.
     */
    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Empties the grid and goes back to the Correct display mode.
     */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawLookup[i][j] = false;
            }
        }
        // Resetting also returns to Correct. Every touch down calls this, so a red Wrong pattern
        // goes away at the next touch.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 300 dp on a side unless the layout says otherwise; the grid is drawn as a square centred
        // in whatever size the view gets.
        int fallback = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        float side = Math.min(contentWidth, contentHeight);
        squareWidth = side / 3f;
        squareHeight = side / 3f;
        // For a 320 x 400 view without padding, side is 320, each cell is about 106.7 square, and
        // the grid starts 40 px from the top.
        gridLeft = getPaddingLeft() + (contentWidth - side) / 2f;
        gridTop = getPaddingTop() + (contentHeight - side) / 2f;
    }

    private float getCenterXForColumn(int column) {
        return gridLeft + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return gridTop + row * squareHeight + squareHeight / 2f;
    }

    /**
     * The cell whose dot is under (x, y), or null. The touch area is a circle of 70 % of the
     * cell.
     */
    private PatternCell checkForNewHit(float x, float y) {
        // A radius of 0.35 of a cell keeps neighbouring touch circles apart, because their centres
        // are a whole cell apart; the drawn ring uses 0.3.
        float hitRadius = Math.min(squareWidth, squareHeight) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - getCenterXForColumn(column);
                float dy = y - getCenterYForRow(row);
                // Joined cells are skipped, so passing back over a dot adds nothing. Cells are
                // tried row by row, and the first match is returned.
                if (dx * dx + dy * dy <= hitRadius * hitRadius && !drawLookup[row][column]) {
                    return PatternCell.of(row, column);
                }
            }
        }
        return null;
    }

    /**
     * Adds the cell under (x, y) and any cell skipped on a straight line to it. Returns the cell
     * hit, or null.
     */
    private PatternCell detectAndAddHit(float x, float y) {
        PatternCell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Two apart in a row, a column or a diagonal: the dot between is passed on the way.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int middleRow = last.row + dRow / 2;
                int middleColumn = last.column + dColumn / 2;
                if (!drawLookup[middleRow][middleColumn]) {
                    // The middle cell goes in before the hit cell, so the list follows the order
                    // of the stroke.
                    addCellToPattern(PatternCell.of(middleRow, middleColumn));
                }
            }
        }
        addCellToPattern(cell);
        // One vibration per hit, even when a middle cell was added as well.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(PatternCell cell) {
        drawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (patternListener != null) {
            // Both callbacks get the live list. A listener that keeps it should copy it, because
            // later touches add to it and resetPattern empties it.
            patternListener.onPatternCellAdded(pattern);
            patternListener.onPatternProgress(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and lets them pass on.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from an empty grid, whatever was shown before.
                resetPattern();
                PatternCell hit = checkForNewHit(x, y);
                if (hit != null) {
                    patternInProgress = true;
                    displayMode = DisplayMode.Correct;
                    if (patternListener != null) {
                        patternListener.onPatternStart();
                    }
                    detectAndAddHit(x, y);
                } else {
                    // A touch down between the dots still returns true so that move events keep
                    // coming; the stroke can then start later in moveTo.
                    patternInProgress = false;
                    if (patternListener != null) {
                        patternListener.onPatternCleared();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves batched since the last event are replayed point by point, so a fast swipe
                // cannot jump over a dot between two samples.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The joined cells stay on screen until clearPattern or the next touch down; an
                // empty pattern reports nothing.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (patternListener != null) {
                        patternListener.onPatternDetected(pattern);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the pattern without reporting it as detected.
                patternInProgress = false;
                resetPattern();
                if (patternListener != null) {
                    patternListener.onPatternCleared();
                }
                return true;
        }
        return false;
    }

    private void moveTo(float x, float y) {
        boolean wasEmpty = pattern.isEmpty();
        PatternCell hit = detectAndAddHit(x, y);
        // A stroke that began between the dots starts when it reaches the first one.
        if (hit != null && wasEmpty && !patternInProgress) {
            // On this path onPatternStart comes after the first cell has been added and reported,
            // whereas on the touch-down path it comes first.
            patternInProgress = true;
            displayMode = DisplayMode.Correct;
            if (patternListener != null) {
                patternListener.onPatternStart();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots use 0.3 of a cell as their radius, and the lines and rings scale from it.
        float radius = Math.min(squareWidth, squareHeight) * 0.3f;
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        // The joining lines first, so the dots sit on top of them.
        if (!pattern.isEmpty()) {
            pathPaint.setColor(activeColor);
            // Alpha is set after the colour because setColor replaces the alpha with the colour's
            // own.
            pathPaint.setAlpha(160);
            pathPaint.setStrokeWidth(radius * 0.25f);
            currentPath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (i == 0) {
                    currentPath.moveTo(cx, cy);
                } else {
                    currentPath.lineTo(cx, cy);
                }
            }
            if (patternInProgress) {
                // While drawing, the line continues from the last dot to the finger.
                currentPath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(currentPath, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = getCenterXForColumn(column);
                float cy = getCenterYForRow(row);
                boolean selected = drawLookup[row][column];
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(radius * 0.08f);
                // Selected dots take the pattern's colour, red in Wrong mode, and get a larger
                // filled centre: 35 % of the radius instead of 15 %.
                circlePaint.setColor(selected ? activeColor : COLOR_IDLE);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, selected ? radius * 0.35f : radius * 0.15f, circlePaint);
            }
        }
    }

    /**
     * One dot of the grid, by row and column (0 to 2). There is a single instance per dot, got
     * with of(row, column).
     */
    public static class PatternCell {

        /**
         * Built once in the static block, so cells can be compared with == and of never allocates.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new PatternCell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static PatternCell of(int row, int column) {
            // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Hears the drawing of a pattern. onPatternCellAdded and onPatternProgress both come for
     * every dot added, with the pattern so far; implement either.
     */
    public interface PatternListener {
        /** A new pattern has begun. */
        void onPatternStart();

        /** The pattern was cleared (a touch away from the dots, or a cancelled touch). */
        void onPatternCleared();

        /** The finger was lifted: the pattern is complete. */
        void onPatternDetected(List<PatternCell> pattern);

        default void onPatternCellAdded(List<PatternCell> pattern) {
        }

        default void onPatternProgress(List<PatternCell> pattern) {
        }
    }
}
