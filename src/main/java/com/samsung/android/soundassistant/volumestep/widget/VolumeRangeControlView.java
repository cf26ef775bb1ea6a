/*
 * Draws a 0–150 volume track split into touching segments, each with its own step, and lets the
 * user drag, tap or merge the boundary points between segments. setRanges checks the incoming list
 * (or rebuilds it from defaults) and copies it into ranges, rebuildBoundaryPoints turns touching
 * segment ends into points, and onDraw paints segments, points, labels and indicators from those
 * two lists plus the indicator fields. onTouchEvent passes gestures to handleTouch, which keeps
 * drag state in shared fields such as draggingPoint, tapPending, isDragging and originalValue. On
 * release, showMergeDialog either rewrites segment bounds from the points and notifies
 * rangeChangeListener, or asks to merge when another point lies within 5. trackRect must be set by
 * onSizeChanged before any value/pixel conversion gives usable positions.
 */
package com.samsung.android.soundassistant.volumestep.widget;

import metrics.DisplayDensity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import util.CollectionUtil;

import dialog.ApplyRangeListener;

import com.google.android.material.color.utilities.i_2;
import com.samsung.android.soundassistant.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import seekbar.SeekBarChangeListener;

import model.RangePoint;
import model.RangeSegment;

import comparator.RangeComparator;

import rangecontrol.MergeCancelListener;
import rangecontrol.MergeConfirmListener;
import rangecontrol.OnPointClickListener;
import rangecontrol.OnRangeChangeListener;
import rangecontrol.RangeAccessibilityDelegate;
import rangecontrol.RangeAnimatorListener;
import rangecontrol.RedrawRunnable;

/**
 * Suppresses the lint check for views that override onTouchEvent without calling performClick,
 * which this class never calls.
 */
@SuppressLint("ClickableViewAccessibility")
public class VolumeRangeControlView extends View {
    /**
     * Target of animatePointScale(true); onDraw multiplies the selected point's 12 dp radius by
     * pointScale, so at full scale it is drawn at about 14.4 dp and gets a glow ring while
     * pointScale is above 1.
     */
    private static final float SELECTED_POINT_SCALE = 1.2f;

    private static final String TAG = "VolumeRangeControlView";
    
    // MAX_VOLUME을 150으로 설정 (0~150%)
    private static final int MAX_VOLUME = 150;

    /**
     * Converts dp and sp sizes to pixels through toPx and toSp; besides the constructor it is also
     * used in onDraw and handleTouch, so it stays in use for the whole life of the view.
     */
    public final DisplayDensity density;

    /**
     * Also the height of trackRect; half of it is the corner radius of the track and of each
     * segment fill.
     */
    public final float trackThickness;   // 트랙(배경선) 두께

    public final float pointRadius;      // 드래그 점의 기본 반지름
    public final float selectedPointRadius; // 선택된 점의 반지름
    public final float labelTextSize;    // 값 라벨 텍스트 크기
    public final float trackPaddingX;    // 트랙 좌우 여백
    /**
     * A press counts as hitting a point when its straight-line distance to the point's centre on
     * the vertical middle is below this value, which is much larger than the 8 dp drawn radius.
     */
    public final float touchRadius;      // 드래그 감지 반경 (역치)

    // ── 콜백 ──────────────────────────────────────────────
    public OnRangeChangeListener rangeChangeListener;

    // ── 트랙 영역 ──────────────────────────────────────────
    public final RectF trackRect = new RectF(); // 화면상 트랙 사각형 좌표

    // ── Paint 객체 ──
    public final Paint borderPaint;   // 테두리 색
    /**
     * Used only as a template: onDraw copies it for each segment and replaces the colour according
     * to that segment's step.
     */
    public final Paint rangePaint;    // 구간 배경 색
    public final Paint pointPaint;    // 드래그 점
    public final Paint selectedPointPaint; // 선택된 점
    public final Paint textPaint;     // 점 위 숫자 텍스트
    public final Paint backgroundPaint; // 컨트롤 전체 배경
    /**
     * onDraw sets its alpha from fadeAlpha each time the merge indicator is drawn.
     */
    public final Paint mergePaint;    // 병합 표시 페인트
    /**
     * onDraw overwrites this alpha from fadeAlpha before every use.
     */
    public final Paint addPaint;      // 구간 추가 표시 페인트

    // ── 상태 변수 ──────────────────────────────────────────
    public final ArrayList<RangeSegment> ranges = new ArrayList<>(); // 구간 목록
    /**
     * One point for each pair of neighbouring segments whose end and start are equal; each point
     * keeps references to both segments.
     */
    public final ArrayList<RangePoint> points = new ArrayList<>();  // 드래그 점 목록

    /**
     * Mirrors the View's enabled state; when false, onTouchEvent consumes nothing and onDraw adds
     * an overlay.
     */
    public boolean enabled = true;
    public boolean showMergeIndicator = false; // 병합 표시 여부
    /**
     * Pixel x taken from valueToX of the nearby point found during a drag.
     */
    public float mergeX = 0f;                  // 병합 인디케이터 X 위치
    public boolean showAddIndicator = false;    // 구간 추가 표시 여부
    public float addX = 0f;                    // 구간 추가 인디케이터 X 위치

    public ValueAnimator scaleAnimator; // 점 크기 애니메이션 담당
    /**
     * Multiplier on the selected point's radius; animatePointScale starts from its current value,
     * so reversing the animation halfway does not jump.
     */
    public float pointScale = 1f;
    public ValueAnimator mergeAnimator; // 병합/추가 표시 애니메이션 담당
    /**
     * Read by onDraw to set the opacity of both indicators; fadeOutMergeIndicator animates from
     * its current value down to 0.
     */
    public float fadeAlpha = 1f;
    /**
     * Becomes true only after a press on a point moves more than 5 dp, which separates a drag from
     * a tap.
     */
    public boolean isDragging = false;
    /**
     * The point hit on DOWN; it stays set during a tap as well as a drag.
     */
    public RangePoint draggingPoint = null;
    public RangePoint selectedPoint;
    public float downX = 0f;               // 마지막 이벤트 X 좌표
    public float downY = 0f;               // 마지막 이벤트 Y 좌표
    /**
     * Value of the dragged point at DOWN; restorePoint returns to it, and resetTouchState sets it
     * to 0, which restorePoint treats as nothing to restore.
     */
    public float originalValue = 0f;          // 드래그 시작 시 점의 원래 위치
    public boolean longPressPending = false; // 롱 프레스 대기 중인지
    /**
     * Throttle state for scheduleInvalidate, which allows at most one immediate redraw per 16 ms.
     */
    public boolean invalidatePending = false;
    public long lastInvalidateTime = 0;

    /**
     * True from a DOWN on a point until the finger moves more than 5 dp or lifts.
     */
    public boolean tapPending = false;
    /**
     * Wall-clock time of the DOWN on a point; UP compares the elapsed time with 200 ms.
     */
    public long downTime = 0;


    /**
     * Posted 500 ms after a press on empty track; cancelLongPress, resetTouchState and
     * onDetachedFromWindow remove it.
     */
    public final RedrawRunnable longPressRunnable;
    /**
     * Posted by scheduleInvalidate when a redraw comes sooner than 16 ms after the last one, and
     * removed on detach.
     */
    public final RedrawRunnable invalidateRunnable = new RedrawRunnable(this, 2);

    public VolumeRangeControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The helper must have the context before any toPx or toSp call below.
        DisplayDensity utils = new DisplayDensity(6);
        utils.setContext(getContext());
        density = utils;

        // dp → px 단위로 크기 초기화
        trackThickness = density.toPx(4f);
        pointRadius = density.toPx(8f);
        selectedPointRadius = density.toPx(12f);
        labelTextSize = density.toSp(12f);
        trackPaddingX = density.toPx(16f);
        touchRadius = density.toPx(44f);

        longPressRunnable = new RedrawRunnable(this, 3);

        // 테두리
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.volume_range_border));
        borderPaint.setStyle(Paint.Style.FILL);

        // 구간 배경
        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setColor(ContextCompat.getColor(getContext(), R.color.button_primary_normal));
        rangePaint.setStyle(Paint.Style.FILL);

        // 드래그 점
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(ContextCompat.getColor(getContext(), R.color.button_primary_normal));
        pointPaint.setStyle(Paint.Style.FILL);

        // 선택된 점
        selectedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.button_primary_pressed));
        selectedPointPaint.setStyle(Paint.Style.FILL);

        // 점 위 숫자 텍스트: 검은색, 가운데 정렬
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Shared by point labels, step labels and the add-indicator text; onDraw changes its
        // colour, size and alpha for each use and sets black again afterwards.
        textPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 컨트롤 전체 배경
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.volume_range_background));
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 병합 표시 페인트 초기화
        mergePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mergePaint.setColor(0xFF1976D2);  // 파란색
        mergePaint.setStyle(Paint.Style.STROKE);
        mergePaint.setStrokeWidth(density.toPx(3f));
        
        // 구간 추가 표시 페인트 초기화
        addPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        addPaint.setColor(0xFF4ECDC4);  // 청록색
        addPaint.setStyle(Paint.Style.FILL);
        addPaint.setAlpha(128);  // 반투명

        // 접근성 설정
        setContentDescription("볼륨 구간 설정 컨트롤");
        // Focusable and clickable so accessibility services can reach the control and read the
        // description built by the delegate.
        setFocusable(true);
        setClickable(true);

        // 접근성 델리게이트 설정
        setAccessibilityDelegate(new RangeAccessibilityDelegate(this));
    }

    /**
     * Static accessor that gives code outside the class the private description text.
     */
    public static String accessibilityDescriptionOf(VolumeRangeControlView view) {
        return view.getAccessibilityDescription();
    }

    /**
     * Builds the spoken text: first the number of segments, then each segment's one-based
     * position, start, end and step. Two segments 0–75 step 3 and 75–150 step 5 produce a count of
     * 2 followed by two such entries.
     */
    private String getAccessibilityDescription() {
        StringBuilder description = new StringBuilder("볼륨 구간 ");
        description.append(ranges.size()).append("개. ");
        for (int i = 0; i < ranges.size(); i++) {
            RangeSegment range = ranges.get(i);
            description.append("구간 ").append(i + 1).append(": ")
                    .append(range.getStart()).append("부터 ")
                    .append(range.getEnd()).append("까지, 간격 ")
                    .append(range.getStep()).append(". ");
        }
        return description.toString();
    }

    /**
     * Recreates all points from ranges: clears points and the selection, sorts ranges in place,
     * then adds one point for every neighbouring pair whose end equals the next start. Segments
     * 0–50, 50–100 and 100–150 give points at 50 and 100; a gap between 50 and 60 gives no point
     * there. setRanges and onSizeChanged both call it, so a resize also drops the selection.
     */
    public final void rebuildBoundaryPoints() {
        points.clear();
        // The old point objects are thrown away, so a reference to one of them must not stay
        // selected.
        selectedPoint = null;

        // With no segments there are no points, and both lists stay empty.
        if (ranges == null || ranges.isEmpty()) {
            Log.w(TAG, "no range data");
            return;
        }

        // 정렬
        ranges.sort(Comparator.comparingInt(new RangeComparator(1)));

        for (int i = 0; i < ranges.size() - 1; i++) {
            RangeSegment left = ranges.get(i);
            RangeSegment right = ranges.get(i + 1);

            // Only an exact match creates a point; any gap, even of 1, leaves that boundary
            // without a handle.
            int gap = Math.abs(left.getEnd() - right.getStart());
            if (gap == 0) {
                float boundary = left.getEnd();
                points.add(new RangePoint(
                        "boundary_" + i + "_" +
                                System.currentTimeMillis(),
                        boundary,
                        left.getId(),
                        left,
                        right
                ));
            }
        }

        Log.d(TAG, "점 위치 업데이트 완료 - 구간: " + ranges.size() + "개, 점: " + points.size() + "개");
        for (int i = 0; i < points.size(); i++) {
            Log.d(TAG, "점 " + (i + 1) + ": " + points.get(i).getValue() + "%");
        }
    }

    /**
     * Checks the input and replaces it with restoreRanges output when it is invalid, then compares
     * start, end and step item by item and returns early when nothing differs. Otherwise it copies
     * the list, rebuilds the points and asks for a throttled redraw. addAll stores the caller's
     * segment objects, not copies, so later in-place edits in showMergeDialog change those objects
     * too. Any exception resets to RangeSegment.defaults() and shows a long toast.
     */
    public void setRanges(List<RangeSegment> newRanges) {
        try {
            if (!isValidRangeList(newRanges)) {
                Log.w(TAG, "잘못된 구간 데이터 감지, 복구 시도");
                // The result is the default layout, with steps taken from the invalid input where
                // they are in range.
                newRanges = restoreRanges(newRanges);
            }

            // Comparing sizes first keeps the loop below from indexing past the end of the shorter
            // list.
            boolean changed = (ranges.size() != newRanges.size());

            if (!changed) {
                for (int i = 0; i < ranges.size(); i++) {
                    RangeSegment oldR = ranges.get(i);
                    RangeSegment newR = newRanges.get(i);
                    if (oldR.getStart() != newR.getStart()
                            || oldR.getEnd() != newR.getEnd()
                            || oldR.getStep() != newR.getStep()) {
                        changed = true;
                        break;
                    }
                }
            }

            // Equal content skips the rebuild, so the current points, their ids and the selection
            // survive.
            if (!changed) {
                return;
            }

            ranges.clear();
            ranges.addAll(newRanges);
            rebuildBoundaryPoints();
            scheduleInvalidate();
        } catch (Exception e) {
            Log.e(TAG, "구간 데이터 설정 중 오류", e);
            
            // Fallback for any failure above, including one thrown while validating.
            ranges.clear();
            ranges.addAll(RangeSegment.defaults());
            rebuildBoundaryPoints();
            scheduleInvalidate();
            
            if (getContext() != null) {
                Toast.makeText(getContext(), 
                        "구간 설정 중 오류가 발생하여 기본값으로 복구되었습니다", 
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts from RangeSegment.defaults() and only copies steps, position by position, from the
     * input; the input's bounds are ignored. If position 0 has step 4 and position 1 has step 20,
     * default 0 takes 4 and default 1 keeps its own step because 20 is outside 1..15. A null or
     * empty input gives plain defaults.
     */
    public static ArrayList<RangeSegment> restoreRanges(List<RangeSegment> corruptedRanges) {
        Log.i(TAG, "구간 데이터 복구 시도");
        
        try {
            ArrayList<RangeSegment> restoredRanges = RangeSegment.defaults();
            
            if (corruptedRanges != null && !corruptedRanges.isEmpty()) {
                // The smaller of the two sizes bounds the loop, so neither list is read past its
                // end.
                for (int i = 0; i < Math.min(restoredRanges.size(), corruptedRanges.size()); i++) {
                    RangeSegment corrupted = corruptedRanges.get(i);
                    if (corrupted.getStep() >= 1 && corrupted.getStep() <= 15) {
                        restoredRanges.get(i).setStep(corrupted.getStep());
                    }
                }
            }
            
            return restoredRanges;
        } catch (Exception e) {
            Log.e(TAG, "구간 데이터 복구 실패", e);
            return RangeSegment.defaults();
        }
    }

    /**
     * Accepts a list only when it is non-empty, each end equals the next start in list order, the
     * first start is 0, the last end is 150, every segment is at least 5 wide and every step is in
     * 1..15. [0–60, 60–150] passes; [0–60, 61–150] fails the joining check; [0–3, 3–150] fails on
     * size.
     */
    public static boolean isValidRangeList(List<RangeSegment> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return false;
        }
        
        for (int i = 0; i < ranges.size() - 1; i++) {
            RangeSegment current = ranges.get(i);
            RangeSegment next = ranges.get(i + 1);
            
            if (current.getEnd() != next.getStart()) {
                Log.w(TAG, "구간 연결이 끊어져 있음: " + current.getEnd() + " != " + next.getStart());
                return false;
            }
        }
        
        RangeSegment first = ranges.get(0);
        RangeSegment last = (RangeSegment) CollectionUtil.fromEnd(1, ranges);
        if (first.getStart() != 0 || last.getEnd() != 150) {
            Log.w(TAG, "전체 범위가 0-150을 커버하지 않음: " + first.getStart() + "-" + last.getEnd());
            return false;
        }
        
        for (RangeSegment range : ranges) {
            // A segment with end before start gives a negative size and is rejected here as well.
            int size = range.getEnd() - range.getStart();
            if (size < 5) {
                Log.w(TAG, "구간 크기가 너무 작음: " + size);
                return false;
            }
            
            if (range.getStep() < 1 || range.getStep() > 15) {
                Log.w(TAG, "잘못된 간격 값: " + range.getStep());
                return false;
            }
        }
        
        return true;
    }

    /**
     * Returns a new list, but the segment objects in it are the same ones the view holds and
     * edits.
     */
    public List<RangeSegment> getRanges() {
        return new ArrayList<>(ranges);
    }

    /**
     * 구간 변경 리스너 설정
     */
    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.rangeChangeListener = listener;
    }

    // ── View 활성화/비활성화 ───────────────────────────────────
    @Override
    public void setEnabled(boolean enabled) {
        // Keeps the field in step with the View state and redraws so the disabled overlay appears
        // or disappears.
        super.setEnabled(enabled);
        this.enabled = enabled;
        invalidate();
    }

    // ── 값(%) → X 픽셀 좌표 변환 ───────────────────────
    public final float valueToX(float value) {
        float trackWidth = trackRect.width();
        return trackRect.left + (value / (float) MAX_VOLUME) * trackWidth;
    }
    /**
     * Inverse of valueToX, clamped to 0..150: with the same track, x = 166 gives 75 and x = 0
     * gives a negative value that becomes 0.
     */
    public final float xToValue(float x) {
        float trackWidth = trackRect.width();
        float relativeX = x - trackRect.left;
        return Math.max(0, Math.min(MAX_VOLUME, (relativeX / trackWidth) * MAX_VOLUME));
    }

    // ── onSizeChanged ──────────────────────────────────────────
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 트랙을 수직 중앙에 놓음
        float centerY = h / 2f;
        trackRect.set(trackPaddingX, centerY - trackThickness / 2f,
                w - trackPaddingX, centerY + trackThickness / 2f);
        // Point values are stored in volume units, not pixels, so a rebuild is only a reset here;
        // it also clears the selection.
        rebuildBoundaryPoints();
    }

    // ── onTouchEvent ───────────────────────────────────────────
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false so the event is not consumed.
        if (!enabled) {
            return false;
        }

        // Any exception in the gesture logic is logged, the whole touch state is reset, and the
        // event is reported as not handled.
        try {
            return handleTouch(event);
        } catch (Exception e) {
            Log.e(TAG, "터치 이벤트 처리 중 오류", e);
            resetTouchState();
            return false;
        }
    }

    /**
     * State machine for one gesture. DOWN hit-tests the points, MOVE drags the hit point within
     * its neighbours, UP tells a tap from a drag, and CANCEL resets. Returning true on DOWN is
     * what makes the view receive the rest of the gesture.
     */
    public final boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // NaN coordinates and a DOWN outside the view are ignored. A MOVE or UP after the finger
        // leaves the view is still handled.
        if (Float.isNaN(x) || Float.isNaN(y)
                || (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || y < 0 || x > getWidth() || y > getHeight()))) {
            Log.w(TAG, "잘못된 터치 좌표: " + x + ", " + y);
            return false;
        }

        // Only the four plain action values are handled; any other value, such as a second
        // finger's pointer event, goes to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearest point whose centre is within touchRadius. If one point is 30
                // px from the finger and another 40 px, the first wins as long as 30 px is below
                // the radius.
                RangePoint hitPoint = null;
                
                if (!points.isEmpty()) {
                    float minDist = Float.MAX_VALUE;
                    float centerY = getHeight() / 2f;

                    for (RangePoint p : points) {
                        float px = valueToX(p.getValue());
                        float dist = (float) Math.sqrt(Math.pow(x - px, 2) + Math.pow(y - centerY, 2));
                        if (dist < touchRadius && dist < minDist) {
                            minDist = dist;
                            hitPoint = p;
                        }
                    }
                }

                // The press position is kept for the 5 dp movement threshold checked in MOVE.
                downX = x;
                downY = y;
                
                // A point was hit: only it is selected, it starts growing and a haptic tick plays;
                // whether this becomes a tap or a drag is decided later.
                if (hitPoint != null) {
                    draggingPoint = hitPoint;
                    originalValue = hitPoint.getValue();
                    tapPending = true;  // 탭일 가능성이 있음
                    downTime = System.currentTimeMillis();

                    // Deselect all others first so at most one point is selected.
                    for (RangePoint p : points) {
                        p.setSelected(false);
                    }
                    
                    hitPoint.setSelected(true);
                    selectedPoint = hitPoint;
                    animatePointScale(true);
                    performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                    invalidate();

                    Log.d(TAG, "드래그 시작: " + originalValue + "%");
                    return true;
                } else {
                    // Press on empty track: a long press is scheduled, and the add indicator
                    // appears when there are fewer than 5 segments and the segment under the
                    // finger is at least 10 wide. A 0–8 segment shows nothing; 0–50 with three
                    // segments shows the indicator at the finger.
                    longPressPending = true;
                    
                    // findRangeAt returns the first containing segment, so a press exactly on a
                    // boundary checks the left segment in list order.
                    RangeSegment targetRange = findRangeAt(xToValue(x));
                    if (targetRange != null && ranges.size() < 5) {
                        float rangeSize = targetRange.getEnd() - targetRange.getStart();
                        if (rangeSize >= 10) {
                            showAddIndicator = true;
                            addX = x;
                        } else {
                            showAddIndicator = false;
                        }
                    } else {
                        showAddIndicator = false;
                    }

                    // Removed again on UP through cancelLongPress if the finger lifts within 500
                    // ms.
                    postDelayed(longPressRunnable, 500);
                    return true;
                }
                
            case MotionEvent.ACTION_MOVE:
                // Only gestures that began on a point react to MOVE; other moves return false.
                if (draggingPoint != null) {
                    // downX and downY keep the press position until the drag starts. The 5 dp
                    // threshold therefore applies to the total distance from the press.
                    float dist = (float) Math.sqrt(Math.pow(x - downX, 2) + Math.pow(y - downY, 2));
                    
                    // Crossing 5 dp turns a tap into a drag once; it never turns back within the
                    // gesture.
                    if (tapPending && dist > density.toPx(5f)) {
                        tapPending = false;
                        isDragging = true;
                    }
                    
                    if (isDragging && draggingPoint != null) {
                        // Every other point below the dragged one sets a floor 5 above it, and
                        // every point above sets a ceiling 5 below it, so the point cannot cross
                        // or come closer than 5 to its neighbours. With neighbours at 40 and 90, a
                        // finger at 30 gives 45 and a finger at 100 gives 85. The sides are chosen
                        // from the point's current value, not the finger.
                        float newValue = xToValue(x);

                        RangePoint currentPoint = draggingPoint;
                        float constrainedValue = Math.max(0, Math.min(MAX_VOLUME, newValue));

                        for (RangePoint p : points) {
                            if (p == currentPoint) continue;

                            if (p.getValue() < currentPoint.getValue()) {
                                constrainedValue = Math.max(constrainedValue, p.getValue() + 5);
                            }

                            if (p.getValue() > currentPoint.getValue()) {
                                constrainedValue = Math.min(constrainedValue, p.getValue() - 5);
                            }
                        }


                        draggingPoint.setValue(Math.max(0, Math.min(MAX_VOLUME, constrainedValue)));
                        // findNeighbor uses 5 inclusive, so a point pushed to the limit, such as
                        // 45 next to 40, always triggers the merge indicator at the neighbour.
                        RangePoint nearbyPoint = findNeighbor(draggingPoint);
                        boolean wasShowingMerge = showMergeIndicator;

                        if (nearbyPoint != null) {
                            showMergeIndicator = true;
                            mergeX = valueToX(nearbyPoint.getValue());

                            // The fade-in runs only when the indicator switches from hidden to
                            // shown, so continued moves do not restart it.
                            if (!wasShowingMerge) {
                                if (mergeAnimator != null) {
                                    mergeAnimator.cancel();
                                }
                                mergeAnimator = ValueAnimator.ofFloat(0f, 1f);
                                mergeAnimator.setDuration(300);
                                mergeAnimator.addUpdateListener(new RangeAnimatorListener(this, 0));
                                mergeAnimator.start();
                                
                                Log.d(TAG, "병합 표시 시작");
                            }
                        } else {
                            // Leaving merge distance starts the 200 ms fade-out and posts a redraw
                            // runnable after the same 200 ms.
                            if (wasShowingMerge) {
                                fadeOutMergeIndicator();
                                Log.d(TAG, "병합 표시 종료");
                                
                                postDelayed(new RedrawRunnable(this, 0), 200);
                            }
                        }
                        
                        invalidate();
                        invalidate();
                    }

                    if (!tapPending) {
                        downX = x;
                        downY = y;
                    }
                    return true;
                }
                return false;
                
            // UP with a point under the gesture decides between tap and drag; UP without one only
            // ends a pending long press.
            case MotionEvent.ACTION_UP:
                if (draggingPoint != null) {
                    // A tap moved no more than 5 dp; under 200 ms it opens the step dialog,
                    // otherwise it only deselects the point.
                    if (tapPending) {
                        long touchDuration = System.currentTimeMillis() - downTime;
                        
                        if (touchDuration < 200) {
                            float pointValue = draggingPoint.getValue();
                            RangeSegment targetRange = null;
                            
                            // Takes the first segment in list order with an end within 1 of the
                            // point. For a point at 50 between 0–50 and 50–100 listed in that
                            // order, 0–50 is edited.
                            for (RangeSegment range : ranges) {
                                if (Math.abs(range.getStart() - pointValue) < 1 ||
                                    Math.abs(range.getEnd() - pointValue) < 1) {
                                    targetRange = range;
                                    break;
                                }
                            }

                            // If no end is that close, the segment with the nearest midpoint is
                            // used instead.
                            if (targetRange == null) {
                                float minDist = Float.MAX_VALUE;
                                for (RangeSegment range : ranges) {
                                    float rangeMid = (range.getStart() + range.getEnd()) / 2f;
                                    float dist = Math.abs(rangeMid - pointValue);
                                    if (dist < minDist) {
                                        minDist = dist;
                                        targetRange = range;
                                    }
                                }
                            }
                            
                            if (targetRange != null) {
                                Context context = getContext();
                                if (context != null) {
                                    View dialogView = LayoutInflater.from(context)
                                        .inflate(R.layout.dialog_step_setting, null);
                                    
                                    TextView tvRangeInfo = dialogView.findViewById(R.id.tv_range_info);
                                    SeekBar seekBarStep = dialogView.findViewById(R.id.seekbar_step);
                                    TextView tvStepValue = dialogView.findViewById(R.id.tv_step_value);
                                    
                                    tvRangeInfo.setText(String.format("구간: %d - %d", targetRange.getStart(), targetRange.getEnd()));
                                    // The seek bar runs 0..14 and stands for steps 1..15 as
                                    // progress = step − 1, so step 3 starts at progress 2.
                                    seekBarStep.setMax(14);
                                    seekBarStep.setProgress(targetRange.getStep() - 1);
                                    tvStepValue.setText(String.valueOf(targetRange.getStep()));
                                    
                                    seekBarStep.setOnSeekBarChangeListener(new SeekBarChangeListener(4, tvStepValue));
                                    
                                    new AlertDialog.Builder(context)
                                        .setTitle("볼륨 간격 설정")
                                        .setView(dialogView)
                                        .setPositiveButton("적용", new ApplyRangeListener(this, seekBarStep, targetRange, 1))
                                        .setNegativeButton("취소", null)
                                        .show();
                                }
                            }
                        } else {
                            // A held press without movement does not open the dialog; it only
                            // clears the selection.
                            draggingPoint.setSelected(false);
                            selectedPoint = null;
                            invalidate();
                        }

                        // finishTouch fades any indicator and shrinks the point; draggingPoint
                        // itself is not cleared on this path.
                        tapPending = false;
                        finishTouch();
                        return true;
                    }
                    
                    // After a real drag, showMergeDialog either commits the new bounds or asks to
                    // merge. Only when no neighbour is near is the drag state cleared here;
                    // otherwise isDragging and draggingPoint stay set while the dialog is open.
                    if (isDragging) {
                        RangePoint nearbyPoint = findNeighbor(draggingPoint);

                        showMergeDialog();
                        if (nearbyPoint == null) {
                            isDragging = false;
                            draggingPoint = null;
                        }
                    }

                    return true;
                }

                // A press on empty track ends by cancelling the long press and fading the add
                // indicator.
                if (longPressPending) {
                    cancelLongPress();
                    finishTouch();
                    return true;
                }
                return false;
                
            // A cancelled drag still goes through showMergeDialog, so bounds are committed or a
            // merge is offered before all state is reset.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    showMergeDialog();
                }
                
                resetTouchState();
                return true;
        }
        // Reached only for action values not listed above.
        return super.onTouchEvent(event);
    }

    @Override
    public final void cancelLongPress() {
        longPressPending = false;
        removeCallbacks(longPressRunnable);
    }

    /** 대상 점과 5 이내로 가까운 다른 점 반환 (없으면 null) */
    public final RangePoint findNeighbor(RangePoint target) {
        // Returns the first match in list order, so with the target at 45 and points at 40 and 48,
        // whichever is listed first is returned.
        for (RangePoint other : points) {
            if (other == target) continue;
            if (Math.abs(other.getValue() - target.getValue()) <= 5)
                return other;
        }
        return null;
    }

    /**
     * Cancels any running indicator animation and animates from the current fadeAlpha to 0 over
     * 200 ms, so a fade-out that starts during a fade-in does not jump. It does not change
     * showMergeIndicator or showAddIndicator itself.
     */
    public final void fadeOutMergeIndicator() {
        if (mergeAnimator != null) {
            mergeAnimator.cancel();
        }

        mergeAnimator = ValueAnimator.ofFloat(fadeAlpha, 0f);
        mergeAnimator.setDuration(200);
        mergeAnimator.addUpdateListener(new RangeAnimatorListener(this, 1));
        mergeAnimator.start();
    }

    /**
     * Runs at the end of a drag or on CANCEL. With no point within 5, it writes the point values
     * back into the segment bounds and notifies the listener; otherwise it builds a before/after
     * text and shows a confirmation dialog.
     */
    public final void showMergeDialog() {
        // 1. 드래그 중인 점과 인접한 점 찾기
        if (draggingPoint != null) {
            // The check uses the final dragged value, so a point held at the 5-unit limit counts
            // as near.
            RangePoint targetPoint = findNeighbor(draggingPoint);

            if (targetPoint == null) {
                // After sorting points, segment i spans from point i − 1 to point i, the first
                // starts at 0 and the last ends at 150, with values cut to int. Points at 47.8 and
                // 100 in that order turn three segments into 0–47, 47–100 and 100–150. This
                // expects one point fewer than segments, which rebuildBoundaryPoints gives for a
                // list where every pair touches.
                if (!points.isEmpty() && !ranges.isEmpty()) {
                    points.sort(new i_2(1));
                    for (int i = 0; i < ranges.size(); i++) {
                        RangeSegment range = ranges.get(i);
                        if (i == 0) {
                            range.setStart(0);  // 첫 번째 범위는 항상 0에서 시작
                        } else {
                            range.setStart((int) points.get(i - 1).getValue());  // 이전 점에 맞춤
                        }
                        if (i == ranges.size() - 1) {
                            range.setEnd(MAX_VOLUME);  // 마지막 범위는 항상 150에서 끝남
                        } else {
                            range.setEnd((int) points.get(i).getValue());  // 현재 점에 맞춤
                        }
                    }
                }
                // The listener gets a copied list, but it holds the same segment objects that were
                // just edited.
                draggingPoint.setSelected(false);  // 선택 해제
                selectedPoint = null;  // 선택된 점 없음으로 초기화
                if (rangeChangeListener != null) {
                    rangeChangeListener.onRangeChanged(getRanges());  // 리스너에 변화 알림
                }
                invalidate();  // 뷰 다시 그리기
                return;
            }
            // A local reference survives the resetTouchState that follows on CANCEL, which clears
            // draggingPoint.
            RangePoint pointToRestore = draggingPoint;  // draggingPoint를 로컬 변수에 복사

            // With one segment or fewer no merge is possible; restorePoint moves the point back to
            // originalValue.
            if (ranges.size() <= 1) {
                Log.w(TAG, "구간 수가 1개 이하라서 병합 취소");
                Toast.makeText(getContext(), "최소 1개 구간은 유지되어야 합니다",
                              Toast.LENGTH_SHORT).show();
                restorePoint(pointToRestore);
                return;
            }

            float min = Math.min(originalValue, targetPoint.getValue());
            float max = Math.max(originalValue, targetPoint.getValue());

            List<RangeSegment> mergeRanges = new ArrayList<>();

            Log.d(TAG, "병합 범위: " + (min) + "% ~ " + (max) + "%");

            // The merged pair is the dragged point's own left and right segments, not the segments
            // around the neighbour. Bounds were not changed during the drag, so dragging the point
            // at 50 (between 0–50 and 50–100) toward 100 previews 0–100.
            mergeRanges.add(pointToRestore.getLeft());
            mergeRanges.add(pointToRestore.getRight());

            Log.d(TAG, "병합 범위 left: " + (pointToRestore.getLeft().getStart()) + "% ~ " + (pointToRestore.getRight().getEnd()) + "%");

            mergeRanges.sort(Comparator.comparingInt(new RangeComparator(1)));

            // 인덱스 범위가 유효한지 확인
            if (mergeRanges.size() < 2) {
                Log.w(TAG, "병합할 구간을 충분히 찾지 못함: " + mergeRanges.size() + "개");
                Toast.makeText(getContext(), "병합할 구간을 찾을 수 없습니다", Toast.LENGTH_SHORT).show();
                restorePoint(pointToRestore);
                return;
            }

            Context context = getContext();
            if (context == null) return;

            // 병합할 구간의 정보를 메시지로 구성
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("- 병합 예정 구간:\n");

            // 병합 전 구간 정보 표시
            for (int i = 0; i < ranges.size(); i++) {
                if (mergeRanges.get(0).equals(ranges.get(i))) {
                    messageBuilder.append("구간 ").append(i + 1).append(": ").append(mergeRanges.get(0).getStart()).append(" - ").append(mergeRanges.get(0).getEnd()).append("\n");
                } else if (mergeRanges.get(1).equals(ranges.get(i))) {
                    messageBuilder.append("구간 ").append(i + 1).append(": ").append(mergeRanges.get(1).getStart()).append(" - ").append(mergeRanges.get(1).getEnd()).append("");
                }
            }

            messageBuilder.append("\n\n- 병합 후 결과:\n");

            // Preview list: new copies of every untouched segment plus one synthetic segment from
            // the first merged start to the second merged end with the first step, sorted and
            // numbered from 1. Merging 0–50 step 3 with 50–100 step 5 next to 100–150 shows 0–100
            // and 100–150.
            ArrayList<RangeSegment> previewRanges = new ArrayList<>();

            for (RangeSegment range : ranges) {
                if (!mergeRanges.contains(range)) {
                    // New objects are created, so building the preview does not change the live
                    // segments.
                    previewRanges.add(new RangeSegment(range.getId(), range.getStart(), range.getLabel(), range.getEnd(), range.getStep()));
                }
            }

            // 병합된 구간
            int mergedStart = mergeRanges.get(0).getStart();
            int mergedEnd = ((RangeSegment) CollectionUtil.elementAt(mergeRanges, 1)).getEnd();
            int mergedStep = mergeRanges.get(0).getStep();

            // 미리보기용 병합 구간을 리스트에 추가
            previewRanges.add(new RangeSegment("preview_1", mergedStart, "", mergedEnd, mergedStep));
            previewRanges.sort(Comparator.comparingInt(new RangeComparator(1)));

            for (int i = 0; i < previewRanges.size(); i++) {
                RangeSegment range = previewRanges.get(i);
                messageBuilder.append("구간 ").append(i + 1).append(": ").append(range.getStart()).append(" - ").append(range.getEnd()).append("");

                if (i != previewRanges.size() - 1) {
                    messageBuilder.append("\n");
                }
            }

            // Not cancelable, so the dialog closes only through its buttons; the confirm listener
            // gets the pair and the neighbour's value, and the cancel listener gets the point to
            // restore.
            new AlertDialog.Builder(context).setTitle("구간 병합 확인").setMessage(messageBuilder.toString()).setPositiveButton("병합", new MergeConfirmListener(this, mergeRanges, targetPoint.getValue())).setNegativeButton("취소", new MergeCancelListener(this, pointToRestore)).setCancelable(false).show();
            return;
        }
    }
    
    /**
     * Cancels any running scale animation and animates pointScale from its current value to 1.2 or
     * 1 over 200 ms. The overshoot interpolator briefly passes the target, so the radius goes
     * slightly beyond it and settles back.
     */
    public final void animatePointScale(boolean expand) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

        float targetScale = expand ? SELECTED_POINT_SCALE : 1f;
        scaleAnimator = ValueAnimator.ofFloat(pointScale, targetScale);
        scaleAnimator.setDuration(200);
        scaleAnimator.setInterpolator(new OvershootInterpolator(1.5f)); // 탄성 효과 추가
        scaleAnimator.addUpdateListener(new RangeAnimatorListener(this, 2));
        scaleAnimator.start();
    }
    
    /**
     * Both ends are inclusive and the first match in list order wins, so 50 with 0–50 and 50–100
     * gives 0–50; a value outside all segments gives null.
     */
    public final RangeSegment findRangeAt(float value) {
        for (RangeSegment range : ranges) {
            if (value >= range.getStart() && value <= range.getEnd()) {
                return range;
            }
        }
        return null;
    }

    /**
     * Ends a gesture visually: if either indicator is showing, it starts the fade-out and posts a
     * redraw runnable after 200 ms; a selected point shrinks back but stays selected.
     */
    public final void finishTouch() {
        if (showMergeIndicator || showAddIndicator) {
            fadeOutMergeIndicator();
            postDelayed(new RedrawRunnable(this, 1), 200);
        }

        if (selectedPoint != null) {
            animatePointScale(false);
        }
    }

    /**
     * Throttles redraws to about one per 16 ms. If at least 16 ms have passed since the last
     * immediate redraw, it redraws now; otherwise it replaces any earlier posting with one for the
     * remaining time, so a call 10 ms after the last redraw posts with a 6 ms delay. In the
     * delayed branch invalidatePending stays set, and while it is set later calls return without
     * scheduling anything.
     */
    public final void scheduleInvalidate() {
        if (invalidatePending) return;
        invalidatePending = true;

        long currentTime = System.currentTimeMillis();
        long timeSinceLastInvalidate = currentTime - lastInvalidateTime;

        if (timeSinceLastInvalidate >= 16) {
            if (invalidatePending) {
                invalidatePending = false;
                lastInvalidateTime = System.currentTimeMillis();
                invalidate();
            }
        } else {
            removeCallbacks(invalidateRunnable);
            postDelayed(invalidateRunnable, 16 - timeSinceLastInvalidate);
        }
    }

    /**
     * Puts the point back at originalValue clamped to 0..150, deselects it and redraws, so a point
     * dragged from 50 to 46 and rejected returns to 50. It does nothing for a null point or when
     * originalValue is 0.
     */
    public final void restorePoint(RangePoint point) {
        if (point != null && originalValue != 0) {
            Log.d(TAG, "점 위치 복구: " + point.getValue() + "% → " + originalValue + "%");
            point.setValue(Math.max(0, Math.min(MAX_VOLUME, originalValue)));
            point.setSelected(false);
            selectedPoint = null;
            invalidate();
        }
    }

    /**
     * Clears every gesture flag, the drag and selection references and originalValue, deselects
     * all points, fades indicators and removes the long-press runnable. selectedPoint is cleared
     * before finishTouch, so the shrink animation is skipped here.
     */
    public final void resetTouchState() {
        try {
            tapPending = false;
            isDragging = false;
            longPressPending = false;
            draggingPoint = null;
            selectedPoint = null;
            originalValue = 0;

            if (points != null) {
                for (RangePoint p : points) {
                    if (p != null) {
                        p.setSelected(false);
                    }
                }
            }

            finishTouch();
            removeCallbacks(longPressRunnable);
            
            Log.d(TAG, "터치 상태 초기화 완료");
        } catch (Exception e) {
            Log.e(TAG, "터치 상태 초기화 중 오류", e);
        }
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        try {
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
                scaleAnimator = null;
            }

            if (mergeAnimator != null) {
                mergeAnimator.cancel();
                mergeAnimator = null;
            }
            
            removeCallbacks(longPressRunnable);
            removeCallbacks(invalidateRunnable);
            
            rangeChangeListener = null;
            
            Log.d(TAG, "리소스 정리 완료");
        } catch (Exception e) {
            Log.e(TAG, "리소스 정리 중 오류", e);
        }
    }

    // ── onDraw (핵심 그리기 함수) ──────────────────────────────
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 8f, 8f, backgroundPaint);

        float cornerRadius = trackThickness / 2f;
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, borderPaint);

        for (int i = 0; i < ranges.size(); i++) {
            RangeSegment range = ranges.get(i);
            float startX = valueToX(range.getStart());
            float endX = valueToX(range.getEnd());

            // A copy keeps rangePaint unchanged; the fill colour comes from the step in four bands
            // (up to 3, up to 6, up to 9, above) at alpha 80 of 255.
            Paint fillPaint = new Paint(rangePaint);
            int colorIndex = range.getStep();
            int color;

            if (colorIndex <= 3) {
                color = -14575885;
            } else if (colorIndex <= 6) {
                color = -11751600;
            } else if (colorIndex <= 9) {
                color = -26624;
            } else {
                color = -769226;
            }
            
            fillPaint.setColor(color);
            fillPaint.setAlpha(80);

            RectF fillRect = new RectF(startX, trackRect.top, endX, trackRect.bottom);
            canvas.drawRoundRect(fillRect, trackThickness / 2f, trackThickness / 2f, fillPaint);
        }

        Log.d(TAG, "=== drawPoints 호출 ===");
        Log.d(TAG, "points 개수: " + points.size());
        Log.d(TAG, "draggingPoint: " + (draggingPoint != null ? draggingPoint.getValue() : "null"));
        Log.d(TAG, "selectedPoint: " + (selectedPoint != null ? selectedPoint.getValue() : "null"));
        Log.d(TAG, "showMergeIndicator: " + showMergeIndicator);
        for (int i = 0; i < points.size(); i++) {
            RangePoint point = points.get(i);
            Log.d(TAG, "점 " + i + ": " + point.getValue() + " (선택됨: " + point.isSelected() + ")");
            
            // While the merge indicator is showing during a drag, the dragged point is not drawn,
            // leaving only the ring at its neighbour.
            if (showMergeIndicator && isDragging && point == draggingPoint) {
                Log.d(TAG, "병합 표시 중이므로 드래그 점 숨김: " + point.getValue());
                continue;
            }
            
            Log.d(TAG, "점 그리기: " + point.getValue() + ", draggingPoint: " + (draggingPoint != null ? draggingPoint.getValue() : "null") + ", 같은 객체: " + (point == draggingPoint));

            float x = valueToX(point.getValue());
            float y = getHeight() / 2f;

            // A selected point uses the 12 dp radius times pointScale, an unselected one the plain
            // 8 dp radius; at pointScale 1.2 the selected radius is 14.4 dp.
            Paint currentPaint = point.isSelected() ? selectedPointPaint : pointPaint;
            float radius = point.isSelected() ? selectedPointRadius : pointRadius;
            

            if (point.isSelected()) {
                radius *= pointScale;
            }

            canvas.drawCircle(x, y, radius, currentPaint);

            // A white 2 dp outline is drawn at the same radius over the filled circle.
            Paint strokePaint = new Paint(currentPaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(density.toPx(2f));
            strokePaint.setColor(0xFFFFFFFF);

            canvas.drawCircle(x, y, radius, strokePaint);

            // The glow is 1.5 times the radius with alpha 50 × pointScale, for example 60 at scale
            // 1.2; it disappears once the scale is back to 1.
            if (point.isSelected() && pointScale > 1f) {
                Paint glowPaint = new Paint(currentPaint);
                glowPaint.setAlpha((int) (50 * pointScale));
                canvas.drawCircle(x, y, radius * 1.5f, glowPaint);
            }
        }
        Log.d(TAG, "=== drawPoints 완료 ===");

        for (RangePoint point : points) {
            if (showMergeIndicator && isDragging && point == draggingPoint) {
                Log.d(TAG, "병합 표시 중이므로 드래그 점 라벨 숨김: " + point.getValue());
                continue;
            }
            
            float x = valueToX(point.getValue());
            // Labels sit above the centre by the selected radius plus 20 dp so even an enlarged
            // point does not cover them; the value is cut to int, so 47.8 shows as 47.
            float labelY = (getHeight() / 2f) - selectedPointRadius - density.toPx(20f);
            String label = String.format("%d", (int) point.getValue());

            // textPaint is shared, so colour and size are set again for every label.
            if (point.isSelected()) {
                int selectedColor = ContextCompat.getColor(getContext(), R.color.button_primary_pressed);
                textPaint.setColor(selectedColor);
                textPaint.setTextSize(density.toSp(13f));
            } else {
                int normalColor = ContextCompat.getColor(getContext(), android.R.color.black);
                textPaint.setColor(normalColor);
                textPaint.setTextSize(density.toSp(12f));
            }

            canvas.drawText(label, x, labelY, textPaint);
        }

        // Each step label is centred on the segment's midpoint below the track, so 0–50 puts it at
        // value 25.
        for (int i = 0; i < ranges.size(); i++) {
            RangeSegment range = ranges.get(i);
            float midValue = (range.getStart() + range.getEnd()) / 2f;
            float midX = valueToX(midValue);
            float stepY = (getHeight() / 2f) + selectedPointRadius + density.toPx(25f);

            String stepText = "간격: " + range.getStep();

            int color;
            // The same step thresholds as the segment fills choose the label colour.
            if (range.getStep() <= 3) {
                color = 0xFF2196F3;
            } else if (range.getStep() <= 6) {
                color = 0xFF4CAF50;
            } else if (range.getStep() <= 9) {
                color = 0xFFFF9800;
            } else {
                color = 0xFFF44336;
            }
            
            textPaint.setColor(color);
            textPaint.setTextSize(density.toSp(11f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(color);
            bgPaint.setAlpha(30);
            
            Rect textBounds = new Rect();
            textPaint.getTextBounds(stepText, 0, stepText.length(), textBounds);
            float padding = density.toPx(4f);
            // The background circle's radius is half the larger side of the text bounds plus 4 dp.
            float radius = Math.max(textBounds.width(), textBounds.height()) / 2f + padding;
            
            canvas.drawCircle(midX, stepY, radius, bgPaint);
            // The baseline moves down by half the text height so the text sits roughly centred in
            // its circle.
            canvas.drawText(stepText, midX, stepY + textBounds.height()/2f, textPaint);
        }

        // Colour goes back to black; the size stays at the last step label's 11 sp, which the
        // add-indicator text uses.
        int blackColor = ContextCompat.getColor(getContext(), android.R.color.black);
        textPaint.setColor(blackColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        float centerY = getHeight() / 2f;
        
        // Merge indicator: an outer ring at the selected radius plus 4 dp, an inner ring at the
        // selected radius, and a pulse ring on a 1.5 s cycle drawn during the first 80 % of it. At
        // 750 ms the phase is 0.5, the ring is 7.5 dp wider than the inner one and its alpha is
        // 0.5 × 0.5 of the indicator alpha.
        if (showMergeIndicator) {
            int alpha = (int)(fadeAlpha * 255);
            mergePaint.setAlpha(alpha);

            float radius = selectedPointRadius + density.toPx(4f);
            canvas.drawCircle(mergeX, centerY, radius, mergePaint);
            
            float pulsePhase = (System.currentTimeMillis() % 1500) / 1500f;

            float innerRadius = selectedPointRadius;
            canvas.drawCircle(mergeX, centerY, innerRadius, mergePaint);

            if (pulsePhase < 0.8f) {
                float pulseRadius = selectedPointRadius + (pulsePhase * density.toPx(15f));

                Paint pulsePaint = new Paint(mergePaint);
                pulsePaint.setStyle(Paint.Style.STROKE);
                pulsePaint.setStrokeWidth(density.toPx(2f));

                float pulseAlpha = (1 - pulsePhase) * alpha * 0.5f;
                pulsePaint.setAlpha((int)pulseAlpha);
                
                canvas.drawCircle(mergeX, centerY, pulseRadius, pulsePaint);
            }
            // Redrawing about every 16 ms for as long as the indicator is shown is what moves the
            // pulse.
            postInvalidateDelayed(16);
            
            int currentTextColor = ContextCompat.getColor(getContext(), android.R.color.black);
            textPaint.setColor(currentTextColor);
            textPaint.setAlpha(255);
        }
        
        // Add indicator: a vertical line reaching 10 dp beyond the track on both sides, a plus
        // sign at the centre and text 5 dp above the line. The plus arm is 8 dp scaled from 0.8 to
        // 1.2 by fadeAlpha, so 9.6 dp at full opacity.
        if (showAddIndicator) {
            int alpha = (int)(fadeAlpha * 255);
            addPaint.setAlpha(alpha);

            float lineTop = trackRect.top - density.toPx(10f);
            float lineBottom = trackRect.bottom + density.toPx(10f);
            canvas.drawLine(addX, lineTop, addX, lineBottom, addPaint);
            
            float iconSize = density.toPx(8f);
            float scale = 0.8f + (0.4f * fadeAlpha);
            iconSize *= scale;

            canvas.drawLine(addX - iconSize, centerY, addX + iconSize, centerY, addPaint);

            canvas.drawLine(addX, centerY - iconSize, addX, centerY + iconSize, addPaint);

            textPaint.setColor(0xFF4ECDC4);
            textPaint.setAlpha(alpha);
            canvas.drawText("구간 추가", addX, lineTop - density.toPx(5f), textPaint);
            
            int currentTextColor = ContextCompat.getColor(getContext(), android.R.color.black);
            textPaint.setColor(currentTextColor);
            textPaint.setAlpha(255);
        }

        // The overlay is painted last so it covers everything while the view is disabled.
        if (!enabled) {
            canvas.drawColor(0x80FFFFFF);
        }
    }
}
