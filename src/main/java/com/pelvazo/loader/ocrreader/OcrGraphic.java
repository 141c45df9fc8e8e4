/*
 * Draws one recognized text block on the overlay as a white box outline, with the block's text
 * along the box's bottom edge. Both are mapped from preview-frame to view coordinates through
 * translate. Hit tests use the same mapping, so a tap matches exactly the rectangle that was
 * drawn.
 */
package com.pelvazo.loader.ocrreader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.text.TextBlock;
import com.pelvazo.loader.ocrreader.ui.camera.GraphicOverlay;

/**
 * Draws a text block's box and text on the overlay.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {
    /**
     * Every instance shares these paints, which the static block sets up once; draw only reads
     * them.
     */
    private static final Paint RECT_PAINT = new Paint();
    private static final Paint TEXT_PAINT = new Paint();

    static {
        RECT_PAINT.setColor(Color.WHITE);
        RECT_PAINT.setStyle(Paint.Style.STROKE);
        RECT_PAINT.setStrokeWidth(4.0f);
        TEXT_PAINT.setColor(Color.WHITE);
        TEXT_PAINT.setTextSize(54.0f);
    }

    private final TextBlock textBlock;

    OcrGraphic(GraphicOverlay overlay, TextBlock textBlock) {
        super(overlay);
        this.textBlock = textBlock;
    }

    public TextBlock getTextBlock() {
        return textBlock;
    }

    @Override
    public boolean contains(float x, float y) {
        // The box is mapped again on each call, so a new overlay size or preview size takes effect
        // without rebuilding the graphic.
        return translate(textBlock.getBoundingBox()).contains(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = translate(textBlock.getBoundingBox());
        canvas.drawRect(rect, RECT_PAINT);
        canvas.drawText(textBlock.getValue(), rect.left, rect.bottom, TEXT_PAINT);
    }
}
