/*
 * The slider of BlockPuzzleDialog: the puzzle's background with the jigsaw piece drawn over it, and a
 * SeekBar under it that moves the piece sideways. The SeekBar counts in the background image's own
 * pixels, so on release its progress is the piece's left offset that the server compares.
 */
package com.cyvotia.pwlogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvotia.pwlogin.listener.MoveFailListener;

public class DragImageView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final ImageView imageView;
    private final TextView successView;
    private final SeekBar seekBar;
    private Bitmap background;
    private Bitmap piece;
    private Bitmap frame;
    private DragListener dragListener;
    private MoveFailListener moveFailListener;

    public interface DragListener {
        void onDragComplete(double x);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        successView = new TextView(context);
        successView.setText("验证成功");
        successView.setGravity(Gravity.CENTER);
        successView.setVisibility(GONE);
        addView(successView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setImages(Bitmap background, Bitmap piece) {
        this.background = background;
        this.piece = piece;
        frame = background.copy(Bitmap.Config.ARGB_8888, true);
        imageView.setImageBitmap(frame);
        seekBar.setMax(Math.max(0, background.getWidth() - piece.getWidth()));
        reset();
        drawPiece(0);
    }

    /**
     * true lets the slider move, false holds it.
     */
    public void setSBUnMove(boolean move) {
        seekBar.setEnabled(move);
    }

    public void setDragListenner(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnMoveFailListener(MoveFailListener moveFailListener) {
        this.moveFailListener = moveFailListener;
    }

    public void showSuccess() {
        successView.setVisibility(VISIBLE);
        seekBar.setEnabled(false);
    }

    public void reset() {
        successView.setVisibility(GONE);
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
    }

    /**
     * Redraws the one frame bitmap in place, so moving the slider makes no new bitmap.
     */
    private void drawPiece(int x) {
        frame.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(piece, x, 0, null);
        imageView.invalidate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        drawPiece(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() == 0) {
            if (moveFailListener != null) {
                moveFailListener.MoveFail();
            }
        } else if (dragListener != null) {
            dragListener.onDragComplete(seekBar.getProgress());
        }
    }
}
