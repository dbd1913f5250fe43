package cn.briroza.robot.common.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out in a fixed grid of rows x columns cells filling the list; items past the
 * last cell are not shown.
 */
public class CustomLayoutManager extends RecyclerView.LayoutManager {

    private final int mRows;
    private final int mColumns;

    public CustomLayoutManager(int rows, int columns) {
        // At least one row and one column, so the cell sizes below never divide by zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapped first, so a relayout reuses views instead of adding them twice.
        detachAndScrapAttachedViews(recycler);
        // Integer division: 1081 px across 3 columns gives 360 px cells and leaves 1 px unused at
        // the right.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        int count = Math.min(state.getItemCount(), mRows * mColumns);
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.getLayoutParams().width = cellWidth;
            view.getLayoutParams().height = cellHeight;
            measureChildWithMargins(view, getWidth() - cellWidth, getHeight() - cellHeight);
            // Row-major: with 3 columns, item 4 lands in column 1 of row 1.
            int left = getPaddingLeft() + (i % mColumns) * cellWidth;
            int top = getPaddingTop() + (i / mColumns) * cellHeight;
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight);
        }
    }
}
