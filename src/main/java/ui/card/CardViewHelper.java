/*
 * Builds and keeps in step the drawables of a MaterialCardView. The constructor makes the
 * background from the card's attributes, turns an optional corner dimension into four equal
 * corners and passes the model to setShapeAppearance, which updates each shape drawable that
 * exists. updateForeground uses a plain shape unless the card or its duplicate-parent-state chain
 * is clickable, then a lazily built layer of ripple, shape and checked icon, wrapped for compat
 * padding by wrapDrawableSafe; applyForegroundInsets places the icon and setupButtons shows or
 * hides it.
 */
package ui.card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

import java.util.WeakHashMap;

import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.CornerTreatment;
import U.ViewCompatState;
import app.vault.picker.CardDelegate;

public final class CardViewHelper {

    // Ripple-related state
    public LayerDrawable foregroundLayer;
    public RippleDrawable rippleDrawable;
    /**
     * Ripple mask, null until initializeRipple; afterwards setShapeAppearance keeps its outline in
     * step.
     */
    public MaterialShapeDrawable rippleShape;
    public ColorStateList rippleColor;

    // Core shapes and covers
    public final MaterialCardView card;
    public final MaterialShapeDrawable cardBackground;
    public final MaterialShapeDrawable shapeBackground;
    public final Rect foregroundRect = new Rect();

    // Checked state
    public Drawable checkedIcon;
    public ColorStateList checkedIconTint;
    public boolean isCheckedStateFlag;
    /**
     * 0 means the icon is hidden and 1 shown; animations start here and the distance left scales
     * their duration.
     */
    public float checkedProgress = 0f;
    /**
     * Last drawable chosen by updateForeground, compared by reference so an unchanged choice is
     * not rewrapped.
     */
    public Drawable foreground;
    public ValueAnimator checkAnimator;
    public final TimeInterpolator checkInterpolator;
    public final int showDuration;
    public final int hideDuration;

    // Color & stroke
    public int strokeWidth;
    public ColorStateList strokeColor;
    public ShapeAppearanceModel shapeAppearanceModel;

    // Paddings and offsets
    public int contentPadding;
    public int paddingOffset;
    /**
     * When true, updateCardBackground leaves the card's background alone.
     */
    public boolean isBackgroundSet = false;

    public int gravity;

    /**
     * About 0.7071; (1 - COS_45) * r is how far a rounded corner's arc midpoint lies inside its
     * square corner on each axis.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45));
    /**
     * Empty ColorDrawable used for a null checked icon on API 28 and below; on newer versions it
     * is null.
     */
    public static final ColorDrawable TRANSPARENT_COLOR_DRAWABLE = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;

    public CardViewHelper(MaterialCardView card, AttributeSet attrs) {
        this.card = card;

        cardBackground = new MaterialShapeDrawable(card.getContext(), attrs, 2130969396, 2132083765);
        cardBackground.initializeElevationOverlay(card.getContext());
        cardBackground.setShadowColor(android.graphics.Color.DKGRAY);
        // The builder starts from the background's resolved model, so corners not overridden below
        // keep their styled sizes.
        ShapeAppearanceModel.Builder shapeBuilder = cardBackground.getShapeAppearanceModel().toBuilder();

        final TypedArray a = card.getContext().obtainStyledAttributes(attrs, androidx.cardview.R.styleable.CardView, 2130969396, 2132082978);
        // If attribute index 3 is present, its dimension becomes one absolute size for all four
        // corners.
        if (a.hasValue(3)) {
            float c = a.getDimension(3, 0);
            shapeBuilder.setTopLeftCornerSize(new com.google.android.material.shape.AbsoluteCornerSize(c));
            shapeBuilder.setTopRightCornerSize(new com.google.android.material.shape.AbsoluteCornerSize(c));
            shapeBuilder.setBottomRightCornerSize(new com.google.android.material.shape.AbsoluteCornerSize(c));
            shapeBuilder.setBottomLeftCornerSize(new com.google.android.material.shape.AbsoluteCornerSize(c));
        }

        // Created before setShapeAppearance runs so it receives the same model.
        shapeBackground = new MaterialShapeDrawable();
        setShapeAppearance(shapeBuilder.build());

        checkInterpolator = com.google.android.material.motion.MotionUtils.resolveThemeInterpolator(card.getContext(), 2130969467, com.google.android.material.animation.AnimationUtils.LINEAR_INTERPOLATOR);
        showDuration = com.google.android.material.motion.MotionUtils.resolveThemeDuration(card.getContext(), 2130969457, 300);
        hideDuration = com.google.android.material.motion.MotionUtils.resolveThemeDuration(card.getContext(), 2130969456, 300);

        a.recycle();
    }

    /**
     * Largest edgeOffset of the four corners; all rounded at radius 16 gives about 4.69.
     */
    public final float getMaxCornerOffset() {
        CornerTreatment tl = shapeAppearanceModel.getTopLeftCorner();
        MaterialShapeDrawable bg = cardBackground;
        CornerTreatment tr = shapeAppearanceModel.getTopRightCorner();
        CornerTreatment br = shapeAppearanceModel.getBottomRightCorner();
        CornerTreatment bl = shapeAppearanceModel.getBottomLeftCorner();
        return Math.max(
                Math.max(edgeOffset(tl, bg.getTopLeftCornerResolvedSize()), edgeOffset(tr, bg.getTopRightCornerResolvedSize())),
                Math.max(edgeOffset(br, bg.getBottomRightCornerResolvedSize()), edgeOffset(bl, bg.getBottomLeftCornerResolvedSize()))
        );
    }

    /**
     * Radius 16 gives (1 - cos 45°) * 16 ≈ 4.69 for a rounded corner, 16 / 2 = 8 for a cut corner,
     * and 0 for anything else.
     */
    public static float edgeOffset(CornerTreatment corner, float radius) {
        if (corner instanceof RoundedCornerTreatment) {
            return (float) ((1 - COS_45) * radius);
        } else if (corner instanceof CutCornerTreatment) {
            return radius / 2f;
        }
        return 0f;
    }

    /**
     * Idempotent: the ripple and the layer of ripple, shapeBackground and checked icon are built
     * once and later calls return the same layer; the icon layer at index 2 gets an id so
     * setCheckedIcon can swap it and applyForegroundInsets can inset it.
     */
    public final LayerDrawable initializeRipple() {
        if (rippleDrawable == null) {
            int[] rippleStates = G3.RippleStates.PRESSED_STATE_SET;
            rippleShape = new MaterialShapeDrawable(shapeAppearanceModel);
            rippleDrawable = new RippleDrawable(rippleColor, null, rippleShape);
        }
        if (foregroundLayer == null) {
            foregroundLayer = new LayerDrawable(new Drawable[]{rippleDrawable, shapeBackground, checkedIcon});
            foregroundLayer.setId(2, 2131362407);
        }
        return foregroundLayer;
    }

    /**
     * With compat padding, the vertical inset is ceil(elevation * 1.5 + offset) and the horizontal
     * ceil(elevation + offset), offset being getMaxCornerOffset only when shouldApplyCompatPadding
     * holds; elevation 4 and offset 4.69 give 11 and 9. Otherwise both are 0.
     */
    public final CardInsetDrawable wrapDrawableSafe(Drawable drawable) {
        int horizontal = 0;
        int vertical = 0;
        if (card.getUseCompatPadding()) {
            vertical = (int) Math.ceil(card.getMaxCardElevation() * 1.5F + (shouldApplyCompatPadding() ? getMaxCornerOffset() : 0));
            horizontal = (int) Math.ceil(card.getMaxCardElevation() + (shouldApplyCompatPadding() ? getMaxCornerOffset() : 0));
        }
        return new CardInsetDrawable(drawable, horizontal, vertical, horizontal, vertical);
    }

    public final void applyForegroundInsets(int width, int height) {
        if (foregroundLayer == null) return;
        int verticalInset = 0;
        int horizontalInset = 0;
        if (card.getUseCompatPadding()) {
            // Doubled because the insets from wrapDrawableSafe sit on both sides of the card.
            verticalInset = (int) Math.ceil((card.getMaxCardElevation() * 1.5F + (shouldApplyCompatPadding() ? getMaxCornerOffset() : 0)) * 2);
            horizontalInset = (int) Math.ceil((card.getMaxCardElevation() + (shouldApplyCompatPadding() ? getMaxCornerOffset() : 0)) * 2);
        }

        // The icon gets a box paddingOffset wide, contentPadding from one edge: width 200,
        // contentPadding 16, paddingOffset 24 and no insets give start 16 and end 160, so x 16 to
        // 40, or with END the reverse, x 160 to 184. RTL swaps the horizontal pair below.
        int start = (gravity & Gravity.END) == Gravity.END ? width - contentPadding - paddingOffset - horizontalInset : contentPadding;
        int top = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? (height - contentPadding - paddingOffset - verticalInset) : contentPadding;
        int end = (gravity & Gravity.END) == Gravity.END ? contentPadding : (width - contentPadding - paddingOffset - horizontalInset);
        int bottom = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? contentPadding : (height - contentPadding - paddingOffset - verticalInset);

        WeakHashMap viewCompatMap = ViewCompatState.viewPropertyAnimatorMap;
        if (card.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            foregroundLayer.setLayerInset(2, end, top, start, bottom);
        } else {
            foregroundLayer.setLayerInset(2, start, top, end, bottom);
        }
    }

    /**
     * currentProgress is the distance left and scales the animation time: checking at progress
     * 0.25 runs 300 * 0.75 = 225 ms, unchecking at 0.6 runs 180 ms. Any running animator is
     * cancelled first so only one drives the icon; without animation alpha and progress jump to
     * the end value.
     */
    public final void setupButtons(boolean checked, boolean animate) {
        if (checkedIcon == null) return;

        float newProgress = checked ? 1f : 0f;
        float currentProgress = checked ? (1f - checkedProgress) : checkedProgress;

        if (animate) {
            if (checkAnimator != null) {
                checkAnimator.cancel();
                checkAnimator = null;
            }

            checkAnimator = ValueAnimator.ofFloat(checkedProgress, newProgress);
            checkAnimator.addUpdateListener(new L3.CheckedIconAnimatorListener(this, 3));
            checkAnimator.setInterpolator(checkInterpolator);
            long duration = (long) ((checked ? showDuration : hideDuration) * currentProgress);
            checkAnimator.setDuration(duration);
            checkAnimator.start();
        } else {
            checkedIcon.setAlpha(checked ? 0xFF : 0);
            checkedProgress = newProgress;
        }
    }

    /**
     * mutate keeps the tint on this copy only, and the icon is synced to the card's checked state
     * without animation. If the ripple layer exists it takes the icon now, otherwise
     * initializeRipple picks it up.
     */
    public final void setCheckedIcon(Drawable drawable) {
        if (drawable != null) {
            checkedIcon = drawable.mutate();
            checkedIcon.setTintList(checkedIconTint);
            setupButtons(card.isChecked(), false);
        } else {
            checkedIcon = TRANSPARENT_COLOR_DRAWABLE;
        }

        if (foregroundLayer != null) {
            foregroundLayer.setDrawableByLayerId(2131362407, checkedIcon);
        }
    }

    /**
     * Bitmap shadow drawing is turned on only for non-round-rect outlines; rippleShape is
     * null-checked because it exists only after initializeRipple.
     */
    public final void setShapeAppearance(ShapeAppearanceModel model) {
        shapeAppearanceModel = model;
        cardBackground.setShapeAppearanceModel(model);
        cardBackground.setShadowBitmapDrawingEnable(!cardBackground.isRoundRect());

        if (shapeBackground != null) shapeBackground.setShapeAppearanceModel(model);
        if (rippleShape != null) rippleShape.setShapeAppearanceModel(model);
    }

    /**
     * True only when the card prevents corner overlap, uses compat padding and its background is a
     * round rect.
     */
    public final boolean shouldApplyCompatPadding() {
        return card.getPreventCornerOverlap() && cardBackground.isRoundRect() && card.getUseCompatPadding();
    }

    /**
     * Climbs while each view duplicates its parent's state and returns the last view's
     * clickability: a non-clickable card duplicating a clickable parent counts as clickable.
     */
    public final boolean isClickableInHierarchy() {
        View current = card;
        if (current.isClickable()) {
            return true;
        }
        while (current.isDuplicateParentStateEnabled() && current.getParent() instanceof View) {
            current = (View) current.getParent();
        }
        return current.isClickable();
    }

    /**
     * An existing InsetDrawable foreground gets only its inner drawable replaced, keeping its
     * insets; otherwise a new wrapper is built.
     */
    public final void updateForeground() {
        Drawable old = foreground;
        foreground = isClickableInHierarchy() ? initializeRipple() : shapeBackground;
        if (old != foreground) {
            if (card.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) card.getForeground()).setDrawable(foreground);
            } else {
                card.setForeground(wrapDrawableSafe(foreground));
            }
        }
    }

    /**
     * dx adds getMaxCornerOffset when overlap prevention meets a non-round-rect shape or compat
     * padding, minus (1 - COS_45) * radius when overlap prevention and compat padding are both on:
     * radius 16 rounded with both on gives 4.69 - 4.69 = 0, cut corners of 16 with prevention
     * alone give 8.
     */
    public final void updateContentPadding() {
        int dx = (int) (((card.getPreventCornerOverlap() && !cardBackground.isRoundRect()) || shouldApplyCompatPadding() ? getMaxCornerOffset() : 0f)
                - (card.getPreventCornerOverlap() && card.getUseCompatPadding() ? (float) ((1 - COS_45) * card.getRadius()) : 0f));

        int left = foregroundRect.left + dx;
        int top = foregroundRect.top + dx;
        int right = foregroundRect.right + dx;
        int bottom = foregroundRect.bottom + dx;

        CardInternals.contentPadding(card).set(left, top, right, bottom);
        CardDelegate delegate = CardInternals.delegate(card);

        // Without compat padding there is no shadow padding; otherwise it comes from the
        // background drawable's padding and radius, rounded up.
        if (!((androidx.cardview.widget.CardView) delegate.getCardView()).getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
            return;
        }

        Drawable roundRectDrawable = delegate.getBackground();
        float radius = CardInternals.radius(roundRectDrawable);
        float padding = CardInternals.padding(roundRectDrawable);
        androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) delegate.getCardView();
        int logicalHorizontal = (int) Math.ceil(cardview.CardPadding.calculateHorizontalPadding(padding, radius, cardView.getPreventCornerOverlap()));
        int logicalVertical = (int) Math.ceil(cardview.CardPadding.calculateVerticalPadding(padding, radius, cardView.getPreventCornerOverlap()));
        delegate.setShadowPadding(logicalHorizontal, logicalVertical, logicalHorizontal, logicalVertical);
    }

    /**
     * The background is replaced only when none was set from outside; the foreground is always
     * rewrapped so current insets apply.
     */
    public final void updateCardBackground() {
        if (!isBackgroundSet) card.setBackgroundDrawable(wrapDrawableSafe(cardBackground));
        card.setForeground(wrapDrawableSafe(foreground));
    }
}
