/*
 * Shows a list of photos either as a grid of equal square cells or, for one photo when
 * sameSizeMode is off, as a single view sized from that photo's own width and height. setPhotos
 * binds up to maxItemCount photos to child views through a PhotoAdapter. It reuses existing
 * children and a pool of removed views, and tags each child with its index for click dispatch.
 * onMeasure then sizes the children and the container, and onLayout places them row by row, with
 * exactly four photos drawn as a two-by-two block. onMeasure reads photos.get(0) in the
 * single-photo case, so the photo list set by setPhotos must still match the children.
 */
package cn.evterix.library.widget.dynamicPhotoLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.util.MathUtil;

import com.facebook.drawee.generic.RoundingParams;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含多张图片的九宫格布局
 *
 */
public class DynamicPhotoLayout extends ViewGroup {
    /**
     * Held as given. getPhotos returns it, and onMeasure reads the first element's width and
     * height when it lays out one photo.
     */
    private List<? extends PhotoInfo> photos;
    /**
     * 列数
     */
    private int columnCount = 3;
    /**
     * 最多显示的图片数量
     */
    private int maxItemCount = 9;

    /**
     * 图片宽/高的min值
     */
    private float minWidth, minHeight;
    /**
     * 图片宽/高的max值
     */
    private float maxWidth, maxHeight;

    /**
     * 图片横向间距
     */
    private int photoColumnSpace;
    /**
     * 图片纵向间距
     */
    private int photoRowSpace;
    /**
     * 被移除后待复用的图片View
     */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * Kept from the constructor so initAttr can read the styled attributes.
     */
    private Context context;
    /**
     * Applied as rounded corners only to views the default adapter creates, and only when it is
     * above zero.
     */
    private float cornersRadius;
    /**
     * Stays null until setAdapter or the first setPhotos; setPhotos then creates the default
     * adapter.
     */
    private PhotoAdapter adapter;
    /**
     * May be null; clicks are then ignored.
     */
    private OnPhotoClickListener photoClickListener;
    /**
     * 只有一张图片时是否也按九宫格的统一尺寸显示
     */
    private boolean sameSizeMode = false;

    /**
     * 首次测量时计算单张图片的尺寸范围
     */
    private boolean firstMeasure = true;

    public DynamicPhotoLayout(Context context) {
        this(context, null, 0);
    }

    public DynamicPhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttr(attrs);
    }

    /**
     * Attributes missing from XML keep the field defaults (three columns, nine items) or become
     * zero. Spacings are rounded to the nearest pixel by adding 0.5 and truncating, so 7.6 becomes
     * 8. The TypedArray is recycled in finally even if a read throws.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DynamicPhotoLayout);
        try {
            columnCount = ta.getInteger(R.styleable.DynamicPhotoLayout_columCount, columnCount);
            maxItemCount = ta.getInteger(R.styleable.DynamicPhotoLayout_maxItemCount, maxItemCount);
            photoColumnSpace = (int) (ta.getDimension(R.styleable.DynamicPhotoLayout_photoColumnSpace, 0) + 0.5f);
            photoRowSpace = (int) (ta.getDimension(R.styleable.DynamicPhotoLayout_photoRowSpace, 0) + 0.5f);
            sameSizeMode = ta.getBoolean(R.styleable.DynamicPhotoLayout_sameSizeMode, false);
            cornersRadius = ta.getDimension(R.styleable.DynamicPhotoLayout_cornersRadius, 0);
        } finally {
            ta.recycle();
        }
    }

    public List<? extends PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Binds the list to child views. A null list counts as zero photos, and the count is capped at
     * maxItemCount, so twelve photos with the default cap bind only nine.
     */
    public void setPhotos(List<? extends PhotoInfo> photos) {
        if (adapter == null) {
            adapter = createDefaultAdapter();
        }

        this.photos = photos;
        int new_count = 0;
        if (photos != null) {
            new_count = photos.size();
        }

        new_count = Math.min(maxItemCount, new_count);

        int current_count = getChildCount();

        // When shrinking, children are removed from the last index down, so removal never shifts
        // the indexes still to visit. The removed views go to the pool for later reuse.
        if (new_count < current_count) {
            for (int i = current_count - 1; i > new_count - 1; i--) {
                View v = getChildAt(i);
                removeView(v);
                recycledViews.add(v);
            }

            // Each kept child is passed to the adapter as the view to update and is re-tagged with
            // its index.
            for (int i = 0; i < new_count; i++) {
                View child = getChildAt(i);
                PhotoInfo photo = this.photos.get(i);
                child.setTag(R.id.position, i);
                adapter.getView(photo, i, child, this);
            }
        } else {
            // When the count stays the same or grows, getChildAt returns null past the last child.
            // Those slots take a view from the pool first and otherwise ask the adapter to create
            // one. With two children and five photos, indexes 0 and 1 are rebound and indexes 2 to
            // 4 are added.
            for (int i = 0; i < new_count; i++) {
                View child = getChildAt(i);
                PhotoInfo photo = this.photos.get(i);
                View v;
                if (child == null) {
                    if (recycledViews.size() != 0) {
                        View recycle_view = recycledViews.get(0);
                        recycledViews.remove(recycle_view);
                        v = adapter.getView(photo, i, recycle_view, this);
                    } else {
                        v = adapter.getView(photo, i, null, this);
                    }

                    addView(v);
                } else {
                    v = adapter.getView(photo, i, child, this);
                }

                // itemClickListener reads this tag back as the index it reports.
                v.setTag(R.id.position, i);
                v.setOnClickListener(itemClickListener);
            }
        }
    }

    /**
     * 创建默认的适配器
     */
    private PhotoAdapter createDefaultAdapter() {
        // The default adapter casts any view it is given to BaseDraweeView and loads the photo's
        // URL. A null URL leaves the current image in place.
        return new PhotoAdapter<PhotoInfo>() {
            @Override
            public View getView(PhotoInfo photo, int index, View view, ViewGroup parent) {
                BaseDraweeView photoView = (BaseDraweeView) (view != null ? view : createView(parent.getContext()));
                photoView.setImageFromUrl(photo.getUrl());
                return photoView;
            }

            // Center crop fills the square grid cells without distortion.
            private BaseDraweeView createView(Context context) {
                BaseDraweeView photoView = new BaseDraweeView(context);
                if (cornersRadius > 0) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(cornersRadius);
                    photoView.getHierarchy().setRoundingParams(roundingParams);
                }

                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                return photoView;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingleft = getPaddingLeft();
        int paddingright = getPaddingRight();
        int padding = paddingleft + paddingright;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int availableWidth = width - padding;
        int childCount = getChildCount();
        // The single-photo size range is fixed once, from the width at the first measure pass, and
        // later width changes leave it as it was. For example, 330px available, a 15px column
        // space and three columns give a cell of (330 - 30) / 3 = 100. That sets min to 100 and
        // max to 200.
        if (firstMeasure) {
            firstMeasure = false;
            int max = (int) ((float) (availableWidth - photoColumnSpace * (columnCount - 1)) / columnCount);
            maxHeight = maxWidth = max * 2;
            minHeight = minWidth = max;
        }

        // With no children the desired size is 0×0, so the result is zero unless the spec is
        // EXACTLY.
        if (childCount == 0) {
            int childWidth = 0;
            int childHeight = 0;

            setMeasuredDimension(resolveSize(childWidth, widthMeasureSpec), resolveSize(childHeight, heightMeasureSpec));

        } else {
            int childWith = 0;
            int childHeight = 0;

            // The grid path handles every count other than one, and also one photo when
            // sameSizeMode is on. Each child's layout params are overwritten to a square cell
            // before it is measured.
            if (sameSizeMode || childCount != 1) {
                int maxwidth = (int) ((float) (availableWidth - photoColumnSpace * (columnCount - 1)) / columnCount);

                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    LayoutParams params = child.getLayoutParams();
                    params.height = params.width = maxwidth;
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
                // Four photos use two columns and two rows. With a 100px cell and 15px spaces this
                // gives 215 wide by 100 * 2 + 15 tall.
                if (childCount == 4) {
                    childWith = measureSpan(maxwidth, 2);
                    childHeight = photoRowSpace + maxwidth * 2;
                } else {
                    // Rows are the count divided by columnCount, rounded up: five photos in three
                    // columns give (5 - 1) / 3 + 1 = 2. The width is the smaller of a full row and
                    // the span of the photos themselves, so two photos measure two cells wide.
                    int lines = (childCount - 1) / columnCount + 1;
                    childHeight = maxwidth * lines + photoRowSpace * (lines - 1);
                    childWith = Math.min(measureSpan(maxwidth, columnCount), measureSpan(maxwidth, childCount));
                }
            } else {
                // The single photo's size comes from photos.get(0), scaled by computeScale and
                // then clamped into the range fixed at the first measure. The result is rounded to
                // the nearest pixel.
                View child = getChildAt(0);
                PhotoInfo photoInfo = photos.get(0);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

                int photoWidth = photoInfo.getWidth();
                int photoHeight = photoInfo.getHeight();
                float scale = computeScale(photoWidth, photoHeight);

                float expectedWidth = photoWidth * scale;
                float expectedHeight = photoHeight * scale;

                float newWidth = MathUtil.clamp(expectedWidth, minWidth, maxWidth);
                float newHeight = MathUtil.clamp(expectedHeight, minHeight, maxHeight);

                layoutParams.width = (int) (newWidth + 0.5f);
                layoutParams.height = (int) (newHeight + 0.5f);

                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childHeight = child.getMeasuredHeight();
                childWith = child.getMeasuredWidth();

            }

            // The content width is capped at the available width, then padding is added back on
            // both axes before resolving against the specs.
            setMeasuredDimension(resolveSize(Math.min(availableWidth, childWith) + paddingleft + paddingright,
                    widthMeasureSpec), resolveSize(childHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    /**
     * 计算单张图片的缩放比例
     */
    private float computeScale(int width, int height) {
        // Returns 1 when either dimension is zero, so onMeasure's clamp gives the minimum size: an
        // item from createPhotoItems shows as a min×min square. Wider images are first fitted into
        // the width range, and then scaled up until the height reaches minHeight. With min 100 and
        // max 200, a 400×100 image gets 0.5, then 1.0 because 50 is below 100, and onMeasure
        // clamps the result to 200×100.
        float scale = 1;

        if ((width == 0) || (height == 0)) {
            return scale;
        }

        float widthAndHeight = (float) width / height;

        if (widthAndHeight > 1) {

            if (width > maxWidth) {
                scale = maxWidth / width;
            } else if (width < minWidth) {
                scale = minWidth / width;
            }

            if (height * scale < minHeight) {
                scale = minHeight / height;
            }
        } else {
            // Square and tall images are scaled down when taller than maxHeight, then scaled up
            // until the width reaches minWidth. With min 100 and max 200, a 100×400 image gets
            // 0.5, then 1.0, and is clamped to 100×200.
            if (height > maxHeight) {
                scale = maxHeight / height;
            } else if (width < minHeight) {
                scale = minHeight / height;
            }

            if (width * scale < minWidth) {
                scale = minWidth / width;
            }
        }

        return scale;
    }

    /**
     * Gives the width of count cells plus the count - 1 spaces between them: a 100px cell, three
     * columns and a 15px space give 330.
     */
    private int measureSpan(int maxWidth, int count) {
        return maxWidth * count + photoColumnSpace * (count - 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        if (childCount == 0) {
            return;
        }

        // The content area, used only as an AT_MOST bound for children that still have a zero
        // measured size.
        int width = r - getPaddingLeft() - l - getPaddingRight();
        int height = b - getPaddingTop() - t - getPaddingBottom();

        int top = getPaddingTop();

        int left = getPaddingLeft();

        // Children are placed left to right. A new row starts at index 2 for four photos and
        // otherwise at each multiple of columnCount. top moves down by the tallest child of the
        // finished row plus photoRowSpace.
        if (sameSizeMode || childCount != 1) {
            int current_line = 0;
            int current_line_count = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if ((child != null) && child.getVisibility() != GONE) {

                    int temp_width = width;
                    int temp_height = height;

                    if ((child.getMeasuredHeight() == 0) || (child.getMeasuredWidth() == 0)) {
                        child.measure(MeasureSpec.makeMeasureSpec(temp_width, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(temp_height, MeasureSpec.AT_MOST));
                    }

                    int w = child.getMeasuredWidth();
                    int h = child.getMeasuredHeight();

                    if (childCount == 4) {
                        if (i == 2) {
                            left = getPaddingLeft();
                            current_line_count = 0;
                            top += current_line + photoRowSpace;
                            current_line = 0;
                        }
                    } else if ((i != 0) && (i % columnCount == 0)) {
                        left = getPaddingLeft();
                        current_line_count = 0;
                        top += current_line + photoRowSpace;
                        current_line = 0;
                    }

                    current_line = Math.max(current_line, h);

                    // The column space goes before every child except the first in a row.
                    if (current_line_count != 0) {
                        left += photoColumnSpace;
                    }

                    child.layout(left, top, left + w, top + h);
                    current_line_count++;
                    left += w;
                }
            }
        } else {
            // The single photo is placed at the top-left padding corner with its measured size.
            View child = getChildAt(0);
            if ((child != null) && child.getVisibility() != GONE) {
                if ((child.getMeasuredHeight() == 0) || (child.getMeasuredWidth() == 0)) {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * The new adapter is used from the next setPhotos on; children already bound are not rebound.
     */
    public void setAdapter(PhotoAdapter photoAdapter) {
        this.adapter = photoAdapter;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * Reports the click to the instrumentation agent first, then forwards the index that setPhotos
     * stored on the view.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (photoClickListener != null) {
                int position = (Integer) v.getTag(R.id.position);
                photoClickListener.onPhotoClick(v, position);
            }
        }
    };

    public interface PhotoAdapter<T extends PhotoInfo> {
        View getView(T photo, int index, View view, ViewGroup parent);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(View v, int index);
    }

    /**
     * Builds items with only the URL set. Width and height stay zero, which computeScale treats as
     * unknown.
     */
    public static List<PhotoItem> createPhotoItems(List<String> urls) {
        ArrayList<PhotoItem> images = new ArrayList<PhotoItem>();

        for (String url : urls) {
            PhotoItem info = new PhotoItem();
            info.setUrl(url);
            images.add(info);
        }

        return images;

    }
}
