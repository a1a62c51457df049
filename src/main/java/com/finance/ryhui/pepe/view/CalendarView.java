package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.finance.ryhui.pepe.activity.HkjhActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month grid: a row of weekday names (Sunday first) and six weeks of days, the days of the
 * neighbouring months greyed. Tapping a day of the shown month calls the OnItemClickListener. In
 * single mode start, end and tapped day are the same; with setSelectMore(true) the first tap
 * starts a range and the second ends it. Days found in the hosting HkjhActivity's dates list
 * (repayment days, "yyyy-MM-dd") are marked with a dot.
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		void OnItemClick(Date startDate, Date endDate, Date downDate);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int CELLS = 42;

	/** The day last tapped, drawn as selected; null for none. */
	public Date downDate;

	private boolean mSelectMore;
	private Date mStartDate;
	private Date mEndDate;
	private OnItemClickListener mListener;

	/** First day of the shown month. */
	private final Calendar mMonth = Calendar.getInstance();
	private final Date[] mCells = new Date[CELLS];
	private int mMonthFirstCell;
	private int mMonthLastCell;

	private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		setCalendarData(new Date());
	}

	public void setSelectMore(boolean selectMore) {
		mSelectMore = selectMore;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/** Shows the month holding date. */
	public void setCalendarData(Date date) {
		mMonth.setTime(date);
		buildGrid();
	}

	/** The shown month as "year-month", the month without a leading zero, e.g. "2017-3". */
	public String getYearAndmonth() {
		return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1);
	}

	/** Shows the previous month and returns it as getYearAndmonth does. */
	public String clickLeftMonth() {
		mMonth.add(Calendar.MONTH, -1);
		buildGrid();
		return getYearAndmonth();
	}

	/** Shows the next month and returns it as getYearAndmonth does. */
	public String clickRightMonth() {
		mMonth.add(Calendar.MONTH, 1);
		buildGrid();
		return getYearAndmonth();
	}

	/** Fills the 42 cells: the end of the previous month, this month, the start of the next. */
	private void buildGrid() {
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		mMonth.set(Calendar.HOUR_OF_DAY, 0);
		mMonth.set(Calendar.MINUTE, 0);
		mMonth.set(Calendar.SECOND, 0);
		mMonth.set(Calendar.MILLISECOND, 0);
		mMonthFirstCell = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		mMonthLastCell = mMonthFirstCell + mMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
		Calendar day = (Calendar) mMonth.clone();
		day.add(Calendar.DAY_OF_MONTH, -mMonthFirstCell);
		for (int i = 0; i < CELLS; i++) {
			mCells[i] = day.getTime();
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		invalidate();
	}

	private boolean isMarked(Date date) {
		Context context = getContext();
		return context instanceof HkjhActivity && ((HkjhActivity) context).dates.contains(mDayFormat.format(date));
	}

	private boolean sameDay(Date a, Date b) {
		return a != null && b != null && mDayFormat.format(a).equals(mDayFormat.format(b));
	}

	private boolean inRange(Date date) {
		if (!mSelectMore || mStartDate == null || mEndDate == null) {
			return false;
		}
		return !date.before(mStartDate) && !date.after(mEndDate);
	}

	private float getCellHeight() {
		return getHeight() / 7f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Square-ish cells: one weekday row and six week rows, each a seventh of the width tall
		// (capped at 48dp).
		int row = (int) Math.min(width / 7f, 48 * mDensity);
		setMeasuredDimension(width, resolveSize(row * 7, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getCellHeight();
		float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
		mTextPaint.setColor(0xff999999);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH / 2 + textOffset, mTextPaint);
		}
		Date today = new Date();
		Calendar cal = Calendar.getInstance();
		float radius = Math.min(cellW, cellH) * 0.4f;
		for (int i = 0; i < CELLS; i++) {
			Date date = mCells[i];
			float cx = cellW * (i % 7) + cellW / 2;
			float cy = cellH * (i / 7 + 1) + cellH / 2;
			boolean inMonth = i >= mMonthFirstCell && i <= mMonthLastCell;
			boolean down = inMonth && sameDay(date, downDate);
			if (inMonth && inRange(date)) {
				mFillPaint.setColor(0xffd6efff);
				canvas.drawRect(cx - cellW / 2, cy - radius, cx + cellW / 2, cy + radius, mFillPaint);
			}
			if (down) {
				mFillPaint.setColor(0xff33bbee);
				canvas.drawCircle(cx, cy, radius, mFillPaint);
			}
			if (down) {
				mTextPaint.setColor(0xffffffff);
			} else if (!inMonth) {
				mTextPaint.setColor(0xffcccccc);
			} else if (sameDay(date, today)) {
				mTextPaint.setColor(0xffff5a3c);
			} else {
				mTextPaint.setColor(0xff333333);
			}
			cal.setTime(date);
			canvas.drawText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), cx, cy + textOffset, mTextPaint);
			if (inMonth && isMarked(date)) {
				mFillPaint.setColor(down ? 0xffffffff : 0xffff5a3c);
				canvas.drawCircle(cx, cy + radius * 0.7f, 2.5f * mDensity, mFillPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			int column = (int) (event.getX() / (getWidth() / 7f));
			int row = (int) (event.getY() / getCellHeight()) - 1;
			if (column < 0 || column > 6 || row < 0 || row > 5) {
				return true;
			}
			int cell = row * 7 + column;
			if (cell >= mMonthFirstCell && cell <= mMonthLastCell) {
				onDayTapped(mCells[cell]);
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void onDayTapped(Date date) {
		downDate = date;
		if (!mSelectMore) {
			mStartDate = date;
			mEndDate = date;
		} else if (mStartDate == null || mEndDate != null) {
			mStartDate = date;
			mEndDate = null;
		} else if (date.before(mStartDate)) {
			mEndDate = mStartDate;
			mStartDate = date;
		} else {
			mEndDate = date;
		}
		invalidate();
		if (mListener != null) {
			mListener.OnItemClick(mStartDate, mEndDate != null ? mEndDate : mStartDate, date);
		}
	}
}
