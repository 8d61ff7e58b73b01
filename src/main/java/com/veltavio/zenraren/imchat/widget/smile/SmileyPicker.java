/*
 * A three-page emoji picker: a ViewPager with a circle indicator whose pages are 21-cell grids,
 * each showing one page of emoji from SmileyRepository with a delete key at cell 20. Tapping an
 * emoji inserts its text key at the bound EditText's cursor and re-parses the whole text with
 * EmotionTextParser; the delete key removes a whole bracketed token or one character. bindInput
 * must supply the context and EditText before pages are created, because pages are inflated with
 * that context. Past the first page, the view also asks ancestors not to take rightward drags.
 */
package com.veltavio.zenraren.imchat.widget.smile;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.viewpagerindicator.AutoCirclePageIndicator;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.emotion.EmotionTextParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmileyPicker extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;
    private ViewPager viewPager;
    private AutoCirclePageIndicator pageIndicator;
    /**
     * Must stay at 3: the grid adapter only knows pages 0 to 2 and throws IllegalArgumentException
     * for any other index.
     */
    private int pageCount = 3;
    /**
     * Last of the 21 grid cells; cells between the emoji and this index stay blank.
     */
    private final int deleteButtonIndex = 20;

    private EditText editText;
    private int touchStartX;

    public void bindInput(Context context, EditText editText) {
        this.editText = editText;
        this.context = context;
    }

    public SmileyPicker(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the pager and indicator; the
     * one-argument form leaves them null.
     */
    public SmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.im_chat_view_smileypicker, this, true);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerSmiley);
        pageIndicator = (AutoCirclePageIndicator) rootView.findViewById(R.id.indicatorSmiley);
        viewPager.setAdapter(new SmileyPagerAdapter());
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setIndicatorCount(pageCount);
    }


    private class SmileyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh grid built with the context from bindInput; the view itself
            // is returned, which is why isViewFromObject compares by equality.
            View smileyView = LayoutInflater.from(context).inflate(R.layout.im_chat_smileypicker_gridview, container, false);
            GridView smileyGrid = (GridView) smileyView.findViewById(R.id.smiley_grid);
            smileyGrid.setAdapter(new SmileyGridAdapter(context, position));
            container.addView(smileyView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return smileyView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Instrumented
    private class SmileyGridAdapter extends BaseAdapter implements OnClickListener {
        private Map<String, Integer> smileyMap;
        private List<String> smileyKeys;
        private int count;
        private LayoutInflater inflater;

        public SmileyGridAdapter(Context context, int pageIndex) {
            inflater = LayoutInflater.from(context);
            smileyKeys = new ArrayList<String>();
            // Fixed cell count for every page, regardless of how many emoji the page map holds.
            count = 21;
            Map<String, Integer> tmpSmileyMap;
            switch (pageIndex) {
                case 0:
                    tmpSmileyMap = SmileyRepository.getInstance().getFirstPageSmileys();
                    break;
                case 1:
                    tmpSmileyMap = SmileyRepository.getInstance().getSecondPageSmileys();
                    break;
                case 2:
                    tmpSmileyMap = SmileyRepository.getInstance().getThirdPageSmileys();
                    break;
                default:
                    throw new IllegalArgumentException("emotion position is invalid");
            }
            // Cell order follows the iteration order of the page map's key set; position n shows
            // the key at index n.
            smileyKeys.addAll(tmpSmileyMap.keySet());
            smileyMap = tmpSmileyMap;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.im_chat_adapter_smiley_item, null);
            }
            ImageView imgSmiley = (ImageView) convertView.findViewById(R.id.imgSmiley);
            TextView tvSmiley = (TextView) convertView.findViewById(R.id.tvSmiley);

            // For example, a page map of 20 entries fills cells 0 to 19 with emoji and cell 20
            // with delete; with 18 entries, cells 18 and 19 are blank. A map of 21 or more entries
            // lets the emoji branch win at cell 20, hiding the delete key.
            int smileyLength = smileyMap.size();
            // A recycled view may still carry a listener and tag from an earlier position. The
            // blank branch hides the image and marks it unclickable.
            if (position >= 0 && position < smileyLength) {
                imgSmiley.setVisibility(View.VISIBLE);
                tvSmiley.setVisibility(View.GONE);
                Integer imgId = smileyMap.get(smileyKeys.get(position));

                if (imgId != null) {
                    imgSmiley.setImageResource(imgId);
                    imgSmiley.setOnClickListener(this);
                    // The position tag is what onClick uses to find the emoji key.
                    imgSmiley.setTag(position);
                }

            } else if (position == deleteButtonIndex) {
                imgSmiley.setVisibility(View.GONE);
                tvSmiley.setVisibility(View.VISIBLE);
                tvSmiley.setOnClickListener(this);
                tvSmiley.setTag(position);
            } else {
                imgSmiley.setVisibility(View.INVISIBLE);
                imgSmiley.setClickable(false);
                tvSmiley.setClickable(false);
            }
            return convertView;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Object obj = v.getTag();
            if (obj instanceof Integer) {
                int pos = (Integer)obj;
                int id = v.getId();
                if (id == R.id.imgSmiley) {
                    String str = VdsAgent.trackEditTextSilent(editText).toString();
                    // The raw text is checked against maxLength before insertion and the parsed
                    // result after it; if the parsed text would reach maxLength, the tap is
                    // dropped. The cursor lands right after the inserted key: cursor 1 with a
                    // 4-character key ends at 5.
                    if (str.length() < maxLength) {
                        int start = editText.getSelectionStart();
                        StringBuilder sb = new StringBuilder(str);
                        sb.insert(start, smileyKeys.get(pos));
                        CharSequence emotionContent = EmotionTextParser.parse(sb.toString(), editText);
                        if (emotionContent.length() < maxLength) {
                            editText.setText(emotionContent);
                            editText.setSelection(start + smileyKeys.get(pos).length());
                        }
                    }
                } else if (id == R.id.tvSmiley) {
                    String s = VdsAgent.trackEditTextSilent(editText).toString();
                    int cursor = editText.getSelectionStart();
                    // Nothing is deleted when the cursor is at the start of the text.
                    if (cursor >= 1) {
                        StringBuilder builder = new StringBuilder(s);
                        // a trailing ']' without a matching '[' is deleted as a single character
                        if (s.charAt(cursor - 1) == ']' && builder.lastIndexOf("[", cursor - 1) >= 0
                                && builder.lastIndexOf("[", cursor - 1) > builder.lastIndexOf("]", cursor - 2)) {
                            // The token runs from the nearest '[' before the ']' up to the cursor.
                            // For example, "hi[ab]" with cursor 6 finds '[' at 2 and no ']' before
                            // index 5, so indexes 2 to 5 go and the cursor moves to 2.
                            int start = builder.lastIndexOf("[", cursor - 1);
                            builder = builder.delete(start, cursor);
                            cursor = start;
                        } else {
                            builder.deleteCharAt(cursor - 1);
                            cursor--;
                        }
                        // The whole remaining text goes back through EmotionTextParser before
                        // being set, as on insertion.
                        CharSequence emotionContent = EmotionTextParser.parse(builder.toString(), editText);
                        editText.setText(emotionContent);
                        editText.setSelection(cursor);
                    }
                }
            }
        }
    }

    /**
     * Default limit for insertions; setEditviewMaxLength overrides it, and only the emoji insert
     * path checks it.
     */
    private int maxLength = 2000;
    public void setEditviewMaxLength(int length) {
        this.maxLength = length;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Loger.i("action=ACTION_DOWN");
                // The start X is recorded only off the first page; on page 0 it keeps whatever an
                // earlier gesture left.
                if (viewPager.getCurrentItem() > 0) {
                    touchStartX = (int) ev.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // delaX is start minus current X, so a finger moving right gives a negative value:
                // start 100 and now 150 gives -50, which, past page 0, asks the parents not to
                // intercept the gesture.
                int delaX = (int) (touchStartX - ev.getX());
                Loger.i("action=ACTION_MOVE");
                Loger.i("delaX=" + delaX);
                if (viewPager.getCurrentItem() > 0) {
                    if (delaX < 0) {
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        // The parent class still decides the return value, so this override only observes the
        // gesture and sets the disallow request.
        return super.onInterceptTouchEvent(ev);
    }



}
