package com.finance.ryhui.pepe.lockpwd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern with one finger. The grid is a square of side
 * min(content width, content height), centred in the view; cell (row, column) has its centre at
 * (side * (2 * column + 1) / 6, side * (2 * row + 1) / 6) from the square's top left corner.
 */
public class LockPatternView extends View {

	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in 0..2");
			}
			return CELLS[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		/** The pattern drawn is correct (or is being drawn). */
		Correct,
		/** The pattern is shown for the user to follow. */
		Animate,
		/** The pattern drawn is wrong. */
		Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_NORMAL = Color.parseColor("#B0B0B0");
	private static final int COLOR_CORRECT = Color.parseColor("#3C9BE6");
	private static final int COLOR_WRONG = Color.parseColor("#F04B4B");

	private OnPatternListener mOnPatternListener;
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private final boolean[][] mPatternDrawn = new boolean[3][3];
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress = false;
	private boolean mInputEnabled = true;
	private boolean mTactileFeedbackEnabled = false;
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mLinePath = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mDotPaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mTactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mDisplayMode = displayMode;
		invalidate();
	}

	public DisplayMode getDisplayMode() {
		return mDisplayMode;
	}

	public void clearPattern() {
		resetPattern();
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawn[i][j] = false;
			}
		}
		mPatternInProgress = false;
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void addCell(Cell cell) {
		mPatternDrawn[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
	}

	// ---- geometry

	private float gridSide() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.max(0, Math.min(w, h));
	}

	private float gridLeft() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		return getPaddingLeft() + (w - gridSide()) / 2f;
	}

	private float gridTop() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (h - gridSide()) / 2f;
	}

	private float centerXForColumn(int column) {
		return gridLeft() + gridSide() * (2 * column + 1) / 6f;
	}

	private float centerYForRow(int row) {
		return gridTop() + gridSide() * (2 * row + 1) / 6f;
	}

	/** The cell whose hit circle holds (x, y), or null. */
	private Cell cellAt(float x, float y) {
		float side = gridSide();
		if (side <= 0) {
			return null;
		}
		float hitRadius = side / 6f * 0.75f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerXForColumn(column);
				float dy = y - centerYForRow(row);
				if (dx * dx + dy * dy <= hitRadius * hitRadius) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	/** Adds the cell at (x, y) if there is one not yet in the pattern, with the cell it jumped over. */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell == null || mPatternDrawn[cell.getRow()][cell.getColumn()]) {
			return null;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				if (!mPatternDrawn[middle.getRow()][middle.getColumn()]) {
					addCell(middle);
					notifyCellAdded();
				}
			}
		}
		addCell(cell);
		notifyCellAdded();
		if (mTactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return cell;
	}

	private void notifyCellAdded() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	// ---- touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			resetPattern();
			mInProgressX = event.getX();
			mInProgressY = event.getY();
			if (detectAndAddHit(event.getX(), event.getY()) != null) {
				mPatternInProgress = true;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i <= event.getHistorySize(); i++) {
				float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
				float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
				boolean wasEmpty = mPattern.isEmpty();
				if (wasEmpty && !mPatternInProgress && cellAt(x, y) != null) {
					mPatternInProgress = true;
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternStart();
					}
				}
				detectAndAddHit(x, y);
			}
			mInProgressX = event.getX();
			mInProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			resetPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		default:
			return false;
		}
	}

	// ---- measure and draw

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fallback = (int) (300 * getResources().getDisplayMetrics().density);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = widthMode == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
		int height = heightMode == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightMeasureSpec);
		int side = Math.min(width, height);
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : side,
				heightMode == MeasureSpec.EXACTLY ? height : side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float side = gridSide();
		if (side <= 0) {
			return;
		}
		float cellRadius = side / 6f;
		int activeColor = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		if (!mPattern.isEmpty()) {
			mLinePaint.setColor(activeColor);
			mLinePaint.setStrokeWidth(cellRadius * 0.12f);
			mLinePath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float x = centerXForColumn(cell.getColumn());
				float y = centerYForRow(cell.getRow());
				if (i == 0) {
					mLinePath.moveTo(x, y);
				} else {
					mLinePath.lineTo(x, y);
				}
			}
			if (mPatternInProgress) {
				mLinePath.lineTo(mInProgressX, mInProgressY);
			}
			canvas.drawPath(mLinePath, mLinePaint);
		}

		mCirclePaint.setStrokeWidth(cellRadius * 0.05f);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float x = centerXForColumn(column);
				float y = centerYForRow(row);
				boolean drawn = mPatternDrawn[row][column];
				int color = drawn ? activeColor : COLOR_NORMAL;
				mCirclePaint.setColor(color);
				mDotPaint.setColor(color);
				canvas.drawCircle(x, y, cellRadius * 0.6f, mCirclePaint);
				canvas.drawCircle(x, y, cellRadius * (drawn ? 0.22f : 0.12f), mDotPaint);
			}
		}
	}
}
