package com.selvitix.ltw.learnteachworld.HomeDashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-left-to-delete for a list. While a row is swiped, a red strip with a delete icon is drawn
 * in the space it uncovers. Rows cannot be dragged. Subclasses decide in onSwiped what a swipe
 * does, and may narrow getMovementFlags, as the discussion list does per tab.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    private final ColorDrawable background = new ColorDrawable();
    private final int backgroundColor = Color.parseColor("#F44336");
    private final Paint clearPaint = new Paint();
    private final Drawable deleteDrawable;
    private final int intrinsicWidth;
    private final int intrinsicHeight;

    /**
     * tabName names the list the callback serves ("myGroup", "subscribeGroup"). Every list gets
     * the same left swipe here; a subclass that needs a rule per tab overrides getMovementFlags.
     */
    public SwipeToDeleteCallback(Context context, String tabName) {
        deleteDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete);
        intrinsicWidth = deleteDrawable != null ? deleteDrawable.getIntrinsicWidth() : 0;
        intrinsicHeight = deleteDrawable != null ? deleteDrawable.getIntrinsicHeight() : 0;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        // A cancelled swipe slides back with dX returning to 0; the uncovered strip is cleared
        // instead of painted red.
        boolean isCancelled = dX == 0f && !isCurrentlyActive;
        if (isCancelled) {
            c.drawRect(itemView.getRight() + dX, (float) itemView.getTop(),
                    (float) itemView.getRight(), (float) itemView.getBottom(), clearPaint);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        background.setColor(backgroundColor);
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(),
                itemView.getRight(), itemView.getBottom());
        background.draw(c);

        // The icon is centred vertically and inset from the right edge by the same margin.
        if (deleteDrawable != null) {
            int iconMargin = (itemHeight - intrinsicHeight) / 2;
            int iconTop = itemView.getTop() + iconMargin;
            int iconLeft = itemView.getRight() - iconMargin - intrinsicWidth;
            int iconRight = itemView.getRight() - iconMargin;
            int iconBottom = iconTop + intrinsicHeight;
            deleteDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            deleteDrawable.draw(c);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
