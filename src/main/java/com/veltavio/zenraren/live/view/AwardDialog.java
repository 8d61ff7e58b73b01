/*
 * Builds the award dialog in code: a vertical white box with a title, one text view for the list
 * and an OK button that dismisses it. create and with only build the dialog. show(List) or
 * showAwards fills in the list and shows it.
 */
package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;

import java.util.List;

/** What a task, an exchange or a VIP bag gave: the props received. */
public class AwardDialog extends Dialog {

    private final TextView awardsView;

    public AwardDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Adds 16 dp of padding on each side. At density 2.0 that is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText("恭喜获得");
        title.setTextColor(0xFF222222);
        root.addView(title);
        awardsView = new TextView(context);
        awardsView.setTextColor(0xFF555555);
        root.addView(awardsView);
        Button ok = new Button(context);
        ok.setText("好的");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public static AwardDialog create(Context context, int theme) {
        return new AwardDialog(context, theme);
    }

    public static AwardDialog with(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme.
        return new AwardDialog(context, 0);
    }

    public void show(List<LivePropDetailInfo> awards) {
        showAwards(awards);
    }

    /** Shows the awards; nothing is shown for none. */
    public void showAwards(List<LivePropDetailInfo> awards) {
        // Returns before show(), so null or an empty list leaves the dialog hidden and the old
        // text in place.
        if (awards == null || awards.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (LivePropDetailInfo award : awards) {
            // A newline goes only between entries. For example, props A with count 2 and B with
            // count 1 give "A x2" and "B x1" on two lines, with no trailing break.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(award.getName()).append(" x").append(award.getNum());
        }
        awardsView.setText(text);
        show();
    }
}
