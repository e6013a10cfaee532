/*
 * A custom ViewGroup that places the drum kit screen's children by view id, sizing and positioning
 * each one as a fraction of its own measured width and height. onMeasure measures every child that
 * is not gone and reports a size built from their widths and heights. onLayout then visits each
 * such child and passes it to definirLayout, which sets the final bounds. Drum images and the
 * background are shifted down by offSety, which is 6% of the height. The transport buttons and
 * title are centred on a line at 7% of the height. The nested LayoutParams carries margins plus a
 * gravity and a left, right or middle position.
 */
package com.syvevia.drum.bateria.best.melhor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class MeuLayout10 extends ViewGroup {
    /**
     * Scratch rectangles reused for every child in onLayout instead of allocating new ones per
     * pass.
     */
    private final Rect mTmpContainerRect = new Rect();
    private final Rect mTmpChildRect = new Rect();
    /**
     * Widths of the left- and right-positioned children added up in onMeasure; onLayout reads them
     * to bound the middle area.
     */
    private int mLeftWidth;
    private int mRightWidth;

    public MeuLayout10(Context context) {
        super(context);
    }

    public MeuLayout10(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeuLayout10(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Returning false lets children show their pressed state at once, instead of after the delay
     * used by scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        // Reset on each pass because onMeasure can run several times before a layout.
        mLeftWidth = 0;
        mRightWidth = 0;

        int maxHeight = 0;
        int maxWidth = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Measure the child.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                // The cast depends on checkLayoutParams and the generateLayoutParams overrides
                // giving every child this class's LayoutParams.
                MeuLayout10.LayoutParams lp = (MeuLayout10.LayoutParams) child.getLayoutParams();

                if (lp.position == LayoutParams.POSITION_LEFT) {
                    mLeftWidth += Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin
                            + lp.rightMargin);
                } else if (lp.position == LayoutParams.POSITION_RIGHT) {
                    mRightWidth += Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin
                            + lp.rightMargin);
                } else {
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin
                            + lp.rightMargin);
                }

                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin
                        + lp.bottomMargin);
                // Merges each child's too-small flags so resolveSizeAndState can report them; the
                // height bits are shifted into the height-state position below.
                childState = combineMeasuredStates(childState, child.getMeasuredState());

            }
        }

        // Middle children share one column, so only their widest counts, and the left and right
        // totals are added on either side of it.
        maxWidth += mLeftWidth + mRightWidth;

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());


        // resolveSizeAndState fits the wanted size to the parent's spec: under EXACTLY the spec
        // size wins, and under AT_MOST the smaller of the two wins.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        int parentLeft = getPaddingLeft();
        int parentRight = r - l - getPaddingRight();

        // Middle children span the space between the left and right columns.
        int middleLeft = parentLeft + mLeftWidth;
        int middleRight = parentRight - mRightWidth;

        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MeuLayout10.LayoutParams lp = (MeuLayout10.LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                // Left children stack rightward from the left padding and right children stack
                // leftward from the right padding, each one moving the running edge past itself.
                if (lp.position == LayoutParams.POSITION_LEFT) {
                    mTmpContainerRect.left = parentLeft + lp.leftMargin;
                    mTmpContainerRect.right = parentLeft + width + lp.rightMargin;
                    parentLeft = mTmpContainerRect.right;
                } else if (lp.position == LayoutParams.POSITION_RIGHT) {
                    mTmpContainerRect.right = parentRight - lp.rightMargin;
                    mTmpContainerRect.left = parentRight - width - lp.leftMargin;
                    parentRight = mTmpContainerRect.left;
                } else {
                    mTmpContainerRect.left = middleLeft + lp.leftMargin;
                    mTmpContainerRect.right = middleRight - lp.rightMargin;
                }

                mTmpContainerRect.top = parentTop + lp.topMargin;
                mTmpContainerRect.bottom = parentBottom - lp.bottomMargin;

                // Gravity.apply fits the child's measured size inside the container rect and
                // writes the result to mTmpChildRect; the bounds actually applied come from
                // definirLayout below.
                Gravity.apply(lp.gravity, width, height, mTmpContainerRect, mTmpChildRect);

                definirLayout(child);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * A child whose params fail this check gets them replaced through
     * generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
     * onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Sets a child's bounds from this layout's measured size, independent of the rect built in
     * onLayout. Ids not listed reach default and get a zero-size box at the top-left corner. Each
     * int cast truncates fractional pixels.
     */
    public void definirLayout(View child) {
        float largura = getMeasuredWidth();
        float altura = getMeasuredHeight();
        // offSety is 6% of the height, added to the y of the drum images so the kit sits lower; a
        // height of 1000 gives 60.
        int x = 0, y = 0, lg = 0, al = 0, offSety = (int) (altura * 0.06f);

        // Density converts dp to pixels for the fixed-size banner and title.
        float densidade = getResources().getDisplayMetrics().density;

        switch (child.getId()) {
            case R.id.imageBarraWaiting: {
                // Width is the view width divided by 2.6, and x centres the bar horizontally.
                // Example: a width of 2000 gives lg 769 and x 1000 - 384 = 616.
                lg = (int) (largura / 2.6);
                al = (int) (altura * 0.2);
                x = (int) ((largura / 2.0f) - (lg / 2));
                y = (int) (altura * 0.4);
                break;
            }
            case R.id.nomeApp: {
                // A 320 by 50 dp box placed 1.5 of its own widths from the left and centred
                // vertically on the 7% line used by the buttons.
                lg = (int) (320 * densidade);
                al = (int) (50 * densidade);
                x = (int) (1.5 * lg);
                y = (int) ((altura * 0.07f) - al / 2.0f);
                break;
            }
            case R.id.loadingSounds: {
                al = (int) altura;
                lg = (int) largura;
                x = (int) (largura * 0.44);
                y = (int) (altura * 0.45);
                break;
            }
            case R.id.descricaoKit: {
                al = (int) altura;
                lg = (int) largura;
                x = (int) (largura * 0.442);
                y = (int) (altura * 0.525);
                break;
            }
            case R.id.progress: {
                al = (int) altura / 6;
                lg = (int) largura / 6;
                x = (int) (largura * 0.28);
                y = (int) (altura * 0.42);
                break;
            }
            case R.id.adViewBanner:{

                // A fixed 320 by 50 dp box aligned to the top-right corner.
                lg=(int) (320*densidade);
                al= (int) (50*densidade);
                x = (int) (largura-lg);
                y=0;

                break;
            }

            // The transport buttons are squares 9.5% of the height, spaced along the top from 2.5%
            // of the width. With 2000 by 1000, lg is 95 and btnRec x is 50+95+20=165, btnStop x is
            // 50+190+60=300 and btnPlay x is 50+285+100=435. Each y is (int)(70-47.5)=22.
            case R.id.btnPlay: {
                lg = (int) (altura * 0.095);
                al = (int) (altura * 0.095);
                x = (int) ((largura * 0.025) + (lg * 3) + (altura * 0.02) * 5);
                y = (int) ((altura * 0.07f) - al / 2.0f);
                break;
            }
            case R.id.btnStop: {
                lg = (int) (altura * 0.095);
                al = (int) (altura * 0.095);
                x = (int) ((largura * 0.025) + (lg * 2) + (altura * 0.02) * 3);
                y = (int) ((altura * 0.07f) - al / 2.0f);
                break;
            }
            case R.id.btnRec: {
                lg = (int) (altura * 0.095);
                al = (int) (altura * 0.095);
                x = (int) ((largura * 0.025) + lg + (altura * 0.02));
                y = (int) ((altura * 0.07f) - al / 2.0f);
                break;
            }
            case R.id.toolbar: {
                lg = (int) largura;
                al = (int) (altura * 0.14);
                // x works out to zero because lg equals the truncated width.
                x = (int) (largura) - lg;
                y = 0;
                break;
            }
            // Full-size background, lowered by offSety like the kit pieces.
            case R.id.imageFundo: {
                al = (int) altura;
                lg = (int) largura;
                y = offSety;
                break;
            }
            // Each drum piece uses fixed fractions of the width and height for its size and
            // position, plus offSety on y. Example for imageSurdo below with 2000 by 1000: lg 513,
            // al 478, x 1203 and y 551+60=611.
            case R.id.imageSplash: {
                lg = (int) (0.1182 * largura);
                al = (int) (0.1869 * altura);
                x = (int) (0.6748 * largura);
                y = (int) (0.1406 * altura) + offSety;
                break;
            }
            case R.id.imagePrato2: {
                lg = (int) (0.2328 * largura);
                al = (int) (0.3719 * altura);
                x = (int) (0.749 * largura);
                y = (int) (0.2469 * altura) + offSety;
                break;
            }
            // Same origin and width as imagePrato2, at half its height.
            case R.id.imageCupula: {
                lg = (int) (0.2328 * largura);
                al = (int) (0.18595 * altura);
                x = (int) (0.749 * largura);
                y = (int) (0.2469 * altura) + offSety;
                break;
            }
            case R.id.imageSurdo: {
                lg = (int) (0.2568 * largura);
                al = (int) (0.4781 * altura);
                x = (int) (0.6016 * largura);
                y = (int) (0.5516 * altura) + offSety;
                break;
            }
            case R.id.imageTom2: {
                lg = (int) (0.1787 * largura);
                al = (int) (0.3281 * altura);
                x = (int) (0.5205 * largura);
                y = (int) (0.2453 * altura) + offSety;
                break;
            }
            case R.id.imagePrato1: {
                lg = (int) (0.2314 * largura);
                al = (int) (0.3734 * altura);
                x = (int) (0.1338 * largura);
                y = (int) (0.0453 * altura) + offSety;
                break;
            }
            case R.id.imageTom1: {
                lg = (int) (0.1808 * largura);
                al = (int) (0.3344 * altura);
                x = (int) (0.3447 * largura);
                y = (int) (0.2422 * altura) + offSety;
                break;
            }
            // Same origin and width as imageXimbal, at half its height.
            case R.id.imageXimbalAberto: {
                lg = (int) (0.2423 * largura);
                al = (int) (0.18985 * altura);
                x = (int) (0.0176 * largura);
                y = (int) (0.3781 * altura) + offSety;
                break;
            }
            case R.id.imageXimbal: {
                lg = (int) (0.2423 * largura);
                al = (int) (0.3797 * altura);
                x = (int) (0.0176 * largura);
                y = (int) (0.3781 * altura) + offSety;
                break;
            }
            case R.id.imagePedalXimbal: {
                lg = (int) (0.1318 * largura);
                al = (int) (0.1594 * altura);
                x = (int) (0.1045 * largura);
                y = (int) (0.7406 * altura) + offSety;
                break;
            }
            case R.id.imageAro: {
                lg = (int) (0.154 * largura);
                al = (int) (0.1 * altura);
                x = (int) (0.3 * largura);
                y = (int) (0.85 * altura) + offSety;
                break;
            }
            case R.id.imageCaixa: {
                lg = (int) (0.214 * largura);
                al = (int) (0.3641 * altura);
                x = (int) (0.2324 * largura);
                y = (int) (0.5665 * altura) + offSety;
                break;
            }
            case R.id.imageBumbo: {
                lg = (int) (0.4026 * largura);
                al = (int) (0.7516 * altura);
                x = (int) (0.333 * largura);
                y = (int) (0.1328 * altura) + offSety;
                break;
            }
            case R.id.imageFundoTelaOpaco: {
                // 10% taller than the view and lowered by 70% of offSety; a height of 1000 gives
                // al 1100.
                al = (int) (altura*1.1f);
                lg = (int) largura;
                x=0;
                y=(int) (offSety*0.7);
                break;
            }
            default: {

                break;
            }
        }

        // The bounds are left, top, right and bottom, so lg and al become the width and height in
        // pixels.
        child.layout(x, y, x + lg, y + al);
    }


    /**
     * Margins come from MarginLayoutParams. gravity and position are plain fields that keep their
     * defaults, because no constructor sets them.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Values for position; in onLayout, middle children fill the space between the side
         * columns.
         */
        public static int POSITION_MIDDLE = 0;
        public static int POSITION_LEFT = 1;
        public static int POSITION_RIGHT = 2;
        public int gravity = Gravity.TOP | Gravity.START;
        public int position = POSITION_MIDDLE;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }


}
